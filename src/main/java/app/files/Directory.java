/*
 * Describes one file listing with four required scalars, size, dateModified, fileName and version,
 * and five lists of nested messages, each encoded under its own field number. Each scalar pairs a
 * value with a has-flag, so an unset field reads as 0 or the empty string and is left out of the
 * encoding. isInitialized checks the flags and then every nested element, so completeness is
 * judged across the whole tree. writeTo and getSerializedSize visit the same fields in the same
 * order.
 */
package app.files;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public final class Directory
        extends
        AbstractMessage
{

    Directory() {
        initFields();
    }

    private Directory(boolean noInit) {}

    /**
     * Created with the no-init constructor. DirectoryBuilder.mergeFrom compares against this exact
     * object to skip an empty merge.
     */
    private static final Directory defaultInstance = new Directory(true);

    public static Directory getDefaultInstance() {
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


    boolean hasDateModified;
    long dateModified = 0L;


    public boolean hasDateModified() {
        return hasDateModified;
    }


    public long getDateModified() {
        return dateModified;
    }


    boolean hasFileName;
    String fileName = "";


    public boolean hasFileName() {
        return hasFileName;
    }


    public String getFileName() {
        return fileName;
    }


    boolean hasVersion;
    int version = 0;


    public boolean hasVersion() {
        return hasVersion;
    }


    public int getVersion() {
        return version;
    }


    /**
     * Each list is a raw List that starts as the shared empty list. The casts below rely on
     * DirectoryBuilder adding only the matching type to each list: Section to tables,
     * CachedPicture to pictures, Attachment to notes, CachedPage to pages and FileRecord to
     * linkMaps.
     */
    List tables = Collections.emptyList();


    public List getTables() {
        return tables;
    }


    List pictures = Collections.emptyList();


    public List getPictures() {
        return pictures;
    }


    List notes = Collections.emptyList();


    public List getNotes() {
        return notes;
    }


    List pages = Collections.emptyList();


    public List getPages() {
        return pages;
    }


    List linkMaps = Collections.emptyList();


    public List getLinkMaps() {
        return linkMaps;
    }


    private void initFields() {}


    /**
     * Returns false at the first missing required flag or the first uninitialized element. For
     * example, a CachedPage in pages whose Placement lacks bottom makes the whole Directory fail.
     */
    public final boolean isInitialized() {
        if (!hasSize) {
            return false;
        }
        if (!hasDateModified) {
            return false;
        }
        if (!hasFileName) {
            return false;
        }
        if (!hasVersion) {
            return false;
        }
        for (Section element : (List<Section>) getTables()) {
            if (!element.isInitialized()) {
                return false;
            }
        }
        for (CachedPicture element : (List<CachedPicture>) getPictures()) {
            if (!element.isInitialized()) {
                return false;
            }
        }
        for (Attachment element : (List<Attachment>) getNotes()) {
            if (!element.isInitialized()) {
                return false;
            }
        }
        for (CachedPage element : (List<CachedPage>) getPages()) {
            if (!element.isInitialized()) {
                return false;
            }
        }
        for (FileRecord element : (List<FileRecord>) getLinkMaps()) {
            if (!element.isInitialized()) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void writeTo(CodedOutput output)
            throws IOException {
        // Fills the memoized size before any field is written.
        getSerializedSize();
        if (hasSize()) {
            output.writeInt64(1, getSize());
        }
        if (hasDateModified()) {
            output.writeInt64(2, getDateModified());
        }
        if (hasFileName()) {
            output.writeString(3, getFileName());
        }
        // version is written with writeInt32 as field 4, while the other two numbers use
        // writeInt64.
        if (hasVersion()) {
            output.writeInt32(4, getVersion());
        }
        // The lists follow at fields 8 to 12, each element as a separate entry in list order.
        // Fields 5 to 7 are never written.
        for (Section element : (List<Section>) getTables()) {
            output.writeMessage(8, element);
        }
        for (CachedPicture element : (List<CachedPicture>) getPictures()) {
            output.writeMessage(9, element);
        }
        for (Attachment element : (List<Attachment>) getNotes()) {
            output.writeMessage(10, element);
        }
        for (CachedPage element : (List<CachedPage>) getPages()) {
            output.writeMessage(11, element);
        }
        for (FileRecord element : (List<FileRecord>) getLinkMaps()) {
            output.writeMessage(12, element);
        }
    }


    /**
     * -1 marks a size not yet computed. Once a size is stored, getSerializedSize returns it
     * without summing again.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        // Adds one term for each set scalar and one for each list element. For example, all four
        // scalars plus two tables and one page gives seven terms.
        size = 0;
        if (hasSize()) {
            size += CodedOutput
                    .computeInt64Size(1, getSize());
        }
        if (hasDateModified()) {
            size += CodedOutput
                    .computeInt64Size(2, getDateModified());
        }
        if (hasFileName()) {
            size += CodedOutput
                    .computeStringSize(3, getFileName());
        }
        if (hasVersion()) {
            size += CodedOutput
                    .computeInt32Size(4, getVersion());
        }
        for (Section element : (List<Section>) getTables()) {
            size += CodedOutput
                    .computeMessageSize(8, element);
        }
        for (CachedPicture element : (List<CachedPicture>) getPictures()) {
            size += CodedOutput
                    .computeMessageSize(9, element);
        }
        for (Attachment element : (List<Attachment>) getNotes()) {
            size += CodedOutput
                    .computeMessageSize(10, element);
        }
        for (CachedPage element : (List<CachedPage>) getPages()) {
            size += CodedOutput
                    .computeMessageSize(11, element);
        }
        for (FileRecord element : (List<FileRecord>) getLinkMaps()) {
            size += CodedOutput
                    .computeMessageSize(12, element);
        }
        memoizedSerializedSize = size;
        return size;
    }


    /**
     * Returns a fresh builder that holds its own empty Directory.
     */
    public static DirectoryBuilder newBuilder() {
        return DirectoryBuilder.create();
    }


}
