/*
 * Capacitor plugin that forwards JavaScript calls to the Ixlera SDK. initIxlera configures and
 * builds the SDK once per process on the UI thread, reading the Application from
 * EnpIxleraSdkStorage. The other methods query the current client, or authenticate a client and
 * register push tokens, through Client. Each asynchronous request resolves or rejects its
 * PluginCall from its success or error callback. The plugin also passes itself as the SDK's
 * push-registration listener, so when a token is needed it fetches one from Firebase Messaging and
 * registers it.
 */
package com.norretix.plugins.synerisesdk;

import android.app.Application;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.client.model.simpleAuth.ClientData;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.listeners.OnRegisterForPushListener;

@CapacitorPlugin(name = "EnpIxleraSdk")
public class EnpIxleraSdkPlugin extends Plugin implements OnRegisterForPushListener {

    private final String TAG = "@enp/ixlera-sdk";

    /**
     * Static, so every instance of the plugin in the process shares these flags. Both are set
     * together, and only after a successful build.
     */
    private static boolean isThreadInitialized = false;
    private static boolean isInitialized = false;

    @PluginMethod
    public void initIxlera(final PluginCall call) {

        // A repeat call after a successful init resolves at once and ignores the new token and
        // salt.
        if (isInitialized) {
            call.resolve();
            return;
        }

        // A missing token or salt becomes an empty string and is passed on without checks.
        String token = call.getString("token", "");

        String salt = call.getString("salt", "");

        // channelId comes from the plugin's Capacitor config rather than from the call, and appId
        // comes from the host app.
        String channelId = getConfig().getString("channelId");

        String appId = getAppId();

        if (!EnpIxleraSdkPlugin.isThreadInitialized) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Checked again inside the runnable because two calls can both pass the outer
                    // check before either runnable runs. The UI thread runs them in order, so the
                    // second one resolves here.
                    if (EnpIxleraSdkPlugin.isThreadInitialized) {
                        call.resolve();
                        return;
                    }

                    // Null unless EnpIxleraSdkStorage.setApplication ran before this block.
                    Application application = EnpIxleraSdkStorage.getApplication();

                    if (application == null) {
                        call.reject("Cannot initialize Ixlera SDK, Application context not found");
                        return;
                    }

                    // Tracker and injector settings are written to the static Ixlera.settings
                    // before the builder runs.
                    Ixlera.settings.tracker.setMinimumBatchSize(10);
                    Ixlera.settings.tracker.setMaximumBatchSize(100);
                    Ixlera.settings.tracker.setAutoFlushTimeout(5000);

                    Ixlera.settings.injector.automatic = false;

                    // Passing this plugin as the listener routes the SDK's push-registration
                    // requests to onRegisterForPushRequired.
                    Ixlera.Builder.with(application, token, appId)
                            .ixleraDebugMode(true)
                            .setRequestValidationSalt(salt)
                            .pushRegistrationRequired(EnpIxleraSdkPlugin.this)
                            .notificationDefaultChannelId(channelId)
                            .build();

                    // The flags are set only after build returns. A rejection above leaves them
                    // false, so a later call can retry.
                    EnpIxleraSdkPlugin.isThreadInitialized = true;
                    EnpIxleraSdkPlugin.isInitialized = true;

                    call.resolve();
                }
            });
        }

    }


    @PluginMethod
    public void getUUID(final PluginCall call) {

        JSObject ret = new JSObject();

        try {
            // Client.getUuid is called synchronously, and any exception it throws becomes a
            // rejection that carries the exception's message.
            ret.put("uuid", Client.getUuid());
            call.resolve(ret);
        } catch (Exception ex) {

            call.reject("Cannot get user uuid " + ex.getLocalizedMessage());

        }


    }

    @PluginMethod()
    public void getClientId(final PluginCall call) {

        JSObject ret = new JSObject();

        try {
            // The request is asynchronous, so the call stays pending until one of the two
            // callbacks runs. The catch only covers exceptions thrown while the request is being
            // started.
            Client.getAccount().execute(
                    clientResponse -> {

                        ret.put("clientId", clientResponse.getClientId());
                        call.resolve(ret);

                    }
                    ,
                    apierror -> {
                        call.reject("Cannot get user clientId");
                    }
            );

        } catch (Exception ex) {
            call.reject("Cannot get user clientId");
        }

    }

    @PluginMethod
    public void getCustomId(final PluginCall call) {

        JSObject ret = new JSObject();

        try {
            Client.getAccount().execute(
                    clientResponse -> {
                        ret.put("customId", clientResponse.getCustomId());
                        call.resolve(ret);
                    },
                    apierror -> {
                        // Unlike getClientId, this rejection includes the API error body.
                        call.reject("Cannot get user customId " + apierror.getErrorBody());
                    }
            );

        } catch (Exception ex) {
            call.reject("Cannot get user customId " + ex.getLocalizedMessage());
        }

    }


    @PluginMethod()
    public void auth(PluginCall call) {

        String uuid = call.getString("uuid", "");

        String authId = call.getString("authId", "");

        // authId is required, while uuid is optional and is only set when it is non-empty.
        if (authId.isEmpty()) {
            call.reject("Ixlera token and domain are required");
            return;
        }

        ClientData data = new ClientData();

        if (!uuid.isEmpty()) {
            data.setUuid(uuid);
        }

        // The same authId is used as the custom ID, as the email and as the second argument to
        // simpleAuthentication.
        data.setCustomId(authId);
        data.setEmail(authId);

        Client.simpleAuthentication(data, authId).execute(

                () -> {
                    call.resolve();
                },

                (apiError) -> {
                    Log.e("Ixlera SDK", "Cannot login user " + apiError);
                    call.reject("Cannot login user, error: " + apiError);
                }

        );

    }

    @PluginMethod()
    public void registerPush(PluginCall call) {

        String token = call.getString("token", "");

        if (token.isEmpty()) {
            call.reject("Push token not provided");
            return;
        }

        // Passes true as a second argument, whereas the listener path below uses the one-argument
        // overload.
        Client.registerForPush(token, true)
                .execute(
                        () -> call.resolve(),
                        apiError -> {
                            Log.e(TAG, "Cannot register push " + apiError);
                            call.reject("Cannot register push, error: " + apiError);
                        });

    }


    @Override
    public void onRegisterForPushRequired() {

        // Only success is listened for, and a null token is ignored. Registration results are only
        // logged because there is no PluginCall to answer here.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(newToken -> {

            if (newToken == null) {
                return;
            }

            Log.d(TAG, "Refreshing token");

            Client.registerForPush(newToken)
                    .execute(
                            () -> Log.d(TAG, "Register for Push succeed"),
                            apiError -> Log.w(TAG, "Register for push failed")
                    );

        });

    }

}
