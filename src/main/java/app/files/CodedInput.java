/*
 * Decodes protobuf-encoded values by pulling bytes through one 4096-byte window, which refill
 * fills from the stream or from the file at bufferStart. Each read goes through readRawByte or
 * skipRawBytes, and both enforce currentLimit. pushLimit and popLimit bracket an embedded message,
 * as readMessage does around builder.mergeFrom. readTag records lastTag so that checkLastTagWas
 * can confirm a group or message ended where expected. The position is bufferStart plus bufferPos,
 * so seek only has to move these counters.
 */
package app.files;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Reads protobuf wire format (varints, zigzag, tag = field << 3 | wire type) from a stream or a
 * random-access file. Positions and limits are absolute offsets from the start of the input; only
 * the file form can seek.
 */
public final class CodedInput {
    private final InputStream stream;
    private final RandomAccessFile file;
    /**
     * Holds the input bytes from bufferStart to bufferStart + bufferSize; bufferPos is the next
     * unread index, and bufferPos == bufferSize means nothing is left to read.
     */
    private final byte[] buffer = new byte[4096];
    private int bufferSize;
    private int bufferPos;
    /** Input offset of buffer[0]. */
    private int bufferStart;
    /**
     * An absolute offset that reads may not reach; Integer.MAX_VALUE marks that no limit is set,
     * which getBytesUntilLimit relies on.
     */
    private int currentLimit = Integer.MAX_VALUE;
    /**
     * The tag from the latest readTag, set to 0 at the end of input or at the limit;
     * checkLastTagWas compares against it.
     */
    private int lastTag;

    private CodedInput(InputStream stream, RandomAccessFile file) {
        this.stream = stream;
        this.file = file;
    }

    public static CodedInput newInstance(InputStream input) {
        return new CodedInput(input, null);
    }

    public static CodedInput newInstance(RandomAccessFile file) {
        return new CodedInput(null, file);
    }

    /**
     * Returns 0 at the end of the input or at the current limit.
     */
    public int readTag() throws IOException {
        // At the limit or at a true end of input this reports 0 instead of throwing, which ends a
        // merge loop; refill(false) only reports whether any bytes arrived.
        if (getPosition() >= currentLimit || (bufferPos == bufferSize && !refill(false))) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        // Field number zero is rejected, so a tag of 0 stays reserved as the end marker.
        if (WireFormat.getTagFieldNumber(lastTag) == 0) {
            throw new IOException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    public void checkLastTagWas(int value) throws IOException {
        if (lastTag != value) {
            throw new IOException("Protocol message end-group tag did not match expected tag.");
        }
    }

    /**
     * Skips the field of this tag; false when the tag ends a group.
     */
    public boolean skipField(int tag) throws IOException {
        switch (WireFormat.getTagWireType(tag)) {
            case 0:
                readRawVarint64();
                return true;
            case 1:
                skipRawBytes(8);
                return true;
            case 2:
                skipRawBytes(readRawVarint32());
                return true;
            case 3:
                // Skips nested fields until an end-group tag (skipField returns false) or the end
                // of input. The last tag must then be the end-group tag of the same field: a start
                // tag of 27 (field 3) needs 28, otherwise checkLastTagWas throws.
                while (true) {
                    int inner = readTag();
                    if (inner == 0 || !skipField(inner)) {
                        break;
                    }
                }
                checkLastTagWas(WireFormat.makeTag(WireFormat.getTagFieldNumber(tag), 4));
                return true;
            case 4:
                return false;
            case 5:
                skipRawBytes(4);
                return true;
            default:
                throw new IOException("Protocol message tag had invalid wire type.");
        }
    }

    public int readInt32() throws IOException {
        return readRawVarint32();
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    public int readUInt32() throws IOException {
        return readRawVarint32();
    }

    public boolean readBool() throws IOException {
        return readRawVarint64() != 0;
    }

    public int readSInt32() throws IOException {
        int n = readRawVarint32();
        // Zigzag decoding: n = 3 gives 1 ^ -1 = -2, and n = 4 gives 2 ^ 0 = 2.
        return (n >>> 1) ^ -(n & 1);
    }

    public long readSInt64() throws IOException {
        long n = readRawVarint64();
        return (n >>> 1) ^ -(n & 1);
    }

    public String readString() throws IOException {
        int size = readLength();
        byte[] bytes = new byte[size];
        // Reads byte by byte so each byte is checked against the limit and the buffer refills as
        // needed.
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) readRawByte();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Reads the varint length that precedes a length-delimited field.
     */
    public int readLength() throws IOException {
        int size = readRawVarint32();
        if (size < 0) {
            throw negativeSize();
        }
        return size;
    }

    public void readMessage(MutableMessage builder, ExtensionRegistry extensionRegistry) throws IOException {
        // The length becomes the limit, so readTag inside mergeFrom returns 0 at the message end;
        // checkLastTagWas(0) then rejects a message that stopped on an end-group tag instead.
        int oldLimit = pushLimit(readRawVarint32());
        builder.mergeFrom(this, extensionRegistry);
        checkLastTagWas(0);
        popLimit(oldLimit);
    }

    /**
     * A varint of up to ten bytes; bits above 32 are dropped, so a sign-extended negative int32
     * reads back as itself.
     */
    public int readRawVarint32() throws IOException {
        int result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            int b = readRawByte();
            // Bytes past the fourth still count toward termination but add no bits. For example,
            // 0xAC 0x02 gives 44 | 2 << 7 = 300.
            if (shift < 32) {
                result |= (b & 0x7f) << shift;
            }
            if (b < 0x80) {
                return result;
            }
        }
        // Reached only when all ten bytes have the continuation bit set.
        throw new IOException("CodedInput encountered a malformed varint.");
    }

    public long readRawVarint64() throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            int b = readRawByte();
            // The cast to long comes before the shift so that bits 32 and up survive; at shift 63
            // only the low bit of the tenth byte is kept.
            result |= (long) (b & 0x7f) << shift;
            if (b < 0x80) {
                return result;
            }
        }
        throw new IOException("CodedInput encountered a malformed varint.");
    }

