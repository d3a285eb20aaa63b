/*
 * Holds one notification and converts it to and from org.json under the same key names:
 * toJSONObject writes each field, and the JSONObject constructor reads them back, handing the
 * nested data object to EnpUtils.jsonToMap. The full constructor stores each argument as given;
 * the empty one plus setters builds a model piece by piece. A round trip is not exact for nulls,
 * as traced at toJSONObject.
 */
package com.norretix.plugins.pushnotifications;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored notification. Its field names are the extra keys of EnpUtils.addNotificationModelToIntent.
 */
public class NotificationModel {
    private Map<String, String> data;
    private String id;
    private boolean read;
    private String title;
    private String body;
    private String subtitle;
    private String createdAt;
    private String image;
    private String actionType;
    private String actionPayload;
    private boolean isExternal;

    /**
     * Leaves every reference field null and both flags false until setters run.
     */
    public NotificationModel() { }

    public NotificationModel(Map<String, String> data, String id, boolean read, String title, String body, String subtitle,
                             String createdAt, String image, String actionType, String actionPayload, boolean isExternal) {
        this.data = data;
        this.id = id;
        this.read = read;
        this.title = title;
        this.body = body;
        this.subtitle = subtitle;
        this.createdAt = createdAt;
        this.image = image;
        this.actionType = actionType;
        this.actionPayload = actionPayload;
        this.isExternal = isExternal;
    }

    /**
     * Reads the keys toJSONObject writes; id, read and data are required.
     */
    public NotificationModel(JSONObject json) throws JSONException {
        // getJSONObject, getString and getBoolean throw JSONException when their key is missing or
        // of the wrong type; optString gives an empty string and optBoolean gives false for a
        // missing key.
        this(EnpUtils.jsonToMap(json.getJSONObject("data")), json.getString("id"), json.getBoolean("read"),
                json.optString("title"), json.optString("body"), json.optString("subtitle"), json.optString("createdAt"),
                json.optString("image"), json.optString("actionType"), json.optString("actionPayload"),
                json.optBoolean("isExternal"));
    }

    /**
     * put with a null value removes the key, so a null title is left out here and read back by the
     * JSON constructor as an empty string, not null.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        // Both flags are always written as booleans, so the JSON constructor's required read key
        // is always present after this.
        json.put("read", read);
        json.put("title", title);
        json.put("body", body);
        json.put("subtitle", subtitle);
        json.put("createdAt", createdAt);
        // data is written as a nested object, matching the getJSONObject read in the JSON
        // constructor.
        json.put("data", new JSONObject(data));
        json.put("image", image);
        json.put("actionType", actionType);
        json.put("actionPayload", actionPayload);
        json.put("isExternal", isExternal);
        return json;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public void setData(Map<String, String> data) { this.data = data; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getActionType() { return actionType; }

    public void setActionType(String actionType) { this.actionType = actionType; }

    public String getActionPayload() { return actionPayload; }

    public void setActionPayload(String actionPayload) { this.actionPayload = actionPayload; }

    public void setExternal(boolean external) { isExternal = external; }
}
