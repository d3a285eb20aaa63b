/*
 * Gson model of message options read from JSON, with setters so callers can adjust or build them.
 * Every field is a boxed number or a collection, so each one stays null when its key is missing.
 */
package com.ixlera.sdk.injector.inapp.net.model.options;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class Options {

    /**
     * Unboxing priority or delay to int while it is null throws NullPointerException.
     */
    @Expose
    @SerializedName("priority")
    private Integer priority;
    /**
     * The JSON key is delayInSeconds, so this value is a count of seconds.
     */
    @Expose
    @SerializedName("delayInSeconds")
    private Integer delay;
    @Expose
    @SerializedName("utm")
    private HashMap<String, String> utm;
    /**
     * The values are typed as Object, so Gson decodes JSON numbers as Double and nested objects as
     * maps.
     */
    @Expose
    @SerializedName("additionalParameters")
    private HashMap<String, Object> additionalParameters;
    @Expose
    @SerializedName("usesGlobalControlGroups")
    private List<String> usesGlobalControlGroups = null;

    public HashMap<String, Object> getAdditionalParameters() {
        return additionalParameters;
    }

    public Integer getDelay() {
        return delay;
    }

    public Integer getPriority() {
        return priority;
    }

    public List<String> getUsesGlobalControlGroups() {
        return usesGlobalControlGroups;
    }

    public HashMap<String, String> getUtm() {
        return utm;
    }

    public void setAdditionalParameters(HashMap<String, Object> additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setDelay(Integer delay) {
        this.delay = delay;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setUsesGlobalControlGroups(List<String> usesGlobalControlGroups) {
        this.usesGlobalControlGroups = usesGlobalControlGroups;
    }

    public void setUtm(HashMap<String, String> utm) {
        this.utm = utm;
    }
}
