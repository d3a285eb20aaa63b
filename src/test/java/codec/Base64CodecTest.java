/*
 * Tests Base64Codec with plain output and with output chunked into 8-character lines ending in
 * CRLF.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class Base64CodecTest {
    private final Base64Codec chunked = new Base64Codec(8, "\r\n".getBytes());

    @Test
    public void encodeThenDecodeGivesInputBack() {
        // A line length of 0 with an empty separator gives unchunked output, so the round trip is
        // checked both with and without line breaks.
        for (Base64Codec codec : new Base64Codec[] {new Base64Codec(0, new byte[0]), chunked}) {
            // Lengths 1, 2 and 3 cover the remainders that need two, one or no padding characters.
            for (int length : new int[] {1, 2, 3, 4, 5, 10, 10000}) {
                byte[] input = new byte[length];
                for (int i = 0; i < length; i++) {
                    input[i] = (byte) (i * 37 - 100);
                }
                assertArrayEquals(input, codec.decode(codec.encode(input)));
            }
        }
    }

    @Test
    public void encodeBase64GivesStandardBase64() {
        byte[] input = "token {\"id\":\"\u00e9?>\"}".getBytes(StandardCharsets.UTF_8);
        // Expects the same output as java.util.Base64's standard encoder for UTF-8 input that
        // mixes non-ASCII bytes with punctuation.
        assertEquals(Base64.getEncoder().encodeToString(input), new String(Base64Codec.encodeBase64(input)));
    }

    @Test
    public void encodedLengthCountsLineSeparators() {
        byte[] input = new byte[10];
        // Ten bytes encode to 16 characters; in 8-character lines that makes two lines, each
        // ending in CRLF, so the length is 16 + 2 × 2 = 20.
        assertEquals(20, chunked.getEncodedLength(input));
        assertEquals("AAAAAAAA\r\nAAAAAA==\r\n", new String(chunked.encode(input)));
    }
}
