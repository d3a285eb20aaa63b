package com.microsoft.clarity.e;

import com.microsoft.clarity.m.d_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian reader of font file values.
 */
public final class b_2 {
    /**
     * The stream read from; its position is a.b.
     */
    public final d_2 a;

    public b_2(d_2 stream) {
        this.a = stream;
    }

    /**
     * Returns the next n bytes.
     */
    public byte[] a(int n) throws IOException {
        byte[] bytes = new byte[n];
        a.a(bytes, 0, n, false);
        return bytes;
    }

    /**
     * Returns the next byte as 0 to 255, or a negative value at the end.
     */
    public int a() throws IOException {
        return a.a();
    }

    /**
     * Returns a 4-character tag such as "cmap".
     */
    public String b() throws IOException {
        return new String(a(4), StandardCharsets.ISO_8859_1);
    }

    /**
     * Returns an unsigned 32-bit value.
     */
    public long c() throws IOException {
        return ((long) d() << 16) | d();
    }

    /**
     * Returns an unsigned 16-bit value.
     */
    public int d() throws IOException {
        byte[] bytes = a(2);
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /**
     * Skips n bytes.
     */
    public void a(long n) throws IOException {
        a.a(Math.toIntExact(n), false);
    }
}
