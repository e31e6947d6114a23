/*
 * Builds a SectionEntry holding size, offset and type, each stored with its has-flag directly in
 * the message's fields. Values come from setters, from another SectionEntry or from a tagged
 * stream. The builder keeps one message until buildPartial hands it over and clears the reference.
 * build first asks the message's isInitialized. In the stream, tags 8, 16 and 24 are fields 1 to 3
 * as varints, 0 ends the input, and any other tag goes to parseUnknownField.
 */
package app.files;

import java.io.IOException;

public final class SectionEntryBuilder
        extends
        AbstractLiteMessage
{

    private SectionEntry result;

    private SectionEntryBuilder() {}

    static SectionEntryBuilder create() {
        SectionEntryBuilder builder = new SectionEntryBuilder();
        builder.result = new SectionEntry();
        return builder;
    }

    public SectionEntryBuilder cloneBuilder() {
        return create().mergeFrom(result);
    }

    public boolean isInitialized() {
        return result.isInitialized();
    }

    /**
     * The null test lets a second build fall through to buildPartial's IllegalStateException
     * instead of calling isInitialized on nothing.
     */
    public SectionEntry build() {
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    public SectionEntry buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        SectionEntry returnMe = result;
        result = null;
        return returnMe;
    }


    /**
     * Merging the shared default instance is skipped. Otherwise only the fields set in other
     * overwrite this builder's values.
     */
    public SectionEntryBuilder mergeFrom(SectionEntry other) {
        if (other == SectionEntry.getDefaultInstance()) {
            return this;
        }
        if (other.hasSize()) {
            setSize(other.getSize());
        }
        if (other.hasOffset()) {
            setOffset(other.getOffset());
        }
        if (other.hasType()) {
            setType(other.getType());
        }
        return this;
    }


    public SectionEntryBuilder mergeFromStream(CodedInput input,
                                           ExtensionRegistry extensionRegistry) throws IOException {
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
                case 24: {
                    setType(input.readInt32());
                    continue;
                }
            }

            // A false return from parseUnknownField stops parsing and keeps the fields read so
            // far.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
            }
        }
    }


    // int64 size = 1;
    public SectionEntryBuilder setSize(long value) {
        result.hasSize = true;
        result.size = value;
        return this;
    }


    // int64 offset = 2;
    public SectionEntryBuilder setOffset(long value) {
        result.hasOffset = true;
        result.offset = value;
        return this;
    }


    // int32 type = 3;
    public SectionEntryBuilder setType(int value) {
        result.hasType = true;
        result.type = value;
        return this;
    }


    @Override
    public MutableMessage mergeFrom(CodedInput in, ExtensionRegistry regs) throws IOException {
        return mergeFromStream(in, regs);
    }

    @Override
    public MessageBase mergeFromCoded(CodedInput input, ExtensionRegistry extensionRegistry) throws IOException {
        return mergeFromStream(input, extensionRegistry);
    }

    /**
     * Returns a copy of the current contents, not an empty builder.
     */
    @Override
    public AbstractLiteMessage newInstance() {
        return cloneBuilder();
    }
}
