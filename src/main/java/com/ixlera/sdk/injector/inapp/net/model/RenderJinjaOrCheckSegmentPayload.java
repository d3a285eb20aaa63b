package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The definition whose template is rendered, and the values its Jinja placeholders take.
 */
public class RenderJinjaOrCheckSegmentPayload {

    @Expose
    @SerializedName("definitionId")
    private String definitionId;
    @Expose
    @SerializedName("context")
    private Map<String, String> context;

    public RenderJinjaOrCheckSegmentPayload(String definitionId, Map<String, String> context) {
        this.definitionId = definitionId;
        this.context = context;
    }
}
