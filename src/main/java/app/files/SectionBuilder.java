/*
 * Builder that wraps one mutable Section. Setters set a field and its has-flag directly on that
 * instance. build checks isInitialized, makes the entries list read-only, hands the instance out
 * and nulls its own reference, so each builder produces one message. mergeFromStream decodes raw
 * wire tags into the same setters.
 */
package app.files;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class SectionBuilder extends AbstractLiteMessage {
    /**
     * Null once build or buildPartial has run; every later call through this builder relies on it
     * being non-null.
     */
    private Section message;

    private SectionBuilder() {
    }

    static SectionBuilder newBuilder() {
        SectionBuilder sectionBuilder = new SectionBuilder();
        sectionBuilder.message = new Section();
        return sectionBuilder;
    }

    @Override
    public AbstractLiteMessage newInstance() {
        return copy();
    }

    public SectionBuilder copy() {
        // Copies by merging the current message into a fresh builder; the entries go into a new
        // list, while the entry objects themselves are shared.
        return newBuilder().mergeFrom(this.message);
    }

    public boolean isInitialized() {
        return this.message.isInitialized();
    }

    public Section build() {
        // With the message already taken, this goes to buildPartial, so a second build reports
        // that build was already called rather than a missing field.
        if (this.message == null || isInitialized()) {
            return buildPartial();
        }
        throw newUninitializedMessageException(this.message);
    }

    public Section buildPartial() {
        if (this.message != null) {
            // The shared empty list is left as it is; any other list is wrapped so that the built
            // message's entries cannot be changed.
            if (this.message.entries != Collections.EMPTY_LIST) {
                this.message.entries = Collections.unmodifiableList(this.message.entries);
            }
            Section section = this.message;
            this.message = null;
            return section;
        }
        throw new IllegalStateException("build() has already been called on this Builder.");
    }

    public SectionBuilder mergeFrom(Section section) {
        // Identity check: merging the default instance returns at once, since it has no fields
        // set.
        if (section == Section.getDefaultInstance()) {
            return this;
        }
        if (section.hasSize()) {
            setSize(section.getSize());
        }
        if (section.hasOffset()) {
            setOffset(section.getOffset());
        }
        if (section.hasName()) {
            setName(section.getName());
        }
        if (section.hasLabel()) {
            setLabel(section.getLabel());
        }
        if (section.hasDataOffset()) {
            setDataOffset(section.getDataOffset());
        }
        // Entries are appended, never replaced, so merging the same section twice doubles its
        // entries.
        if (!section.entries.isEmpty()) {
            // The shared empty list is immutable and must be replaced before adding to it.
            if (this.message.entries.isEmpty()) {
                this.message.entries = new ArrayList();
            }
            this.message.entries.addAll(section.entries);
        }
        return this;
    }

    public SectionBuilder mergeFromStream(CodedInput input, ExtensionRegistry extensionRegistry) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each tag is the field number times 8 plus the wire type: 8, 16 and 40 are varint
            // fields 1, 2 and 5, while 26, 34 and 66 are length-delimited fields 3, 4 and 8 (66 =
            // 8*8+2).
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    setSize(input.readInt64());
                    break;
                case 16:
                    setOffset(input.readInt64());
                    break;
                case 26:
                    setName(input.readString());
                    break;
                case 34:
                    setLabel(input.readString());
                    break;
                case 40:
                    setDataOffset(input.readInt32());
                    break;
                case 66:
                    SectionEntryBuilder entryBuilder = SectionEntry.newBuilder();
                    input.readMessage(entryBuilder, extensionRegistry);
                    // buildPartial accepts a nested entry even when its required fields are
                    // missing.
                    addEntry(entryBuilder.buildPartial());
                    break;
                default:
                    // Unrecognized tags are handed to parseUnknownField, and parsing stops when it
                    // returns false.
                    if (!parseUnknownField(input, extensionRegistry, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public SectionBuilder setSize(long value) {
        this.message.hasSize = true;
        this.message.size = value;
        return this;
    }

    public SectionBuilder setOffset(long value) {
        this.message.hasOffset = true;
        this.message.offset = value;
        return this;
    }

    /**
     * A null name throws and leaves both the value and the has-flag unchanged; setLabel behaves
     * the same way.
     */
    public SectionBuilder setName(String value) {
        if (value != null) {
            this.message.hasName = true;
            this.message.name = value;
            return this;
        }
        throw new NullPointerException();
    }

    public SectionBuilder setLabel(String value) {
        if (value != null) {
            this.message.hasLabel = true;
            this.message.label = value;
            return this;
        }
        throw new NullPointerException();
    }

    public SectionBuilder setDataOffset(int value) {
        this.message.hasDataOffset = true;
        this.message.dataOffset = value;
        return this;
    }

    public SectionBuilder addEntry(SectionEntry sectionEntry) {
        if (sectionEntry != null) {
            if (this.message.entries.isEmpty()) {
                this.message.entries = new ArrayList();
            }
            this.message.entries.add(sectionEntry);
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * Unlike the stream path, this finishes the entry with builder.build() rather than
     * buildPartial.
     */
    public SectionBuilder addEntry(SectionEntryBuilder builder) {
        if (this.message.entries.isEmpty()) {
            this.message.entries = new ArrayList();
        }
        this.message.entries.add(builder.build());
        return this;
    }

    /**
     * Both inherited merge entry points decode through mergeFromStream.
     */
    @Override
    public MutableMessage mergeFrom(CodedInput codedInput, ExtensionRegistry extensionRegistry) throws IOException {
        return mergeFromStream(codedInput, extensionRegistry);
    }

    @Override
    public MessageBase mergeFromCoded(CodedInput codedInput, ExtensionRegistry extensionRegistry) throws IOException {
        return mergeFromStream(codedInput, extensionRegistry);
    }
}
