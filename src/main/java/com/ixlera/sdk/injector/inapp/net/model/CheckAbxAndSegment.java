package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Gson answer: the AB-x variant under each asked definition id whose segment holds the client;
 * definitions outside the client's segments are absent.
 */
public class CheckAbxAndSegment {

    @Expose
    @SerializedName("variants")
    private HashMap<String, String> variants;

    public HashMap<String, String> getVariants() {
        return variants;
    }
}
