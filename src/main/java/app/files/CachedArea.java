/*
 * Holds one cached area as eight required fields, each with a has-flag recording whether it was
 * set. writeTo and getSerializedSize both walk the same flags in field order 1 to 8, so only set
 * fields are written and counted. Instances are filled through CachedAreaBuilder; isInitialized
 * reports whether all eight were set.
 */
package app.files;

import java.io.IOException;

/**
 * One area of a link map as the index cache keeps it (FileRecord field 5). Hotspots and links
 * share the list; the link flag tells them apart. All fields are required.
 */
public final class CachedArea
        extends
        AbstractMessage
{

    /**
     * Package-private: outside code gets instances only from CachedAreaBuilder.
     */
    CachedArea() {}

    /**
     * Each has-flag decides whether writeTo writes its field; a field still at its default but
     * flagged is written all the same.
     */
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

    boolean hasExtra;
    int extra = 0;

    public int getExtra() {
        return extra;
    }

    boolean hasLink;
    boolean link = false;

    public boolean isLink() {
        return link;
    }


    /**
     * All eight flags are needed; CachedAreaBuilder.build throws when this is false.
     */
    public final boolean isInitialized() {
        return hasSize && hasOffset && hasLeft && hasRight && hasTop && hasBottom && hasExtra && hasLink;
    }


    @Override
    public void writeTo(CodedOutput output)
            throws IOException {
        // The result is discarded; the call only fills memoizedSerializedSize before writing
        // starts.
        getSerializedSize();
        if (hasSize) {
            // Field numbers 1 to 8 here must match the tags the builder reads: field n arrives as
            // tag n × 8.
            output.writeInt64(1, size);
        }
        if (hasOffset) {
            output.writeInt64(2, offset);
        }
        if (hasLeft) {
            output.writeInt32(3, left);
        }
        if (hasRight) {
            output.writeInt32(4, right);
        }
        if (hasTop) {
            output.writeInt32(5, top);
        }
        if (hasBottom) {
            output.writeInt32(6, bottom);
        }
        if (hasExtra) {
            output.writeInt32(7, extra);
        }
        if (hasLink) {
            output.writeBool(8, link);
        }
    }


    /**
     * -1 means not yet computed. Must count exactly the fields writeTo writes.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        // The first call fixes the value; flags or fields changed after it are not counted again.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (hasSize) {
            size += CodedOutput.computeInt64Size(1, this.size);
        }
        if (hasOffset) {
            size += CodedOutput.computeInt64Size(2, offset);
        }
        if (hasLeft) {
            size += CodedOutput.computeInt32Size(3, left);
        }
        if (hasRight) {
            size += CodedOutput.computeInt32Size(4, right);
        }
        if (hasTop) {
            size += CodedOutput.computeInt32Size(5, top);
        }
        if (hasBottom) {
            size += CodedOutput.computeInt32Size(6, bottom);
        }
        if (hasExtra) {
            size += CodedOutput.computeInt32Size(7, extra);
        }
        if (hasLink) {
            size += CodedOutput.computeBoolSize(8, link);
        }
        memoizedSerializedSize = size;
        return size;
    }


    /**
     * Each call gives a new builder holding a new empty CachedArea.
     */
    public static CachedAreaBuilder newBuilder() {
        return CachedAreaBuilder.create();
    }
}
