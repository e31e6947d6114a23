/*
 * Holds one placed region: two required 64-bit numbers, size and offset, four required int edges,
 * left, right, top and bottom, and optional width and height. Each field pairs a value with a
 * has-flag. An unset field reads as 0 and writeTo and getSerializedSize leave it out.
 * isInitialized checks only the six required flags. With no nested messages, Placement is where
 * the CachedPage and Directory completeness checks end.
 */
package app.files;

import java.io.IOException;

public final class Placement
        extends
        AbstractMessage
{

    Placement() {
        initFields();
    }

    private Placement(boolean noInit) {}

    /**
     * Created with the no-init constructor. PlacementBuilder.mergeFrom tests for this exact object
     * to skip empty merges.
     */
    private static final Placement defaultInstance = new Placement(true);

    public static Placement getDefaultInstance() {
        return defaultInstance;
    }

    static {
        Bootstrap.init();
        defaultInstance.initFields();
    }

    /**
     * PlacementBuilder sets each flag together with its value. A set flag with value 0 is still
     * encoded, while an unset field reads 0 and is skipped.
     */
    boolean hasSize;
    long size = 0L;


    public boolean hasSize() {
        return hasSize;
    }


    public long getSize() {
        return size;
    }


    boolean hasOffset;
    long offset = 0L;


    public boolean hasOffset() {
        return hasOffset;
    }


    public long getOffset() {
        return offset;
    }


    boolean hasLeft;
    int left = 0;


    public boolean hasLeft() {
        return hasLeft;
    }


    public int getLeft() {
        return left;
    }


    boolean hasRight;
    int right = 0;


    public boolean hasRight() {
        return hasRight;
    }


    public int getRight() {
        return right;
    }


    boolean hasTop;
    int top = 0;


    public boolean hasTop() {
        return hasTop;
    }


    public int getTop() {
        return top;
    }


    boolean hasBottom;
    int bottom = 0;


    public boolean hasBottom() {
        return hasBottom;
    }


    public int getBottom() {
        return bottom;
    }


    boolean hasWidth;
    int width = 0;


    public boolean hasWidth() {
        return hasWidth;
    }


    public int getWidth() {
        return width;
    }


    boolean hasHeight;
    int height = 0;


    public boolean hasHeight() {
        return hasHeight;
    }


    public int getHeight() {
        return height;
    }


    private void initFields() {}


    /**
     * Returns false at the first missing required flag. width and height never affect the result.
     */
    public final boolean isInitialized() {
        if (!hasSize) {
            return false;
        }
        if (!hasOffset) {
            return false;
        }
        if (!hasLeft) {
            return false;
        }
        if (!hasRight) {
            return false;
        }
        if (!hasTop) {
            return false;
        }
        if (!hasBottom) {
            return false;
        }
        return true;
    }


    @Override
    public void writeTo(CodedOutput output)
            throws IOException {
        // Fills memoizedSerializedSize before any field is written.
        getSerializedSize();
        if (hasSize()) {
            output.writeInt64(1, getSize());
        }
        if (hasOffset()) {
            output.writeInt64(2, getOffset());
        }
        // There is no field 3: the edges occupy fields 4 to 7, and width and height follow at 8
        // and 9.
        if (hasLeft()) {
            output.writeInt32(4, getLeft());
        }
        if (hasRight()) {
            output.writeInt32(5, getRight());
        }
        if (hasTop()) {
            output.writeInt32(6, getTop());
        }
        if (hasBottom()) {
            output.writeInt32(7, getBottom());
        }
        if (hasWidth()) {
            output.writeInt32(8, getWidth());
        }
        if (hasHeight()) {
            output.writeInt32(9, getHeight());
        }
    }


    /**
     * -1 marks a size not yet computed. Once a size is stored, getSerializedSize returns it
     * without recomputing.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // For example, a placement with all six required fields and no width or height sums six
        // terms, for fields 1, 2 and 4 to 7.
        size = 0;
        if (hasSize()) {
            size += CodedOutput
                    .computeInt64Size(1, getSize());
        }
        if (hasOffset()) {
            size += CodedOutput
                    .computeInt64Size(2, getOffset());
        }
        if (hasLeft()) {
            size += CodedOutput
                    .computeInt32Size(4, getLeft());
        }
        if (hasRight()) {
            size += CodedOutput
                    .computeInt32Size(5, getRight());
        }
        if (hasTop()) {
            size += CodedOutput
                    .computeInt32Size(6, getTop());
        }
        if (hasBottom()) {
            size += CodedOutput
                    .computeInt32Size(7, getBottom());
        }
        if (hasWidth()) {
            size += CodedOutput
                    .computeInt32Size(8, getWidth());
        }
        if (hasHeight()) {
            size += CodedOutput
                    .computeInt32Size(9, getHeight());
        }
        memoizedSerializedSize = size;
        return size;
    }


    /**
     * Each call gives a builder around a new, empty Placement.
     */
    public static PlacementBuilder newBuilder() {
        return PlacementBuilder.create();
    }


}
