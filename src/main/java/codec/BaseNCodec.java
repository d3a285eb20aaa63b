package codec;

/**
 * Abstract superclass for Base-N encoders and decoders.
 */
public abstract class BaseNCodec {

    /**
     * EOF
     *
     */
    protected boolean eof;

    /**
     * Position where the next character should be written. The next position to write to in the buffer
     */
    protected int writePos;

    /**
     * Position where the next character should be read.
     */
    private int readPos;

    /**
     * Contains the buffered data for any in-progress operation such as with encode and decode operations. Created on first use and doubled as needed.
     */
    protected byte[] buffer;

    /**
     * The size of the pad token in bytes. Default is the ASCII/UTF-8 “=” character, one byte.
     */
    protected final byte pad = '=';

    /**
     * Intermediate state of the current block, cleared on reset.
     */
    protected int modAccumulator;

    /**
     * The number of bytes in each full block of unencoded data.
     */
    private final int unencodedBlockSize;

    /**
     * The number of bytes in each full block of encoded data.
     */
    private final int encodedBlockSize;

    /**
     * Chunksize for encoding.
     * A value of zero implies no chunking of the encoded data. Rounded down to nearest multiple of encodedBlockSize.
     */
    protected final int lineLength;

    /**
     * Size of the line separator. Unused when lineLength is <= 0.
     */
    private final int lineSeparatorLength;

