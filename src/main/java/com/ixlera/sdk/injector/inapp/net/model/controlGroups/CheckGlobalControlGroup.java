/*
 * Gson model of the global control group check response: the decoded data object plus a list of
 * per-group errors; each stays null when its key is absent.
 */
package com.ixlera.sdk.injector.inapp.net.model.controlGroups;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckGlobalControlGroup {
    @SerializedName("data")
    @Expose
    private GlobalControlGroupData data;
    @SerializedName("errors")
    @Expose
    private List<GlobalControlGroupError> errors;

    public GlobalControlGroupData getData() {
        return data;
    }

    public List<GlobalControlGroupError> getErrors() {
        return errors;
    }
}
