package c;

import codec.Base64Codec;

/**
 * Base64 encoding of payment tokens.
 */
public final class a_2 {

    /**
     * Returns the standard Base64 encoding of bytes, on one line.
     */
    public static byte[] e(byte[] bytes) {
        return new Base64Codec(0, new byte[0]).encode(bytes);
    }
}
