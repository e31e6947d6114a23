/*
 * Holds one cached picture section as eleven fields, ten required plus an optional name, each with
 * a has-flag recording whether it was set. writeTo and getSerializedSize walk the same flags in
 * field order 1 to 11, so only set fields are written and counted. Instances are filled through
 * CachedPictureBuilder; isInitialized reports whether all ten required fields were set, leaving
 * out name.
 */
package app.files;

import java.io.IOException;

/**
 * A picture section of a map file as the index cache keeps it (Directory field 9): its place in
 * the file, its 31-bit bounds, its anchor and the place of its data. All fields but name are
 * required.
 */
public final class CachedPicture
        extends
        AbstractMessage
{

    /**
     * Package-private: outside code gets instances only from CachedPictureBuilder.
     */
    CachedPicture() {}

    boolean hasSize;
    long size = 0L;

    public long getSize() {
        return size;
    }

    boolean hasOffset;
    long offset = 0L;

    public long getOffset() {
        return offset;
    }

    /**
     * Name is the only optional field; without its flag it stays the empty string and is neither
     * written nor counted.
     */
    boolean hasName;
    String name = "";

    public String getName() {
        return name;
    }

    boolean hasLeft;
    int left = 0;

    public int getLeft() {
        return left;
    }

    boolean hasRight;
    int right = 0;

    public int getRight() {
        return right;
    }

    boolean hasTop;
    int top = 0;

    public int getTop() {
        return top;
    }

    boolean hasBottom;
    int bottom = 0;

    public int getBottom() {
        return bottom;
    }

    /**
     * The anchor and data pairs below are int32, so unlike size and offset they are written as
     * 32-bit varints.
     */
    boolean hasAnchorSize;
    int anchorSize = 0;

    public int getAnchorSize() {
        return anchorSize;
    }

    boolean hasAnchorOffset;
    int anchorOffset = 0;

    public int getAnchorOffset() {
        return anchorOffset;
    }

    boolean hasDataLength;
    int dataLength = 0;

    public int getDataLength() {
        return dataLength;
    }

    boolean hasDataOffset;
    int dataOffset = 0;

    public int getDataOffset() {
        return dataOffset;
    }


    /**
     * Ten flags are checked and hasName is not, so a picture without a name still counts as
     * initialized.
     */
    public final boolean isInitialized() {
        return hasSize && hasOffset && hasLeft && hasRight && hasTop && hasBottom
                && hasAnchorSize && hasAnchorOffset && hasDataLength && hasDataOffset;
    }


    @Override
    public void writeTo(CodedOutput output)
            throws IOException {
        // The result is discarded; the call fills memoizedSerializedSize before any field is
        // written.
        getSerializedSize();
        if (hasSize) {
            output.writeInt64(1, size);
        }
        if (hasOffset) {
            output.writeInt64(2, offset);
        }
        // Field 3 is the only length-delimited field; the builder reads it under tag 26.
        if (hasName) {
            output.writeString(3, name);
        }
        if (hasLeft) {
            output.writeInt32(4, left);
        }
        if (hasRight) {
            output.writeInt32(5, right);
        }
        if (hasTop) {
            output.writeInt32(6, top);
        }
        if (hasBottom) {
            output.writeInt32(7, bottom);
        }
        if (hasAnchorSize) {
            output.writeInt32(8, anchorSize);
        }
        if (hasAnchorOffset) {
            output.writeInt32(9, anchorOffset);
        }
        if (hasDataLength) {
            output.writeInt32(10, dataLength);
        }
        if (hasDataOffset) {
            output.writeInt32(11, dataOffset);
        }
    }


    /**
     * -1 means not yet computed. Must count exactly the fields writeTo writes.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        // Once computed the value is kept; later changes to fields or flags are not counted again.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Every branch must mirror a branch of writeTo with the same field number and value, or
        // the stored size would differ from the bytes written.
        if (hasSize) {
            size += CodedOutput.computeInt64Size(1, this.size);
        }
        if (hasOffset) {
            size += CodedOutput.computeInt64Size(2, offset);
        }
        if (hasName) {
            size += CodedOutput.computeStringSize(3, name);
        }
        if (hasLeft) {
            size += CodedOutput.computeInt32Size(4, left);
        }
        if (hasRight) {
            size += CodedOutput.computeInt32Size(5, right);
        }
        if (hasTop) {
            size += CodedOutput.computeInt32Size(6, top);
        }
        if (hasBottom) {
            size += CodedOutput.computeInt32Size(7, bottom);
        }
        if (hasAnchorSize) {
            size += CodedOutput.computeInt32Size(8, anchorSize);
        }
        if (hasAnchorOffset) {
            size += CodedOutput.computeInt32Size(9, anchorOffset);
        }
        if (hasDataLength) {
            size += CodedOutput.computeInt32Size(10, dataLength);
        }
        if (hasDataOffset) {
            size += CodedOutput.computeInt32Size(11, dataOffset);
        }
        memoizedSerializedSize = size;
        return size;
    }


    /**
     * Each call gives a new builder holding a new empty CachedPicture.
     */
    public static CachedPictureBuilder newBuilder() {
        return CachedPictureBuilder.create();
    }
}
