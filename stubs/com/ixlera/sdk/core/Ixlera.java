package com.ixlera.sdk.core;

import android.app.Application;

import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.listeners.OnRegisterForPushListener;

/**
 * Stand-in for the Ixlera SDK's entry point: its settings and the Builder that starts it.
 */
public class Ixlera {

    public static final Settings settings = new Settings();

    private static Builder built;

    /**
     * The Application given to Builder.with, null until build.
     */
    public static Application getApplication() {
        return built == null ? null : built.application;
    }

    public static class Settings {
        public final Tracker tracker = new Tracker();
        public final Injector injector = new Injector();
        public final InAppMessaging inAppMessaging = new InAppMessaging();
    }

    public static class Tracker {
        private int minimumBatchSize;
        private int maximumBatchSize;
        private int autoFlushTimeout;

        public void setMinimumBatchSize(int minimumBatchSize) {
            this.minimumBatchSize = minimumBatchSize;
        }

        public void setMaximumBatchSize(int maximumBatchSize) {
            this.maximumBatchSize = maximumBatchSize;
        }

        public void setAutoFlushTimeout(int autoFlushTimeout) {
            this.autoFlushTimeout = autoFlushTimeout;
        }
    }

    public static class Injector {
        public boolean automatic = true;
    }

    public static class InAppMessaging {
        private int maxDefinitionUpdateIntervalLimit = 3600;

        /**
         * In seconds.
         */
        public int getMaxDefinitionUpdateIntervalLimit() {
            return maxDefinitionUpdateIntervalLimit;
        }
    }

    public static class Builder {
        private final Application application;
        private final String apiKey;
        private final String appId;
        private boolean debugMode;
        private String requestValidationSalt;
        private OnRegisterForPushListener pushListener;
        private String notificationDefaultChannelId;

        private Builder(Application application, String apiKey, String appId) {
            this.application = application;
            this.apiKey = apiKey;
            this.appId = appId;
        }

        public static Builder with(Application application, String apiKey, String appId) {
            return new Builder(application, apiKey, appId);
        }

        public Builder ixleraDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setRequestValidationSalt(String salt) {
            this.requestValidationSalt = salt;
            return this;
        }

        public Builder pushRegistrationRequired(OnRegisterForPushListener listener) {
            this.pushListener = listener;
            return this;
        }

        public Builder notificationDefaultChannelId(String channelId) {
            this.notificationDefaultChannelId = channelId;
            return this;
        }

        /**
         * Starts the SDK with these values; asks the listener for a push token while the client has none.
         */
        public void build() {
            built = this;
            if (pushListener != null && Client.getPushToken() == null) {
                pushListener.onRegisterForPushRequired();
            }
        }
    }
}
