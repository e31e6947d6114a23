/*
 * Fills one CachedPicture, either field by field through the setters or from encoded input through
 * mergeFromCoded, which maps each tag to the matching setter. Each setter sets the value and its
 * has-flag together on the held message. build checks that all ten required fields were set before
 * handing the message over; buildPartial hands it over unchecked. After either, result is null and
 * further setters fail with a NullPointerException.
 */
package app.files;

import java.io.IOException;

/**
 * Builder for CachedPicture. It owns one CachedPicture until build or buildPartial hands it over,
 * and yields only one message.
 */
public final class CachedPictureBuilder
        extends
        AbstractLiteMessage
{

    /**
     * Null once build or buildPartial has handed the message over.
     */
    private CachedPicture result;

    private CachedPictureBuilder() {}

    static CachedPictureBuilder create() {
        CachedPictureBuilder builder = new CachedPictureBuilder();
        builder.result = new CachedPicture();
        return builder;
    }


    /**
     * Throws when any required field is unset; name may stay unset.
     */
    public CachedPicture build() {
        // The null check lets a second build() reach the IllegalStateException.
        if (result != null && !result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    /**
     * Skips the required-field check, so the caller may get a picture with fields unset.
     */
    public CachedPicture buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        CachedPicture returnMe = result;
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
            // Tag = field << 3 | wire type: 8 and 16 int64, 26 the name string, 32 to 88 int32
            // fields 4 to 11. 0 means end of input.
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
                case 26:
                    // Tag 26 = 3 << 3 | 2: field 3 with the length-delimited wire type used for
                    // strings.
                    setName(input.readString());
                    continue;
                case 32:
                    setLeft(input.readInt32());
                    continue;
                case 40:
                    setRight(input.readInt32());
                    continue;
                case 48:
                    setTop(input.readInt32());
                    continue;
                case 56:
                    setBottom(input.readInt32());
                    continue;
                case 64:
                    setAnchorSize(input.readInt32());
                    continue;
                case 72:
                    setAnchorOffset(input.readInt32());
                    continue;
                case 80:
                    setDataLength(input.readInt32());
                    continue;
                case 88:
                    // Tag 88 = 11 << 3, the last field, dataOffset.
                    setDataOffset(input.readInt32());
                    continue;
            }
            // A false return stops parsing and keeps what was read so far; a true return reads the
            // next tag.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
            }
        }
    }


    // required int64 size = 1;
    public CachedPictureBuilder setLength(long value) {
        result.hasSize = true;
        result.size = value;
        return this;
    }

    // required int64 offset = 2;
    public CachedPictureBuilder setOffset(long value) {
        result.hasOffset = true;
        result.offset = value;
        return this;
    }

    // optional string name = 3;
    public CachedPictureBuilder setName(String value) {
        // Null is rejected so name is never null once hasName is set.
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasName = true;
        result.name = value;
        return this;
    }

    // required int32 left = 4;
    public CachedPictureBuilder setLeft(int value) {
        result.hasLeft = true;
        result.left = value;
        return this;
    }

    // required int32 right = 5;
    public CachedPictureBuilder setRight(int value) {
        result.hasRight = true;
        result.right = value;
        return this;
    }

    // required int32 top = 6;
    public CachedPictureBuilder setTop(int value) {
        result.hasTop = true;
        result.top = value;
        return this;
    }

    // required int32 bottom = 7;
    public CachedPictureBuilder setBottom(int value) {
        result.hasBottom = true;
        result.bottom = value;
        return this;
    }

    // required int32 anchorSize = 8;
    public CachedPictureBuilder setAnchorSize(int value) {
        result.hasAnchorSize = true;
        result.anchorSize = value;
        return this;
    }

    // required int32 anchorOffset = 9;
    public CachedPictureBuilder setAnchorOffset(int value) {
        result.hasAnchorOffset = true;
        result.anchorOffset = value;
        return this;
    }

    // required int32 dataLength = 10;
    public CachedPictureBuilder setDataLength(int value) {
        // The flag is set with the value so writeTo and isInitialized see the field as present.
        result.hasDataLength = true;
        result.dataLength = value;
        return this;
    }

    // required int32 dataOffset = 11;
    public CachedPictureBuilder setDataOffset(int value) {
        result.hasDataOffset = true;
        result.dataOffset = value;
        return this;
    }
}
