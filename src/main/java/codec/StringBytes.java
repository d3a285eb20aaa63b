package codec;

import java.io.UnsupportedEncodingException;

/**
 * Converts String to and from bytes using named charsets.
 */
public abstract class StringBytes {
    /**
     * Encodes the given string into a sequence of bytes by using the Utf8 charset,
     * storing the result into a new byte array.
     *
     * @param string the String to encode, may be null
     * @return encoded bytes, or null if the input string was null
     */
    public static byte[] getBytesUtf8(final String string) {
        // Null input gives null rather than an exception.
        return getBytes(string, "UTF-8");
    }

    /**
     * Encodes the given string into a sequence of bytes using the named charset
     * storing the result into a new byte array.
     * <p>
     * This method catches {@link UnsupportedEncodingException} and rethrows it as
     * {@link IllegalStateException}.
     * <p>
     * This method will never throw a {@link UnsupportedEncodingException}.
     *
     * @param string      the String to encode, may be null
     * @param charsetName the name of a charset
     * @return encoded bytes, or null if the input string was null
     * @throws IllegalStateException Thrown when the charset is missing.
     */
    public static byte[] getBytes(final String string, final String charsetName) {
        // Null passes through as null, so callers must handle a null result.
        if (string == null) {
            return null;
        }
        try {
            return string.getBytes(charsetName);
        } catch (final UnsupportedEncodingException e) {
            // The checked exception becomes unchecked, so callers need no throws clause; a missing
            // charset fails at runtime.
            throw newIllegalStateException(charsetName, e);
        }
    }

    private static IllegalStateException newIllegalStateException(final String charsetName, final UnsupportedEncodingException e) {
        // The message carries the charset name and the original exception text.
        return new IllegalStateException(charsetName + ": " + e);
    }

    /**
     * Constructs a new {@link String} by decoding the specified array of bytes using the given charset.
     * This method catches {@link UnsupportedEncodingException} and rethrows it as {@link IllegalStateException}.
     *
     * @param bytes       the byte array to read from
     * @param charsetName the name of a charset
     * @return A new String decoded from the specified array of bytes using the given charset,
     *          or null if the input byte array was null.
     * @throws IllegalStateException Thrown when a {@link UnsupportedEncodingException} is caught.
     */
    public static String newString(final byte[] bytes, final String charsetName) {
        // Null bytes give a null String, which mirrors getBytes.
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charsetName);
        } catch (final UnsupportedEncodingException e) {
            throw newIllegalStateException(charsetName, e);
        }
    }

    /**
     * Constructs a new {@link String} by decoding the specified array of bytes using the Utf8 charset.
     * @param bytes the byte array to read from
     * @return A new String decoded from the specified array of bytes using the Utf8 charset, or null if the input byte
     * array was null.
     * @see #newString(byte[], String)
     */
    public static String newStringUtf8(final byte[] bytes) {
        // Counterpart of getBytesUtf8, so a round trip through both keeps null as null.
        return newString(bytes, "UTF-8");
    }

}
