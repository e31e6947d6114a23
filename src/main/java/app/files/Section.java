/*
 * Section record that writeTo serializes as fields 1 to 5 followed by one field-8 message for each
 * entry. getSerializedSize computes the byte count once and caches it. Instances are filled in by
 * SectionBuilder, which writes the fields and has-flags directly and then hands the object over.
 */
package app.files;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Message with optional size, offset, name, label and dataOffset and repeated entries; the has
 * flags decide what is written, so a field set to its default value is still written.
 */
public final class Section extends AbstractMessage {
    /**
     * SectionBuilder.mergeFrom compares against this shared instance by identity and merges
     * nothing from it.
     */
    private static final Section defaultInstance = new Section(true);
    boolean hasDataOffset;
    boolean hasLabel;
    boolean hasName;
    boolean hasOffset;
    boolean hasSize;
    int dataOffset = 0;
    String label = "";
    /**
     * Starts as the shared immutable empty list; the builder swaps in an ArrayList before its
     * first add.
     */
    List entries = Collections.emptyList();
    /**
     * A value of -1 means not yet computed; nothing resets it, so the fields must not change after
     * the first size call.
     */
    private int memoizedSize = -1;
    String name = "";
    long offset = 0;
    long size = 0;

    /**
     * Private constructor that skips initFields, used only to create the default instance.
     */
    private Section(boolean noInit) {
    }

    public static SectionBuilder newBuilder() {
        return SectionBuilder.newBuilder();
    }

    public static Section getDefaultInstance() {
        return defaultInstance;
    }

    static {
        // The Bootstrap hook runs first, then the default instance gets the same initFields call
        // that the package constructor makes.
        Bootstrap.init();
        defaultInstance.initFields();
    }

    Section() {
        initFields();
    }

    public boolean hasSize() {
        return this.hasSize;
    }

    public long getSize() {
        return this.size;
    }

    public boolean hasOffset() {
        return this.hasOffset;
    }

    public long getOffset() {
        return this.offset;
    }

    public boolean hasName() {
        return this.hasName;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasLabel() {
        return this.hasLabel;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean hasDataOffset() {
        return this.hasDataOffset;
    }

    public int getDataOffset() {
        return this.dataOffset;
    }

    public List getEntries() {
        return this.entries;
    }

    private void initFields() {
    }

    /**
     * Size and offset are required and every entry must be initialized; name, label and dataOffset
     * are optional.
     */
    public final boolean isInitialized() {
        // Size and offset are both required: size set but offset unset gives false, and a missing
        // size gives false whatever else is set.
        if (this.hasSize) {
            if (!this.hasOffset) {
                return false;
            }
            for (SectionEntry entry : (List<SectionEntry>) getEntries()) {
                if (!entry.isInitialized()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void writeTo(CodedOutput codedOutput) throws IOException {
        // Called for its side effect: it fills memoizedSize before any bytes are written.
        getSerializedSize();
        if (hasSize()) {
            codedOutput.writeInt64(1, getSize());
        }
        if (hasOffset()) {
            codedOutput.writeInt64(2, getOffset());
        }
        if (hasName()) {
            codedOutput.writeString(3, getName());
        }
        if (hasLabel()) {
            codedOutput.writeString(4, getLabel());
        }
        if (hasDataOffset()) {
            codedOutput.writeInt32(5, getDataOffset());
        }
        for (SectionEntry entry : (List<SectionEntry>) getEntries()) {
            // Each entry is written as its own field-8 message, in list order.
            codedOutput.writeMessage(8, entry);
        }
    }

    @Override
    public int getSerializedSize() {
        int memoized = this.memoizedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        if (hasSize()) {
            // The first field assigns rather than adds, because size starts at 0.
            size = CodedOutput.computeInt64Size(1, getSize());
        }
        if (hasOffset()) {
            size += CodedOutput.computeInt64Size(2, getOffset());
        }
        if (hasName()) {
            size += CodedOutput.computeStringSize(3, getName());
        }
        if (hasLabel()) {
            size += CodedOutput.computeStringSize(4, getLabel());
        }
        if (hasDataOffset()) {
            size += CodedOutput.computeInt32Size(5, getDataOffset());
        }
        for (SectionEntry entry : (List<SectionEntry>) getEntries()) {
            size += CodedOutput.computeMessageSize(8, entry);
        }
        this.memoizedSize = size;
        return size;
    }
}
