/*
 * Builds a Directory from setters, by merging another Directory, or by decoding tagged fields, and
 * writes directly into the message's package-private fields. It holds one Directory until
 * buildPartial hands it over and clears the reference. build first requires every scalar flag and
 * every nested element to be initialized. Each list starts as the shared empty list, becomes an
 * ArrayList on its first add or merge, and is wrapped as unmodifiable at build time. Nested
 * messages decoded from the stream are built partially, so their completeness is judged only
 * later, by Directory.isInitialized.
 */
package app.files;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class DirectoryBuilder
        extends
        AbstractLiteMessage
{

    /**
     * Becomes null after build or buildPartial. Every other method reads or writes through this
     * reference.
     */
    private Directory result;

    private DirectoryBuilder() {}

    static DirectoryBuilder create() {
        DirectoryBuilder builder = new DirectoryBuilder();
        builder.result = new Directory();
        return builder;
    }

    /**
     * The new builder starts from an empty Directory and copies only the set fields. List contents
     * are added to its own fresh ArrayLists.
     */
    public DirectoryBuilder cloneBuilder() {
        return create().mergeFrom(result);
    }

    public boolean isInitialized() {
        return result.isInitialized();
    }


    public Directory build() {
        // Skipping the check when result is null lets buildPartial report a repeated build with
        // IllegalStateException.
        if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return buildPartial();
    }

    public Directory buildPartial() {
        if (result == null) {
            throw new IllegalStateException(
                    "build() has already been called on this Builder.");
        }
        // A list that still is the shared empty one is already immutable. Each list the builder
        // grew is wrapped, so holders of the Directory cannot add to it.
        if (result.tables != Collections.EMPTY_LIST) {
            result.tables =
                    Collections.unmodifiableList(result.tables);
        }
        if (result.pictures != Collections.EMPTY_LIST) {
            result.pictures =
                    Collections.unmodifiableList(result.pictures);
        }
        if (result.notes != Collections.EMPTY_LIST) {
            result.notes =
                    Collections.unmodifiableList(result.notes);
        }
        if (result.pages != Collections.EMPTY_LIST) {
            result.pages =
                    Collections.unmodifiableList(result.pages);
        }
        if (result.linkMaps != Collections.EMPTY_LIST) {
            result.linkMaps =
                    Collections.unmodifiableList(result.linkMaps);
        }
        // Clearing result means later setters on this builder cannot alter the returned Directory.
        Directory returnMe = result;
        result = null;
        return returnMe;
    }


    public DirectoryBuilder mergeFrom(Directory other) {
        // Merging the shared default instance changes nothing, since it has no flags set and all
        // its lists are empty.
        if (other == Directory.getDefaultInstance()) {
            return this;
        }
        // A scalar set in other overwrites this builder's value. A scalar unset in other leaves
        // this builder's value as it is.
        if (other.hasSize()) {
            setSize(other.getSize());
        }
        if (other.hasDateModified()) {
            setDateModified(other.getDateModified());
        }
        if (other.hasFileName()) {
            setFileName(other.getFileName());
        }
        if (other.hasVersion()) {
            setVersion(other.getVersion());
        }
        // Lists are appended, not replaced: merging two tables into a builder holding one
        // gives three. The current list may be the immutable shared empty one, hence the fresh
        // ArrayList before addAll.
        if (!other.tables.isEmpty()) {
            if (result.tables.isEmpty()) {
                result.tables = new ArrayList();
            }
            result.tables.addAll(other.tables);
        }
        if (!other.pictures.isEmpty()) {
            if (result.pictures.isEmpty()) {
                result.pictures = new ArrayList();
            }
            result.pictures.addAll(other.pictures);
        }
        if (!other.notes.isEmpty()) {
            if (result.notes.isEmpty()) {
                result.notes = new ArrayList();
            }
            result.notes.addAll(other.notes);
        }
        if (!other.pages.isEmpty()) {
            if (result.pages.isEmpty()) {
                result.pages = new ArrayList();
            }
            result.pages.addAll(other.pages);
        }
        if (!other.linkMaps.isEmpty()) {
            if (result.linkMaps.isEmpty()) {
                result.linkMaps = new ArrayList();
            }
            result.linkMaps.addAll(other.linkMaps);
        }
        return this;
    }


    public DirectoryBuilder mergeFromStream(CodedInput input,
                                               ExtensionRegistry extensionRegistry) throws IOException {
        // Each tag is the field number times eight plus a wire type. So 8, 16 and 32 are the
        // varint fields 1, 2 and 4, 26 is the fileName string at field 3, and 66 to 98, in steps
        // of 8, are the list fields 8 to 12.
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
                    setDateModified(input.readInt64());
                    continue;
                }
                case 26: {
                    setFileName(input.readString());
                    continue;
                }
                case 32: {
                    setVersion(input.readInt32());
                    continue;
                }
                // Each nested message is read into its own new builder and appended with
                // buildPartial, so a missing required field inside it does not stop decoding.
                case 66: {
                    SectionBuilder subBuilder = Section.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addTable(subBuilder.buildPartial());
                    continue;
                }
                case 74: {
                    CachedPictureBuilder subBuilder = CachedPicture.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addPicture(subBuilder.buildPartial());
                    continue;
                }
                case 82: {
                    AttachmentBuilder subBuilder = Attachment.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addNote(subBuilder.buildPartial());
                    continue;
                }
                case 90: {
                    CachedPageBuilder subBuilder = CachedPage.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addPage(subBuilder.buildPartial());
                    continue;
                }
                case 98: {
                    FileRecordBuilder subBuilder = FileRecord.newBuilder();
                    input.readMessage(subBuilder, extensionRegistry);
                    addLinkMap(subBuilder.buildPartial());
                    continue;
                }
            }

            // Tags not listed above, including those for fields 5 to 7, go to parseUnknownField. A
            // false return ends parsing with what has been read so far.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
            }
        }
    }


    // required int64 size = 1;
    public DirectoryBuilder setSize(long value) {
        result.hasSize = true;
        result.size = value;
        return this;
    }


    // required int64 dateModified = 2;
    public DirectoryBuilder setDateModified(long value) {
        result.hasDateModified = true;
        result.dateModified = value;
        return this;
    }


    // required string fileName = 3;
    public DirectoryBuilder setFileName(String value) {
        // A null file name throws before the flag is set, so the builder keeps its previous
        // fileName and flag.
        if (value == null) {
            throw new NullPointerException();
        }
        result.hasFileName = true;
        result.fileName = value;
        return this;
    }


    // required int32 version = 4;
    public DirectoryBuilder setVersion(int value) {
        result.hasVersion = true;
        result.version = value;
        return this;
    }


    // repeated Section tables = 8;
    public DirectoryBuilder addTable(Section value) {
        // The null check comes before the list swap, so a rejected value leaves tables unchanged.
        // The swap is needed because the shared empty list cannot grow.
        if (value == null) {
            throw new NullPointerException();
        }
        if (result.tables.isEmpty()) {
            result.tables = new ArrayList();
        }
        result.tables.add(value);
        return this;
    }

    /**
     * Builder overloads call build, so an incomplete Section throws here, and the given builder is
     * consumed.
     */
    public DirectoryBuilder addTable(SectionBuilder builderForValue) {
        if (result.tables.isEmpty()) {
            result.tables = new ArrayList();
        }
        result.tables.add(builderForValue.build());
        return this;
    }


    // repeated CachedPicture pictures = 9;
    public DirectoryBuilder addPicture(CachedPicture value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (result.pictures.isEmpty()) {
            result.pictures = new ArrayList();
        }
        result.pictures.add(value);
        return this;
    }

    /**
     * As with tables, an incomplete picture throws here, and its builder cannot be used for a
     * second picture.
     */
    public DirectoryBuilder addPicture(CachedPictureBuilder builderForValue) {
        if (result.pictures.isEmpty()) {
            result.pictures = new ArrayList();
        }
        result.pictures.add(builderForValue.build());
        return this;
    }


    // repeated Attachment notes = 10;
    public DirectoryBuilder addNote(Attachment value) {
        // Notes have no builder overload; only built Attachment values are accepted.
        if (value == null) {
            throw new NullPointerException();
        }
        if (result.notes.isEmpty()) {
            result.notes = new ArrayList();
        }
        result.notes.add(value);
        return this;
    }


    // repeated CachedPage pages = 11;
    public DirectoryBuilder addPage(CachedPage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (result.pages.isEmpty()) {
            result.pages = new ArrayList();
        }
        result.pages.add(value);
        return this;
    }

    /**
     * A page builder whose placements are incomplete fails here too, because CachedPage's build
     * check also covers its placements.
     */
    public DirectoryBuilder addPage(CachedPageBuilder builderForValue) {
        if (result.pages.isEmpty()) {
            result.pages = new ArrayList();
        }
        result.pages.add(builderForValue.build());
        return this;
    }


    // repeated FileRecord linkMaps = 12;
    public DirectoryBuilder addLinkMap(FileRecord value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (result.linkMaps.isEmpty()) {
            result.linkMaps = new ArrayList();
        }
        result.linkMaps.add(value);
        return this;
    }

    /**
     * The record is built here, so a missing required field throws before anything is added. By
     * then the list may already have been swapped to an empty ArrayList.
     */
    public DirectoryBuilder addLinkMap(FileRecordBuilder builderForValue) {
        if (result.linkMaps.isEmpty()) {
            result.linkMaps = new ArrayList();
        }
        result.linkMaps.add(builderForValue.build());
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

    /**
     * Returns a copy of the current contents rather than an empty builder.
     */
    @Override
    public AbstractLiteMessage newInstance() {
        return cloneBuilder();
    }
}
