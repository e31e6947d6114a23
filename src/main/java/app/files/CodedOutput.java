/*
 * Encodes fields as a tag varint followed by the value, staging bytes in a fixed array that
 * writeRawByte flushes to the stream whenever it fills. The static compute*Size methods count the
 * same bytes that the matching write methods produce. writeMessage relies on this: it writes the
 * message's getSerializedSize as the length before value.writeTo fills in the body. Bytes still in
 * the buffer reach the stream only when the caller calls flush.
 */
package app.files;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes protobuf wire format into a buffer that goes to the stream when full and on flush.
 * Negative int32 and int64 values take ten bytes; uint32 takes at most five.
 */
public final class CodedOutput {
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private final OutputStream output;
    private final byte[] buffer;
    private int position;

    private CodedOutput(OutputStream output, byte[] buffer) {
        this.output = output;
        this.buffer = buffer;
    }

    public static CodedOutput newInstance(OutputStream output, int bufferSize) {
        return new CodedOutput(output, new byte[bufferSize]);
    }

    /**
     * The buffer size for a message of dataLength bytes: no larger than needed, at most 4096.
     */
    public static int computeBufferSize(int dataLength) {
        // For example, a dataLength of 100 gives a 100-byte buffer, and 10000 gives 4096.
        return Math.min(dataLength, DEFAULT_BUFFER_SIZE);
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeRawVarint32(WireFormat.makeTag(fieldNumber, 0));
        // Sign-extended, so a negative value reads back the same as int64.
        writeRawVarint64(value);
    }

    public void writeInt64(int fieldNumber, long value) throws IOException {
        writeRawVarint32(WireFormat.makeTag(fieldNumber, 0));
        writeRawVarint64(value);
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        writeRawVarint32(WireFormat.makeTag(fieldNumber, 0));
        writeRawVarint32(value);
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeRawVarint32(WireFormat.makeTag(fieldNumber, 0));
        // One byte suffices, since the varint of 0 or 1 is that byte itself.
        writeRawByte(value ? 1 : 0);
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        writeRawVarint32(WireFormat.makeTag(fieldNumber, 2));
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length counts UTF-8 bytes, not chars, matching what readString allocates.
        writeRawVarint32(bytes.length);
        for (byte b : bytes) {
            writeRawByte(b);
        }
    }

    public void writeMessage(int fieldNumber, SerializableMessage value) throws IOException {
        writeRawVarint32(WireFormat.makeTag(fieldNumber, 2));
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        // Uses the 64-bit size to match the sign extension in writeInt32, so -1 costs 10 bytes,
        // not 5.
        return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
    }

    public static int computeUInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + computeRawVarint32Size(value);
    }

    public static int computeBoolSize(int fieldNumber, boolean value) {
        // One byte of payload, matching the single raw byte that writeBool writes.
        return computeTagSize(fieldNumber) + 1;
    }

    public static int computeStringSize(int fieldNumber, String value) {
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeTagSize(fieldNumber) + computeRawVarint32Size(length) + length;
    }

    public static int computeMessageSize(int fieldNumber, SerializableMessage value) {
        int size = value.getSerializedSize();
        return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
    }

    /**
     * Pushes the buffered bytes to the stream; the stream is not closed.
     */
    public void flush() throws IOException {
        output.write(buffer, 0, position);
        // Resetting position lets the same buffer be reused for the next bytes.
        position = 0;
    }

    private void writeRawByte(int value) throws IOException {
        // Flushing only when the buffer is full keeps stream writes in buffer-sized chunks.
        if (position == buffer.length) {
            flush();
        }
        buffer[position++] = (byte) value;
    }

    private void writeRawVarint32(int value) throws IOException {
        // The unsigned shift makes a negative int end after five bytes. For example, 300 writes
        // 0xAC and then 0x02.
        while ((value & ~0x7f) != 0) {
            writeRawByte((value & 0x7f) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    private void writeRawVarint64(long value) throws IOException {
        // Writes seven bits per byte, so a negative long takes ten bytes.
        while ((value & ~0x7fL) != 0) {
            writeRawByte(((int) value & 0x7f) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    private static int computeTagSize(int fieldNumber) {
        // The wire type fills only the low three bits, so passing 0 gives the same size: fields 1
        // to 15 take one byte, and field 16 (tag 128) takes two.
        return computeRawVarint32Size(WireFormat.makeTag(fieldNumber, 0));
    }

    private static int computeRawVarint32Size(int value) {
        // Masks the value to unsigned so that -1 counts 5 bytes, as writeRawVarint32 writes it.
        return computeRawVarint64Size(value & 0xffffffffL);
    }

    private static int computeRawVarint64Size(long value) {
        int size = 1;
        // Counts 7-bit groups: 127 needs 1 byte, 128 needs 2.
        while ((value & ~0x7fL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
