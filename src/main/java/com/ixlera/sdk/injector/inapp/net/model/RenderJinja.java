package com.ixlera.sdk.injector.inapp.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson answer. inSegment is null unless the segment check was forced; content is null when a
 * forced check found the client outside the definition's segment.
 */
public class RenderJinja {

    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("inSegment")
    private Boolean inSegment;

    public String getContent() {
        return content;
    }

    public Boolean getInSegment() {
        return inSegment;
    }
}
