/*
 * Receives Firebase pushes, turns each into a NotificationModel, stores it and tells the plugin
 * through a local broadcast. handleIntent takes over the raw intent: it picks the Ixlera or plain
 * model from the extras, saves it, posts a system notification and broadcasts. It passes the
 * intent to the default Firebase handling only for new tokens or on failure. onMessageReceived
 * does the same from a RemoteMessage but posts no system notification. onNewToken registers the
 * token with the Ixlera client, and both message paths initialize storage if the plugin has not.
 */
package com.norretix.plugins.pushnotifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.injector.Injector;

import java.security.SecureRandom;
import java.util.Objects;

public class EnpPushNotificationsService extends FirebaseMessagingService {
    private static final String TAG = "@enp/push-notifications";
    /**
     * These defaults are used until the plugin's load() sets the channel from its config.
     */
    private static String CHANNEL_ID = "com.example.app";
    private static String CHANNEL_NAME = "ExampleShop";

    public static void setChanelId(String chanelId) {
        CHANNEL_ID = chanelId;
    }

    public static void setChanelName(String chanelName) {
        CHANNEL_NAME = chanelName;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if(!EnpPushNotificationsStorage.isInitialized) {
            EnpPushNotificationsStorage.initialize(getApplicationContext());
        }

        boolean isIxleraPush = EnpUtils.isIxleraPush(remoteMessage);

        try {
            NotificationModel notificationModel;

            if(isIxleraPush) {
                notificationModel = EnpPushNotificationsIxleraModel.prepareModel(remoteMessage);
                // Without the issuer marker, isIxleraPush has already handed the payload to the SDK.
                if(Objects.equals(remoteMessage.getData().get("issuer"), "Ixlera")) Injector.handlePushPayload(remoteMessage.getData());
            } else {
                notificationModel = EnpPushNotificationsFCMModel.prepareModel(remoteMessage);
            }

            // A null model, such as one from a data-only plain push, ends here with nothing stored
            // or broadcast.
            if(notificationModel == null) return;

            // Saving comes before the broadcast so a listener that reads storage on the event
            // already sees the new entry; a message id already stored is not overwritten.
            EnpPushNotificationsStorage.saveNotification(notificationModel);

            if (getApplication() != null) {
                Intent intent = new Intent("ENP::PushNotifications::onMessageReceived");
                // RemoteMessage is Parcelable, so the whole message travels as an extra, though
                // the plugin's receiver does not read it.
                intent.putExtra("remoteMessage", remoteMessage);
                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
            }
        } catch (Exception e) {
            Log.w(TAG, "Cannot push new notification" + e.getLocalizedMessage());
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Stores the incoming push and shows it in the notification center; falls back to the default handling on failure
        // A new token is not a push: the default handling passes it to onNewToken.
        if("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            super.handleIntent(intent);
            return;
        }
        if(!EnpPushNotificationsStorage.isInitialized) {
            EnpPushNotificationsStorage.initialize(getApplicationContext());
        }

        try {
            Bundle bundle = intent.getExtras();
            // Returning here, or after a null model, skips super.handleIntent, so the default
            // handling does not run for this intent.
            if (bundle == null) return;

            // The Bundle check looks only at the issuer extra and, unlike the RemoteMessage check,
            // never calls the Ixlera SDK.
            boolean isIxleraPush = EnpUtils.isIxleraPush(bundle);
            NotificationModel notificationModel;

            if(isIxleraPush) {
                notificationModel = EnpPushNotificationsIxleraModel.prepareModel(intent);
            } else {
                notificationModel = EnpPushNotificationsFCMModel.prepareModel(intent);
            }

            if(notificationModel == null) return;

            EnpPushNotificationsStorage.saveNotification(notificationModel);

            createNotificationCenterMessage(notificationModel);
            if (getApplication() != null) {
                Intent broadcastIntent = new Intent("ENP::PushNotifications::onMessageReceived");
                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(broadcastIntent);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to process intent: " + e.getMessage());
            super.handleIntent(intent);
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        if(getApplicationContext() == null) {
            Log.w(TAG, "Cannot register push. Api Context not exists");
            return;
        }

        if(token != null) {
            try {
                // The result arrives through the two callbacks and is only logged.
                Client.registerForPush(token, true)
                        .execute(
                                () -> Log.d(TAG, "Register for Push succeed"),
                                error -> Log.w(TAG, "Register for push failed")
                        );
            } catch (Exception e) {
                Log.w(TAG, "Cannot refresh token for Ixlera");
            }
        }
    }

    /**
     * Only models with a non-empty title and body become system notifications; for example, an FCM
     * intent without gcm.notification.title yields title "" and is stored but not shown.
     */
    private void createNotificationCenterMessage(NotificationModel model) {
        if(model == null) return;
        if(model.getTitle() == null || Objects.equals(model.getTitle(), "")) return;
        if(model.getBody() == null || Objects.equals(model.getBody(), "")) return;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        builder.setContentTitle(model.getTitle());
        builder.setContentText(model.getBody());
        builder.setAutoCancel(true);

        // The image is downloaded synchronously, so this call can wait up to the connect and read
        // timeouts in getBitmapFromUrl; an empty image string, which is the FCM intent default, is
        // not a valid URL and gives a null bitmap.
        if(model.getImage() != null) {
            Bitmap bitmap = EnpUtils.getBitmapFromUrl(model.getImage());

            if(bitmap != null) {
                builder.setLargeIcon(bitmap);

                // Clearing the big large icon keeps the picture from appearing twice when the
                // notification is expanded.
                builder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .bigLargeIcon((Bitmap) null)
                );
            }
        }

        builder.setSmallIcon(R.drawable.ic_notification_icon);
        builder.setColor(ContextCompat.getColor(this, R.color.notification));

        // actionType is compared with equals below, so it must be non-null whenever actionPayload
        // is; the FCM intent path defaults both to "".
        String actionType = model.getActionType();
        String actionPayload = model.getActionPayload();

        PendingIntent internalIntent = EnpPushNotificationsHelper.createAppNotificationIntent(this);

//        [RULE] By default the notification opens the app
        if(actionPayload != null) {
//          [RULE] Openning the app with defined deep-link
            if(actionType.equals("DEEP_LINKING")) {
                PendingIntent deepLinkIntent = EnpPushNotificationsHelper.createInternalNotificationIntent(getApplicationContext(), model);
                internalIntent = deepLinkIntent;
            }

//          [RULE] Open external URI with a VIEW intent
            if(actionType.equals("OPEN_URL")) {
                PendingIntent deepLinkIntent = EnpPushNotificationsHelper.createExternalNotificationIntent(this, model);
                internalIntent = deepLinkIntent;
            }
        }
        builder.setContentIntent(internalIntent);

        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);


        if(notificationManager == null) return;

        // Creating a channel whose id already exists does not add a second channel, so calling
        // this for every notification is harmless.
        notificationManager.createNotificationChannel(
                new NotificationChannel(
                        CHANNEL_ID,
                        CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH
                )
        );

        // A random id between 0 and Integer.MAX_VALUE - 1 keeps each notification separate, so a
        // new one replaces an earlier one only if the ids happen to match.
        notificationManager.notify(new SecureRandom().nextInt(Integer.MAX_VALUE), builder.build());
    }
}
