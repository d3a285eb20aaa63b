package com.microsoft.clarity.d;

/**
 * A loaded font table: its offset, size and bytes.
 */
public final class FontTable {
    public final long offset;
    public final long size;
    public final byte[] bytes;

    public FontTable(long offset, long size, byte[] bytes) {
        this.offset = offset;
        this.size = size;
        this.bytes = bytes;
    }
}
