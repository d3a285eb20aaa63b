/*
 * Turns an Ixlera push into a NotificationModel. The RemoteMessage and Intent overloads only pick
 * out the message id and the content string. getModelFromJson parses that content and maps title,
 * body, icon and the action's type and item into a new JSON object. It keeps the notification
 * object, tagged with issuer Ixlera, as data. Failures are logged and give null.
 */
package com.norretix.plugins.pushnotifications;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class EnpPushNotificationsIxleraModel {
    private static final String TAG = "@enp/push-notifications";

    public static NotificationModel prepareModel(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();

            // Ixlera pushes without a content field give no model.
            if(data.get("content") == null) return null;

            String id = remoteMessage.getMessageId();

            return getModelFromJson(id, data.get("content"));
        } catch (Exception e) {
            Log.w(TAG, "EnpPushNotificationsIxleraModel::prepareMessage::Cannot prepare model " + e.getMessage());
            return null;
        }
    }

    public static NotificationModel prepareModel(Intent intent) {
        try {
            Bundle data = intent.getExtras();

            // With no content extra, the default "{}" has no notification object, so
            // getModelFromJson returns null.
            return getModelFromJson(data.getString("google.message_id", ""), data.getString("content", "{}"));
        } catch (Exception e) {
            Log.w(TAG, "EnpPushNotificationsIxleraModel::prepareModel::Cannot prepare model " + e.getMessage());
            return null;
        }
    }

    private static NotificationModel getModelFromJson(String id, String content) {
        try {
            JSONObject obj = new JSONObject(content);
            JSONObject notification = obj.getJSONObject("notification");
            JSONObject newNotification = new JSONObject();
            // getJSONObject throws when action is absent, so a push without an action object
            // yields null through the catch.
            JSONObject action = notification.getJSONObject("action");

            // The stored content string is the notification object as it stands before content and
            // issuer are added to it.
            notification.put("content", notification.toString());
            notification.put("issuer","Ixlera");

            newNotification.put("id", id);
            newNotification.put("title", notification.optString("title", ""));
            newNotification.put("body", notification.optString("body", ""));
            // The Ixlera icon field is used as the image URL.
            newNotification.put("image", notification.optString("icon", ""));
            newNotification.put("read", false);
            // Unlike the plain Firebase models, Ixlera notifications are marked external.
            newNotification.put("isExternal", true);
            newNotification.put("subtitle", "");
            newNotification.put("createdAt", EnpUtils.getCurrentDate());
            newNotification.put("data", notification);

            if (action != null) {
                newNotification.put("actionType", action.optString("type", ""));
                newNotification.put("actionPayload", action.optString("item", ""));
            }

            return new NotificationModel(newNotification);
        } catch (Exception e) {
            Log.w(TAG, "EnpPushNotificationsIxleraModel::getModelFromJson::Cannot get model from json " + e.getMessage());
            return null;
        }
    }
}
