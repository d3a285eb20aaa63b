package codec;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Base64 with the standard alphabet and '=' padding, optionally chunked into lines.
 */
public class Base64Codec extends BaseNCodec {
    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] DECODE = new byte[128];

    static {
        Arrays.fill(DECODE, (byte) -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE[ALPHABET[i]] = (byte) i;
        }
    }

    private final byte[] lineSeparator;

    /**
     * @param lineLength    line length of the encoded text, 0 for no chunking
     * @param lineSeparator written after each line when chunking
     */
    public Base64Codec(final int lineLength, final byte[] lineSeparator) {
        super(3, 4, lineLength, lineSeparator.length);
        this.lineSeparator = lineSeparator.clone();
    }

    /**
     * Returns the standard Base64 encoding of bytes, on one line.
     */
    public static byte[] encodeBase64(byte[] bytes) {
        return new Base64Codec(0, new byte[0]).encode(bytes);
    }

    // modAccumulator keeps the count of pending input units in bits 24 and up and their bits below.

    @Override
    void encode(final byte[] pArray, int i, final int length) {
        if (eof) {
            return;
        }
        if (length < 0) {
            eof = true;
            final int count = modAccumulator >>> 24;
            ensureCapacity(4 + lineSeparator.length);
            if (count > 0) {
                writeBlock((modAccumulator & 0xFFFF) << (8 * (3 - count)), count + 1);
            }
            // The last line, even a partial one, ends with a separator.
            if (lineLength > 0 && currentLinePos > 0) {
                writeSeparator();
            }
            return;
        }
        for (final int end = i + length; i < end; i++) {
            final int count = (modAccumulator >>> 24) + 1;
            final int bits = (modAccumulator & 0xFFFF) << 8 | (pArray[i] & 0xFF);
            modAccumulator = count << 24 | bits;
            if (count == 3) {
                ensureCapacity(4 + lineSeparator.length);
                writeBlock(bits, 4);
                modAccumulator = 0;
            }
        }
    }

    /**
     * Writes the first chars sextets of the 24 bits, pads to 4 and ends the line when it is full.
     */
    private void writeBlock(final int bits, final int chars) {
        for (int n = 0; n < 4; n++) {
            buffer[writePos++] = n < chars ? ALPHABET[(bits >> (18 - 6 * n)) & 0x3F] : pad;
        }
        currentLinePos += 4;
        if (lineLength > 0 && currentLinePos >= lineLength) {
            writeSeparator();
        }
    }

    private void writeSeparator() {
        System.arraycopy(lineSeparator, 0, buffer, writePos, lineSeparator.length);
        writePos += lineSeparator.length;
        currentLinePos = 0;
    }

    /**
     * Skips bytes outside the alphabet, such as line separators; a pad ends the input.
     */
    @Override
    void decode(final byte[] pArray, int i, final int length) {
        if (eof) {
            return;
        }
        eof = length < 0;
        for (final int end = i + length; i < end && !eof; i++) {
            final byte value = pArray[i];
            if (value == pad) {
                eof = true;
            } else if (isInAlphabet(value)) {
                final int count = (modAccumulator >>> 24) + 1;
                final int bits = (modAccumulator & 0xFFFFFF) << 6 | DECODE[value];
                modAccumulator = count << 24 | bits;
                if (count == 4) {
                    ensureCapacity(3);
                    buffer[writePos++] = (byte) (bits >> 16);
                    buffer[writePos++] = (byte) (bits >> 8);
                    buffer[writePos++] = (byte) bits;
                    modAccumulator = 0;
                }
            }
        }
        if (eof) {
            // 2 or 3 pending sextets hold 1 or 2 whole bytes; a single one holds none.
            final int count = modAccumulator >>> 24;
            final int bits = modAccumulator & 0xFFFFFF;
            ensureCapacity(2);
            if (count == 2) {
                buffer[writePos++] = (byte) (bits >> 4);
            } else if (count == 3) {
                buffer[writePos++] = (byte) (bits >> 10);
                buffer[writePos++] = (byte) (bits >> 2);
            }
            modAccumulator = 0;
        }
    }

    @Override
    protected boolean isInAlphabet(final byte value) {
        return value >= 0 && DECODE[value] >= 0;
    }
}