    /**
     * @param unencodedBlockSize  the block size of unencoded data
     * @param encodedBlockSize    the block size of encoded data
     * @param lineLength          if > 0 (and lineSeparatorLength > 0), use chunking with a length <code>lineLength</code>
     * @param lineSeparatorLength the line separator length in the encoded text
     */
    protected BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength, final int lineSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        final boolean useChunking = lineLength > 0 && lineSeparatorLength > 0;
        // Chunking needs both values positive; the length is then rounded down to a whole number
        // of encoded blocks. Example: 10 with block size 4 gives 8. A length below the block size
        // becomes 0, which turns chunking off.
        this.lineLength = useChunking ? lineLength / encodedBlockSize * encodedBlockSize : 0;
        this.lineSeparatorLength = lineSeparatorLength;
    }

    /**
     * Resizes the buffer.
     */
    private void resizeBuffer() {
        // The first use allocates the default size and rewinds both positions. Later calls double
        // the array and keep the positions and contents.
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            writePos = 0;
            readPos = 0;
        } else {
            final byte[] b = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    /**
     * Returns the amount of buffered data available for reading.
     *
     * @return The amount of buffered data available for reading.
     */
    int available() {
        if (buffer != null) {
            return writePos - readPos;
        }
        return 0;
    }

    /**
     * Reads buffered data into the provided byte array and returns the number of bytes read.
     *
     * @param buffer   The byte array where the data will be copied.
     * @param position The starting position in the byte array.
     * @param length   The maximum amount of data to copy.
     * @return The number of bytes read into the byte array.
     */
    int read(final byte[] buffer, final int position, final int length) {
        if (this.buffer != null) {
            // Copies no more than is buffered, so a large length is safe.
            final int len = Math.min(available(), length);
            System.arraycopy(this.buffer, readPos, buffer, position, len);
            readPos += len;
            // Once everything written has been read, the buffer is dropped and the next write
            // allocates a fresh one.
            if (readPos >= writePos) {
                this.buffer = null; // all data consumed; further reads return -1 once eof is set
            }
            return len;
        }
        // With no buffer, this returns -1 after end of input has been flagged and 0 before it.
        return eof ? -1 : 0;
    }

    /**
     * Ensure that the buffer has room for size bytes
     *
     * @param size minimum spare space required
     */
    protected void ensureCapacity(final int size) {
        // Grows only when the buffer is absent or lacks room past writePos; each call grows it at
        // most once.
        if (buffer == null || buffer.length < writePos + size) {
            resizeBuffer();
        }
    }

    /**
     * Encodes binary data using the base-N algorithm.
     * Subclasses should override the {@link #encode(byte[], int, int)} method.
     *
     * @param pArray A byte array containing binary data to encode.
     * @return A byte array containing only the base-N encoded alphabetic character data.
     */
    public byte[] encode(final byte[] pArray) {
        // Clears the state of any earlier call, so leftover data or flags cannot leak into this
        // result.
        reset();
        // Null or empty input is returned as the same reference, not a new array.
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        encode(pArray, 0, pArray.length);
        encode(pArray, 0, -1); // Notify encoder of EOF.
        // readPos is still 0 after reset, so writePos is the full encoded length.
        final byte[] buf = new byte[writePos];
        read(buf, 0, buf.length);
        return buf;
    }

    /**
     * Encodes a String as UTF8.
     *
     * @param pString Convert this String to bytes, using the encoding charset.
     * @return A newly-allocated byte array containing the binary encoded data.
     */
    public byte[] encode(final String pString) {
        return encode(StringBytes.getBytesUtf8(pString));
    }

    /**
     * A negative length marks end of input, as encode(byte[]) does after the data pass.
     */
    abstract void encode(byte[] pArray, int i, int length);

    /**
     * Returns the default buffer size.
     *
     * @return The default buffer size.
     */
    protected int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * Checks if a byte array contains one or more characters from the provided alphabet.
     * Use this method if you want to accept specific data with padding around the encoded data.
     *
     * @param arrayOctet Array of bytes containing characters from the alphabet whose presence will be checked.
     * @return true if the array contains one or more characters from the provided alphabet, false otherwise.
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            // The pad byte counts as a match even though it is not part of the alphabet.
            if (pad == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calculates the length of a byte array when encoded.
     * This method calculates the required buffer size to store the encoded form of the given byte array.
     * The calculation depends on the block size, chunking, and line separator length used during encoding.
     *
     * @param pArray The byte array for which the encoded length is to be calculated.
     * @return The length of the encoded byte array.
     */
    public long getEncodedLength(final byte[] pArray) {
        // Calculate non-chunked size - rounded up to allow for padding
        // cast to long is needed to avoid possibility of overflow
        long len = ((pArray.length + unencodedBlockSize - 1) / unencodedBlockSize) * (long) encodedBlockSize;
        // Example: 10 bytes with blocks of 3 and 4 give 4 blocks, so 16. With line length 8 and a
        // 2-byte separator, 2 lines add 4, giving 20.
        if (lineLength > 0) { // We're using chunking
            // Round up to nearest multiple
            len += ((len + lineLength - 1) / lineLength) * lineSeparatorLength;
        }
        return len;
    }

    /**
     * Determines if a byte is within the encoding table.
     *
     * @param value The byte to check.
     * @return true if the byte exists in this encoding alphabet; otherwise, false.
     */
    protected abstract boolean isInAlphabet(byte value);

    /**
     * Resets the internal state of the codec. This method clears the codec buffer and resets all internal state variables.
     */
    private void reset() {
        // Dropping the buffer forces the next ensureCapacity to allocate and rewind.
        buffer = null;
        writePos = 0;
        readPos = 0;
        currentLinePos = 0;
        modAccumulator = 0;
        eof = false;
    }

    /**
     * Position within the current line, cleared on reset.
     */
    protected int currentLinePos;

    /**
     * Decodes a byte[] containing characters in the Base-N alphabet.
     *
     * @param pArray A byte array containing Base-N character data.
     * @return A byte array containing binary data
     */
    public byte[] decode(final byte[] pArray) {
        reset();
        if (pArray == null || pArray.length == 0) {
            return pArray;
        }
        decode(pArray, 0, pArray.length);
        decode(pArray, 0, -1); // Notify decoder of EOF.
        // Sized to what is still unread, which is all output, since reset set readPos to 0.
        final byte[] buf = new byte[writePos - readPos];
        read(buf, 0, buf.length);
        return buf;
    }

    /**
     * Same convention as encode: a negative length signals end of input.
     */
    abstract void decode(byte[] pArray, int i, int length);
}
