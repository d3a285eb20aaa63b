package com.microsoft.clarity.f;

/**
 * A font table record from the table directory.
 */
public class e_2 {
    /**
     * Tag, e.g. "cmap".
     */
    public String a;
    /**
     * Offset from the start of the font file.
     */
    public long b;
    /**
     * Length in bytes.
     */
    public long c;
}
