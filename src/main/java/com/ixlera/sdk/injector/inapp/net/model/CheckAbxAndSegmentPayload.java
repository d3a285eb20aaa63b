package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The definitions whose segment and AB-x variant are asked for.
 */
public class CheckAbxAndSegmentPayload {

    @Expose
    @SerializedName("definitionIds")
    private List<String> definitionIds;

    public CheckAbxAndSegmentPayload(List<String> definitionIds) {
        this.definitionIds = definitionIds;
    }
}
