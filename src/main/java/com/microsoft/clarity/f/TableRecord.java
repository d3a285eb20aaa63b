package com.microsoft.clarity.f;

/**
 * A font table record from the table directory.
 */
public class TableRecord {
    /**
     * Tag, e.g. "cmap".
     */
    public String tag;
    /**
     * Offset from the start of the font file.
     */
    public long offset;
    /**
     * Length in bytes.
     */
    public long length;
}
