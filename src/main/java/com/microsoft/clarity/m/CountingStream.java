package com.microsoft.clarity.m;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Forward-only byte stream over an InputStream that counts its position.
 */
public final class CountingStream {
    private final InputStream in;

    /**
     * Bytes read or skipped so far.
     */
    public long position;

    public CountingStream(InputStream in) {
        this.in = in;
    }

    /**
     * Returns the next byte as 0 to 255, or -1 at the end.
     */
    public int read() throws IOException {
        int value = in.read();
        if (value >= 0) {
            position++;
        }
        return value;
    }

    /**
     * Skips n bytes; the stream cannot move back. The flag is not used here.
     */
    public void skip(int n, boolean flag) throws IOException {
        if (n < 0) {
            throw new IOException("Cannot move back " + -n + " bytes at position " + position);
        }
        while (n > 0) {
            long skipped = in.skip(n);
            // skip() may stop early without being at the end; one read tells which.
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            n -= (int) skipped;
            position += skipped;
        }
    }

    /**
     * Reads exactly len bytes into bytes at off, or throws EOFException. The flag is not used here.
     */
    public void readFully(byte[] bytes, int off, int len, boolean flag) throws IOException {
        while (len > 0) {
            int read = in.read(bytes, off, len);
            if (read < 0) {
                throw new EOFException();
            }
            off += read;
            len -= read;
            position += read;
        }
    }
}
