/*
 * Fills one CachedArea, either field by field through the setters or from encoded input through
 * mergeFromCoded, which maps each tag to the matching setter. Each setter sets the value and its
 * has-flag together on the held message. build checks that every required field was set before
 * handing the message over; buildPartial hands it over unchecked. After either, result is null and
 * every setter or merge on this builder fails with a NullPointerException.
 */
package app.files;

import java.io.IOException;

/**
 * Builder for CachedArea. It owns one CachedArea until build or buildPartial hands it over, and
 * yields only one message.
 */
public final class CachedAreaBuilder
        extends
        AbstractLiteMessage
{

    /**
     * Null once build or buildPartial has handed the message over.
     */
    private CachedArea result;

    private CachedAreaBuilder() {}

    static CachedAreaBuilder create() {
        CachedAreaBuilder builder = new CachedAreaBuilder();
        builder.result = new CachedArea();
        return builder;
    }


    public CachedArea build() {
        // The null check lets a second build() reach the IllegalStateException.
        if (result != null && !result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    /**
     * Skips the required-field check, so the caller may get a CachedArea with fields unset.
     */
    public CachedArea buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        CachedArea returnMe = result;
        // Dropping the reference keeps this builder from changing the message after it is handed
        // over.
        result = null;
        return returnMe;
    }


    @Override
    public MessageBase mergeFromCoded(CodedInput input, ExtensionRegistry extensionRegistry) throws IOException {
        // Reads tag after tag until the end marker or a field parseUnknownField declines; a field
        // seen twice keeps its last value.
        while (true) {
            int tag = input.readTag();
            // All fields are varints: tag = field number × 8, 8 to 64. 0 means end of input.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // setLength sets the size field, field 1.
                    setLength(input.readInt64());
                    continue;
                case 16:
                    setOffset(input.readInt64());
                    continue;
                case 24:
                    setLeft(input.readInt32());
                    continue;
                case 32:
                    setRight(input.readInt32());
                    continue;
                case 40:
                    setTop(input.readInt32());
                    continue;
                case 48:
                    setBottom(input.readInt32());
                    continue;
                case 56:
                    setExtra(input.readInt32());
                    continue;
                case 64:
                    // Tag 64 = 8 << 3 with wire type 0, the bool link field.
                    setLink(input.readBool());
                    continue;
            }
            // A false return stops parsing and keeps what was read so far.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
            }
        }
    }


    // required int64 size = 1;
    public CachedAreaBuilder setLength(long value) {
        // The flag is set with the value so writeTo and isInitialized see the field as present.
        result.hasSize = true;
        result.size = value;
        return this;
    }

    // required int64 offset = 2;
    public CachedAreaBuilder setOffset(long value) {
        result.hasOffset = true;
        result.offset = value;
        return this;
    }

    // required int32 left = 3;
    public CachedAreaBuilder setLeft(int value) {
        result.hasLeft = true;
        result.left = value;
        return this;
    }

    // required int32 right = 4;
    public CachedAreaBuilder setRight(int value) {
        result.hasRight = true;
        result.right = value;
        return this;
    }

    // required int32 top = 5;
    public CachedAreaBuilder setTop(int value) {
        result.hasTop = true;
        result.top = value;
        return this;
    }

    // required int32 bottom = 6;
    public CachedAreaBuilder setBottom(int value) {
        result.hasBottom = true;
        result.bottom = value;
        return this;
    }

    // required int32 extra = 7;
    public CachedAreaBuilder setExtra(int value) {
        result.hasExtra = true;
        result.extra = value;
        return this;
    }

    // required bool link = 8;
    public CachedAreaBuilder setLink(boolean value) {
        result.hasLink = true;
        result.link = value;
        return this;
    }
}
