package com.microsoft.clarity.e;

import com.microsoft.clarity.m.CountingStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian reader of font file values.
 */
public final class FontReader {
    /**
     * The stream read from; its position is stream.position.
     */
    public final CountingStream stream;

    public FontReader(CountingStream stream) {
        this.stream = stream;
    }

    /**
     * Returns the next n bytes.
     */
    public byte[] readBytes(int n) throws IOException {
        byte[] bytes = new byte[n];
        stream.readFully(bytes, 0, n, false);
        return bytes;
    }

    /**
     * Returns the next byte as 0 to 255, or a negative value at the end.
     */
    public int read() throws IOException {
        return stream.read();
    }

    /**
     * Returns a 4-character tag such as "cmap".
     */
    public String readTag() throws IOException {
        return new String(readBytes(4), StandardCharsets.ISO_8859_1);
    }

    /**
     * Returns an unsigned 32-bit value.
     */
    public long readUInt32() throws IOException {
        return ((long) readUInt16() << 16) | readUInt16();
    }

    /**
     * Returns an unsigned 16-bit value.
     */
    public int readUInt16() throws IOException {
        byte[] bytes = readBytes(2);
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /**
     * Skips n bytes.
     */
    public void skip(long n) throws IOException {
        stream.skip(Math.toIntExact(n), false);
    }
}
