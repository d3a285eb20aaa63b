package com.microsoft.clarity.d;

/**
 * A loaded font table: its offset, size and bytes.
 */
public final class a_2 {
    public final long a;
    public final long b;
    public final byte[] c;

    public a_2(long offset, long size, byte[] bytes) {
        this.a = offset;
        this.b = size;
        this.c = bytes;
    }
}
