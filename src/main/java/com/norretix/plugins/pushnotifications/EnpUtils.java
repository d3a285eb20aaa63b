/*
 * Shared helpers for the push code. They convert JSON objects and Bundles to string maps for a
 * model's data, download a notification image and tell Ixlera pushes apart from plain Firebase
 * ones. They also format the creation time and copy a model's fields into intent extras for the
 * deep-link tap intent. The helpers keep no state of their own.
 */
package com.norretix.plugins.pushnotifications;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.ixlera.sdk.injector.Injector;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class EnpUtils {
    /**
     * Each value comes back from getString as text, so numbers, booleans and nested objects are
     * kept as their JSON text.
     */
    public static Map<String, String> jsonToMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }

        return map;
    }

    /**
     * Null values are dropped and non-strings become String.valueOf text; for example, a Long 5
     * becomes "5".
     */
    public static HashMap<String, String> bundleToStringHashMap(Bundle bundle) {
        HashMap<String, String> result = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                result.put(key, (String)value);
            } else if (value != null) {
                result.put(key, String.valueOf(value));
            }
        }
        return result;
    }
    /**
     * Any failure returns null, such as a malformed URL, a network error or either 10 second
     * timeout, as does data that BitmapFactory cannot decode; once connected, the connection is
     * closed in every case.
     */
    public static Bitmap getBitmapFromUrl(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * When the issuer does not mark the message, the Ixlera SDK decides. handlePushPayload both
     * handles the payload and returns whether it recognized it. An exception counts as not
     * Ixlera.
     */
    public static boolean isIxleraPush(RemoteMessage remoteMessage) {

        Map<String, String> data = remoteMessage.getData();
        String checkIssuer = data.get("issuer");

        if(Objects.equals(checkIssuer, "Ixlera")) {
            return true;
        }

        try {
            return Injector.handlePushPayload(data);
        } catch (Exception ignored){}

        return false;
    }

    /**
     * Only the issuer extra counts here; this overload never calls the Ixlera SDK, so it neither
     * hands the payload over nor recognizes unmarked Ixlera pushes.
     */
    public static boolean isIxleraPush(Bundle extras) {
        return Objects.equals(extras.getString("issuer", ""), "Ixlera");
    }

    public static String getCurrentDate() {
        // Gives local time with no zone, to the second; a new formatter per call avoids sharing a
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormatter.format(new Date());
    }

    /**
     * Each non-null declared field of the model becomes an extra named after the field, so the
     * opened activity must read those names. A Map goes in as its toString() text, and values of
     * other types are only printed and left out.
     */
    public static void addNotificationModelToIntent(Intent intent, NotificationModel model) {
        // Get the class object
        Class<?> clazz = model.getClass();

        // Iterate through all the declared fields in the class
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true); // Make the field accessible

            try {
                // Get the value of the field in the given object
                Object value = field.get(model);

                // Get the field name
                String key = field.getName();

                // Check if the value is not null
                if (value != null) {
                    // Add the key-value pair to the Intent
                    if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intent.putExtra(key, (Long) value);
                    } else if (value instanceof Double) {
                        intent.putExtra(key, (Double) value);
                    } else if (value instanceof Float) {
                        intent.putExtra(key, (Float) value);
                    } else if (value instanceof Map) {
                        intent.putExtra(key, value.toString());
                    } else {
                        System.out.println("Unsupported type for key: " + key);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
