package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixlera.sdk.injector.inapp.net.model.options.Options;

import java.util.HashMap;

/**
 * Gson envelope of the in-app definitions: each definition's Options under its id.
 */
public class DefinitionSegments {

    @Expose
    @SerializedName("definitions")
    private HashMap<String, Options> definitions;

    public HashMap<String, Options> getDefinitions() {
        return definitions;
    }
}
