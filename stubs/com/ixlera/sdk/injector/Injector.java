package com.ixlera.sdk.injector;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Ixlera SDK's injector: it tells Ixlera push payloads from others.
 */
public class Injector {

    /**
     * True for an Ixlera payload: issued by Ixlera, or a content holding a notification object.
     */
    public static boolean handlePushPayload(Map<String, String> data) {
        if ("Ixlera".equals(data.get("issuer"))) {
            return true;
        }
        String content = data.get("content");
        if (content == null) {
            return false;
        }
        try {
            return new JSONObject(content).optJSONObject("notification") != null;
        } catch (JSONException e) {
            return false;
        }
    }
}