    /**
     * The next byte as 0 to 255.
     */
    public int readRawByte() throws IOException {
        // Throws rather than returning -1, so a field that runs past its limit fails.
        if (getPosition() >= currentLimit) {
            throw truncated();
        }
        if (bufferPos == bufferSize) {
            refill(true);
        }
        return buffer[bufferPos++] & 0xff;
    }

    public void skipRawBytes(int size) throws IOException {
        if (size < 0) {
            throw negativeSize();
        }
        // The limit is checked before moving, in both the file and the stream case.
        if (getPosition() + size > currentLimit) {
            throw truncated();
        }
        // A file can jump directly; the length check stops a skip past the end of the file, which
        // seek alone would allow.
        if (file != null) {
            if (getPosition() + (long) size > file.length()) {
                throw truncated();
            }
            seek(getPosition() + size);
            return;
        }
        // A stream has to be read through. Each pass drops what is buffered and refills, and
        // refill(true) throws if the stream ends first.
        while (size > bufferSize - bufferPos) {
            size -= bufferSize - bufferPos;
            bufferPos = bufferSize;
            refill(true);
        }
        bufferPos += size;
    }

    /**
     * Limits reading to the next byteLimit bytes and returns the old limit for popLimit.
     */
    public int pushLimit(int byteLimit) throws IOException {
        if (byteLimit < 0) {
            throw negativeSize();
        }
        int newLimit = getPosition() + byteLimit;
        // A nested limit may not reach past the enclosing one. At position 10 with an outer limit
        // of 20, a byteLimit of 15 gives 25, so it throws.
        if (newLimit > currentLimit) {
            throw truncated();
        }
        int oldLimit = currentLimit;
        currentLimit = newLimit;
        return oldLimit;
    }

    public void popLimit(int oldLimit) {
        currentLimit = oldLimit;
    }

    /**
     * -1 when no limit is set.
     */
    public int getBytesUntilLimit() {
        if (currentLimit == Integer.MAX_VALUE) {
            return -1;
        }
        return currentLimit - getPosition();
    }

    public int getPosition() {
        return bufferStart + bufferPos;
    }

    /**
     * Moves to an absolute position in the file; limits stay as they are.
     */
    public void seek(int position) {
        // A target inside the buffered range, including its end, only moves bufferPos. Otherwise
        // the buffer is emptied at the new offset, and the next refill reads from there.
        if (position >= bufferStart && position <= bufferStart + bufferSize) {
            bufferPos = position - bufferStart;
        } else {
            bufferStart = position;
            bufferSize = 0;
            bufferPos = 0;
        }
    }

    private boolean refill(boolean mustSucceed) throws IOException {
        // Moves the window past the consumed bytes so that getPosition stays continuous.
        bufferStart += bufferSize;
        bufferPos = 0;
        int n;
        if (file != null) {
            // Others may move the file pointer, so read from where this input stands.
            file.seek(bufferStart);
            n = file.read(buffer);
        } else {
            n = stream.read(buffer);
        }
        // read returns -1 at the end of input, which becomes an empty buffer here.
        bufferSize = Math.max(n, 0);
        if (n <= 0 && mustSucceed) {
            throw new EOFException("While parsing a protocol message, the input ended unexpectedly.");
        }
        return n > 0;
    }

    private static IOException negativeSize() {
        return new IOException("CodedInput encountered an embedded string or message which claimed to have negative size.");
    }

    private static IOException truncated() {
        return new EOFException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }
}
