/*
 * Persists notifications in one private SharedPreferences file, one entry per notification, keyed
 * by message id with the model's JSON as the value. Every method uses the static
 * sharedPreferences, so initialize must run first; later initialize calls are ignored and the
 * first context wins. Reads go through decodeNotification, which rebuilds a model from the stored
 * JSON and returns null for entries it cannot parse. Read state changes by rewriting the JSON with
 * read set to true.
 */
package com.norretix.plugins.pushnotifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnpPushNotificationsStorage {
    private static final String TAG = "@enp/push-notifications";
    private static SharedPreferences sharedPreferences;
    private static final String PREFS_NAME = "enp_notifications_store";
    public static boolean isInitialized = false;

    public static void initialize(Context context) {
        if(isInitialized) return;

        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        isInitialized = true;
    }

    /**
     * Duplicate ids are ignored, so the first stored copy and its read state stay. For example,
     * two pushes built from intents without google.message_id both get id "", and only the first
     * is kept.
     */
    public static void saveNotification(NotificationModel notificationModel) {
        NotificationModel duplicatedMessage = getNotification(notificationModel.getId());

        if(duplicatedMessage != null) return;

        try {
            sharedPreferences.edit().putString(notificationModel.getId(), notificationModel.toJSONObject().toString()).apply();
        } catch (Exception e) {
            Log.w(TAG, "Cannot save notification model " + e.getMessage());
        }
    }

    public static NotificationModel getNotification(String id) {
        try {
            String key = sharedPreferences.getString(id, null);

            if(key == null) return null;

            return decodeNotification(key);
        } catch (Exception e) {
            Log.w(TAG, "Cannot get notification model " + e.getMessage());
        }

        return null;
    }

    public static List<NotificationModel> getNotifications() {
        Map<String, ?> entries = sharedPreferences.getAll();
        List<NotificationModel> notificationModels = new ArrayList<>();

        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            // Each value is cast to String; entries that decodeNotification rejects are skipped,
            // and the list follows the map's iteration order.
            NotificationModel model = decodeNotification((String) entry.getValue());

            if(model != null) {
                notificationModels.add(model);
            }
        }

        return notificationModels;
    }

    public static void clearNotifications() {
        sharedPreferences.edit().clear().apply();
    }

    public static void clearNotification(String id) {
        sharedPreferences.edit().remove(id).apply();
    }

    public static void markAsRead(String id) {
        String value = sharedPreferences.getString(id, null);

        if(value != null) {
            try {
                JSONObject obj = new JSONObject(value);
                obj.put("read", true);

                sharedPreferences.edit().putString(id, obj.toString()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void markAllAsRead() {
        Map<String, ?> entries = sharedPreferences.getAll();
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // One unparsable entry throws before apply(), so none of the edits are written, even those
        // for entries already processed.
        try {
            for(Map.Entry<String, ?> entry : entries.entrySet()) {
                JSONObject obj = new JSONObject((String) entry.getValue() );
                obj.put("read", true);
                editor.putString(entry.getKey(), obj.toString());
            }
            editor.apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static NotificationModel decodeNotification(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // data, id and read are required and throw if missing, which makes the entry
            // unreadable; the other fields fall back to "" or false.
            Map<String, String> data = EnpUtils.jsonToMap(jsonObject.getJSONObject("data"));

            return new NotificationModel(
                    data,
                    jsonObject.getString("id"),
                    jsonObject.getBoolean("read"),
                    jsonObject.optString("title"),
                    jsonObject.optString("body"),
                    jsonObject.optString("subtitle"),
                    jsonObject.optString("createdAt"),
                    jsonObject.optString("image"),
                    jsonObject.optString("actionType"),
                    jsonObject.optString("actionPayload"),
                    jsonObject.optBoolean("isExternal")
            );
        } catch (JSONException e) {
            Log.d(TAG, "Failed to deserialize JSON: " + e.getMessage());
            return null;
        }
    }
}
