/*
 * Gson model for the response's data object: whether the client is known, and the
 * belongsToGlobalControlGroup object read as a map from string key to Boolean.
 */
package com.ixlera.sdk.injector.inapp.net.model.controlGroups;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class GlobalControlGroupData {
    @SerializedName("clientKnown")
    private Boolean clientKnown;
    /**
     * Looking up a key that the JSON object did not contain returns null.
     */
    @SerializedName("belongsToGlobalControlGroup")
    private HashMap<String, Boolean> controlGroupsHashmap;

    public Boolean getClientKnown() {
        return clientKnown;
    }

    public HashMap<String, Boolean> getControlGroupsHashmap() {
        return controlGroupsHashmap;
    }

    public void setClientKnown(Boolean clientKnown) {
        this.clientKnown = clientKnown;
    }
}
