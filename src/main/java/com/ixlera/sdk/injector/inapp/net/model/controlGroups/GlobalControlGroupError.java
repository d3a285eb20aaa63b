/*
 * Gson model for one entry of the errors list: the error string, the groupId it concerns and a
 * message, each null when missing from the JSON.
 */
package com.ixlera.sdk.injector.inapp.net.model.controlGroups;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GlobalControlGroupError {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("groupId")
    @Expose
    private String groupId;
    @SerializedName("message")
    @Expose
    private String message;

    public String getError() {
        return error;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMessage() {
        return message;
    }

}
