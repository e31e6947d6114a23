/*
 * Builds a Placement from setters, from another Placement or from a tagged stream, storing each
 * value and its has-flag straight into the message's fields. A value set twice keeps the last one,
 * whether it came from a setter, a merge or a repeated tag. Placement has only scalars, so
 * buildPartial just hands the message over and clears the reference. build adds the check that
 * size, offset and the four edges are set.
 */
package app.files;

import java.io.IOException;

public final class PlacementBuilder
        extends
        AbstractLiteMessage
{

    private Placement result;

    private PlacementBuilder() {}

    static PlacementBuilder create() {
        PlacementBuilder builder = new PlacementBuilder();
        builder.result = new Placement();
        return builder;
    }

    /**
     * Copies only the set fields into a fresh builder, so the copy's flags match this builder's.
     */
    public PlacementBuilder cloneBuilder() {
        return create().mergeFrom(result);
    }

    public boolean isInitialized() {
        return result.isInitialized();
    }


    public Placement build() {
        // When result is null the check is skipped, so buildPartial can raise
        // IllegalStateException for a second build.
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    /**
     * Hands the message over even if required fields are missing. CachedPageBuilder's stream path
     * uses this and leaves the check to CachedPage.isInitialized.
     */
    public Placement buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        Placement returnMe = result;
        result = null;
        return returnMe;
    }


    public PlacementBuilder mergeFrom(Placement other) {
        // Identity check against the shared default skips a merge that would copy nothing.
        if (other == Placement.getDefaultInstance()) {
            return this;
        }
        // Only fields set in other overwrite. For example, merging one that has just width 10
        // keeps this builder's edges and changes width alone.
        if (other.hasSize()) {
            setSize(other.getSize());
        }
        if (other.hasOffset()) {
            setOffset(other.getOffset());
        }
        if (other.hasLeft()) {
            setLeft(other.getLeft());
        }
        if (other.hasRight()) {
            setRight(other.getRight());
        }
        if (other.hasTop()) {
            setTop(other.getTop());
        }
        if (other.hasBottom()) {
            setBottom(other.getBottom());
        }
        if (other.hasWidth()) {
            setWidth(other.getWidth());
        }
        if (other.hasHeight()) {
            setHeight(other.getHeight());
        }
        return this;
    }


    public PlacementBuilder mergeFromStream(CodedInput input,
                                               ExtensionRegistry extensionRegistry) throws IOException {
        // Each tag is the field number times eight, and all fields here are varints. So 8 and 16
        // are fields 1 and 2, and 32 to 72 are fields 4 to 9. Tag 0 means the input is exhausted.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    setSize(input.readInt64());
                    continue;
                }
                case 16: {
                    setOffset(input.readInt64());
                    continue;
                }
                case 32: {
                    setLeft(input.readInt32());
                    continue;
                }
                case 40: {
                    setRight(input.readInt32());
                    continue;
                }
                case 48: {
                    setTop(input.readInt32());
                    continue;
                }
                case 56: {
                    setBottom(input.readInt32());
                    continue;
                }
                case 64: {
                    setWidth(input.readInt32());
                    continue;
                }
                case 72: {
                    setHeight(input.readInt32());
                    continue;
                }
            }

            // Any other tag, including one for field 3, goes to parseUnknownField. A false return
            // ends parsing with the fields read so far.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
            }
        }
    }


    // required int64 size = 1;
    public PlacementBuilder setSize(long value) {
        result.hasSize = true;
        result.size = value;
        return this;
    }


    // required int64 offset = 2;
    public PlacementBuilder setOffset(long value) {
        result.hasOffset = true;
        result.offset = value;
        return this;
    }


    // required int32 left = 4;
    public PlacementBuilder setLeft(int value) {
        result.hasLeft = true;
        result.left = value;
        return this;
    }


    // required int32 right = 5;
    public PlacementBuilder setRight(int value) {
        result.hasRight = true;
        result.right = value;
        return this;
    }


    // required int32 top = 6;
    public PlacementBuilder setTop(int value) {
        result.hasTop = true;
        result.top = value;
        return this;
    }


    // required int32 bottom = 7;
    public PlacementBuilder setBottom(int value) {
        result.hasBottom = true;
        result.bottom = value;
        return this;
    }


    // optional int32 width = 8;
    public PlacementBuilder setWidth(int value) {
        // isInitialized does not check width or height, so a Placement counts as complete without
        // them.
        result.hasWidth = true;
        result.width = value;
        return this;
    }


    // optional int32 height = 9;
    public PlacementBuilder setHeight(int value) {
        result.hasHeight = true;
        result.height = value;
        return this;
    }


    /**
     * Both CodedInput entry points share mergeFromStream.
     */
    @Override
    public MutableMessage mergeFrom(CodedInput in, ExtensionRegistry regs) throws IOException {
        return mergeFromStream(in, regs);
    }

    @Override
    public MessageBase mergeFromCoded(CodedInput input, ExtensionRegistry extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public AbstractLiteMessage newInstance() {
        return cloneBuilder();
    }
}
