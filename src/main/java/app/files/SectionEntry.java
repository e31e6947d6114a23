/*
 * Section entry message with size, offset and type as fields 1 to 3. Only fields whose has-flag is
 * set are written, and the serialized size is computed once and cached. isInitialized requires all
 * three fields.
 */
package app.files;

import java.io.IOException;

public final class SectionEntry extends AbstractMessage {
    /**
     * Shared default instance, created through the private constructor that skips initFields.
     */
    private static final SectionEntry defaultInstance = new SectionEntry(true);
    boolean hasOffset;
    boolean hasSize;
    boolean hasType;
    long offset = 0;
    /**
     * A value of -1 means not yet computed; the cached size is never cleared afterwards.
     */
    private int memoizedSize = -1;
    long size = 0;
    int type = 0;

    private SectionEntry(boolean noInit) {
    }

    public static SectionEntryBuilder newBuilder() {
        return SectionEntryBuilder.create();
    }

    public static SectionEntry getDefaultInstance() {
        return defaultInstance;
    }

    static {
        Bootstrap.init();
        defaultInstance.initFields();
    }

    SectionEntry() {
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

    public boolean hasType() {
        return this.hasType;
    }

    public int getType() {
        return this.type;
    }

    private void initFields() {
    }

    /**
     * Each has-flag must be set, even when the value is 0: an entry built with an explicit type of
     * 0 passes, while one that never had its type set fails.
     */
    public final boolean isInitialized() {
        if (!this.hasSize) {
            return false;
        }
        if (!this.hasOffset) {
            return false;
        }
        if (!this.hasType) {
            return false;
        }
        return true;
    }

    @Override
    public void writeTo(CodedOutput codedOutput) throws IOException {
        // Fills memoizedSize before writing; the returned value is not used here.
        getSerializedSize();
        if (hasSize()) {
            codedOutput.writeInt64(1, getSize());
        }
        if (hasOffset()) {
            codedOutput.writeInt64(2, getOffset());
        }
        if (hasType()) {
            // Type is written as an int32 varint, while size and offset use int64.
            codedOutput.writeInt32(3, getType());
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
            size = CodedOutput.computeInt64Size(1, getSize());
        }
        if (hasOffset()) {
            size += CodedOutput.computeInt64Size(2, getOffset());
        }
        if (hasType()) {
            size += CodedOutput.computeInt32Size(3, getType());
        }
        this.memoizedSize = size;
        return size;
    }
}
