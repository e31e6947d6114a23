/*
 * Holds one record with two required 64-bit numbers, size and offset, an optional name and a list
 * of Placement entries, and encodes them as numbered fields through CodedOutput. Each scalar pairs
 * a value with a has-flag. An unset field reads as 0 or the empty string, and writeTo and
 * getSerializedSize leave it out. CachedPageBuilder writes the package-private fields directly.
 * isInitialized then checks the two required flags and asks each placement in turn.
 */
package app.files;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Message with required size and offset, optional name, and a Placement list at field 5.
 * Field 4 is unused.
 */
public final class CachedPage
        extends
        AbstractMessage
{

    CachedPage() {
        initFields();
    }

    private CachedPage(boolean noInit) {}

    /**
     * Created with the no-init constructor, and before the static block below runs, since static
     * initializers run in textual order. CachedPageBuilder.mergeFrom compares against this exact
     * object so it can skip merging an empty message.
     */
    private static final CachedPage defaultInstance = new CachedPage(true);

    public static CachedPage getDefaultInstance() {
        return defaultInstance;
    }

    static {
        Bootstrap.init();
        defaultInstance.initFields();
    }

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


    boolean hasName;
    String name = "";


    public boolean hasName() {
        return hasName;
    }


    public String getName() {
        return name;
    }


    /**
     * Starts as the shared empty list. CachedPageBuilder swaps in an ArrayList on the first add or
     * merge, so messages with no placements all share one list object. The casts in the loops
     * below rely on the builder adding only Placement values.
     */
    List placements = Collections.emptyList();


    public List getPlacements() {
        return placements;
    }


    private void initFields() {}


    /**
     * name is not required. Every placement must be initialized too, so one placement lacking
     * left, right, top or bottom makes the whole CachedPage uninitialized.
     */
    public final boolean isInitialized() {
        if (!hasSize) {
            return false;
        }
        if (!hasOffset) {
            return false;
        }
        for (Placement element : (List<Placement>) getPlacements()) {
            if (!element.isInitialized()) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void writeTo(CodedOutput output)
            throws IOException {
        // Computing the size first fills memoizedSerializedSize, so later size queries return the
        // stored value without walking the fields again.
        getSerializedSize();
        if (hasSize()) {
            output.writeInt64(1, getSize());
        }
        if (hasOffset()) {
            output.writeInt64(2, getOffset());
        }
        if (hasName()) {
            output.writeString(3, getName());
        }
        // Each placement goes out as its own field 5 entry, in list order. An empty list writes
        // nothing.
        for (Placement element : (List<Placement>) getPlacements()) {
            output.writeMessage(5, element);
        }
    }


    /**
     * -1 marks a size not yet computed. Once a size is stored, getSerializedSize returns it at
     * once.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Only fields whose has-flag is set count. For example, a page with size and offset set
        // but no name or placements sums just the field 1 and field 2 terms.
        size = 0;
        if (hasSize()) {
            size += CodedOutput
                    .computeInt64Size(1, getSize());
        }
        if (hasOffset()) {
            size += CodedOutput
                    .computeInt64Size(2, getOffset());
        }
        if (hasName()) {
            size += CodedOutput
                    .computeStringSize(3, getName());
        }
        for (Placement element : (List<Placement>) getPlacements()) {
            size += CodedOutput
                    .computeMessageSize(5, element);
        }
        memoizedSerializedSize = size;
        return size;
    }


    /**
     * Each call returns a fresh builder that holds its own new CachedPage.
     */
    public static CachedPageBuilder newBuilder() {
        return CachedPageBuilder.create();
    }


}
