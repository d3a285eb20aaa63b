/*
 * Builds a NotificationModel from a plain Firebase push, in two ways. From a RemoteMessage it
 * fills a JSONObject and passes it to the model's JSON constructor. From the raw Intent extras it
 * calls the setters directly. Both paths stamp the local time as createdAt, start the notification
 * unread, mark it not external and copy the spark action keys into actionType and actionPayload.
 * Any exception is logged and turned into null, which callers treat as no notification.
 */
package com.norretix.plugins.pushnotifications;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class EnpPushNotificationsFCMModel {
    private static final String TAG = "@enp/push-notifications";


    /**
     * Data-only messages, which have no notification block, return null and so are never stored;
     * every key of the data map is kept as the nested data object.
     */
    public static NotificationModel prepareModel(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String id = remoteMessage.getMessageId();
        JSONObject notificationJson = new JSONObject();
        JSONObject notificationData = new JSONObject(data);

        if(remoteMessage.getNotification() == null) {
            return null;
        }

        try {
            notificationJson.put("id", id);
            notificationJson.put("read", false);
            notificationJson.put("title", remoteMessage.getNotification().getTitle());
            notificationJson.put("body", remoteMessage.getNotification().getBody());
            notificationJson.put("subtitle", "");
            notificationJson.put("createdAt", EnpUtils.getCurrentDate());
            notificationJson.put("data", notificationData);
            notificationJson.put("image", remoteMessage.getNotification().getImageUrl());
            // A missing spark key becomes "", as in the intent overload.
            notificationJson.put("actionType", notificationData.optString("sparkPushActionType", ""));
            notificationJson.put("actionPayload", notificationData.optString("sparkPushActionPayload", ""));
            notificationJson.put("isExternal", false);

            return new NotificationModel(notificationJson);
        } catch (Exception e) {
            Log.w(TAG, "EnpPushNotificationsFCMModel::prepareModel::Cannot prepare model " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the keys Firebase puts in a notification intent's extras, and each missing key becomes
     * "". If the intent has no extras, getString is called on null, and the catch returns null.
     */
    public static NotificationModel prepareModel(Intent intent) {
        try {
            Bundle data = intent.getExtras();
            NotificationModel notificationModel = new NotificationModel();

            notificationModel.setId(data.getString("google.message_id", ""));
            notificationModel.setTitle(data.getString("gcm.notification.title",""));
            notificationModel.setBody(data.getString("gcm.notification.body", ""));
            notificationModel.setImage(data.getString("gcm.notification.image", ""));
            notificationModel.setSubtitle("");
            notificationModel.setCreatedAt(EnpUtils.getCurrentDate());
            // All extras, including the gcm and google keys read above, also go into data, with
            // non-string values turned into text.
            notificationModel.setData(EnpUtils.bundleToStringHashMap(data));
            notificationModel.setActionType(data.getString("sparkPushActionType", ""));
            notificationModel.setActionPayload(data.getString("sparkPushActionPayload", ""));
            notificationModel.setExternal(false);

            return notificationModel;
        } catch (Exception e) {
            Log.w(TAG, "EnpPushNotificationsFCMModel::prepareModel::Cannot prepare model " + e.getMessage());
            return null;
        }
    }
}
