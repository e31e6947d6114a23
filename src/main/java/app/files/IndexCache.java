/*
 * Keeps a persistent index of parsed documents so that reopening a known file can skip parsing.
 * loadIndex reads an Archive from disk into cache, and drops it when its version differs from the
 * one the caller expects. loadDocument looks in that archive for an entry with the same file name
 * and length. On a hit, readFromIndex rebuilds the Document from the entry; on a miss, the file is
 * parsed and populateCache records it in builder. saveIndex writes builder's archive only when
 * populateCache has run since the last loadIndex, so loadIndex should come before any loadDocument
 * call.
 */
package app.files;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class IndexCache {
    /**
     * Archive read by loadIndex; null before that or after a version mismatch, and then every
     * lookup misses.
     */
    private Archive cache;
    /**
     * Created on the first populateCache call and seeded with every entry of cache at that moment,
     * so an index loaded afterwards is not copied in; this is what saveIndex writes.
     */
    private ArchiveBuilder builder;
    /**
     * Set by populateCache and cleared by loadIndex; saveIndex writes nothing while it is false.
     */
    private boolean dirty = false;

    /**
     * Appends one directory entry built from the parsed document and file to builder; nothing is
     * deduplicated, so recording the same file twice stores two entries and loadDocument uses
     * whichever comes first.
     */
    public void populateCache(Document document, File file) {
        this.dirty = true;
        if (this.builder == null) {
            this.builder = Archive.newBuilder();
            // Saved archives carry version 2, so a later loadIndex called with any other version
            // discards them.
            this.builder.setVersion(2);
            this.builder.setDateCreated(System.currentTimeMillis());
            // Copying the loaded entries keeps files recorded in earlier sessions in the archive
            // that saveIndex writes.
            if (this.cache != null) {
                for (Directory entry : (List<Directory>) this.cache.getEntriesList()) {
                    this.builder.addEntry(entry);
                }
            }
        }
        DirectoryBuilder directoryBuilder = Directory.newBuilder();
        long dateCreated = document.getDateCreated();
        // A document date of 0 counts as missing, so the file's last-modified time is stored
        // instead; readFromIndex restores this value as the document's dateModified.
        if (dateCreated == 0) {
            dateCreated = file.lastModified();
        }
        directoryBuilder.setDateModified(dateCreated);
        // File length and name are the key that loadDocument matches on.
        directoryBuilder.setSize(file.length());
        directoryBuilder.setVersion(document.getVersion());
        directoryBuilder.setFileName(file.getName());
        for (Page page : (List<Page>) document.getPages()) {
            CachedPageBuilder pageBuilder = CachedPage.newBuilder();
            pageBuilder.setSize(page.getLength());
            pageBuilder.setOffset(page.getOffset());
            if (page.getName() != null) {
                pageBuilder.setName(page.getName());
            }
            for (Block block : (List<Block>) page.getBlocks()) {
                PlacementBuilder placementBuilder = Placement.newBuilder();
                placementBuilder.setSize(block.length);
                placementBuilder.setOffset(block.offset);
                placementBuilder.setLeft(block.left);
                placementBuilder.setRight(block.right);
                placementBuilder.setTop(block.top);
                placementBuilder.setBottom(block.bottom);
                placementBuilder.setWidth(block.width);
                placementBuilder.setHeight(block.height);
                pageBuilder.addPlacement(placementBuilder);
            }
            directoryBuilder.addPage(pageBuilder);
        }
        // Each table becomes a section whose child records become section entries with size,
        // offset and type.
        for (Table table : (List<Table>) document.getTables()) {
            SectionBuilder sectionBuilder = Section.newBuilder();
            sectionBuilder.setSize(table.getLength());
            sectionBuilder.setOffset(table.getOffset());
            if (table.getName() != null) {
                sectionBuilder.setName(table.getName());
            }
            if (table.getLabel() != null) {
                sectionBuilder.setLabel(table.getLabel());
            }
            sectionBuilder.setDataOffset(table.getDataOffset());
            for (Record record : (List<Record>) table.getChildren()) {
                SectionEntryBuilder entryBuilder = SectionEntry.newBuilder();
                entryBuilder.setSize(record.length);
                entryBuilder.setOffset(record.offset);
                entryBuilder.setType(record.type);
                sectionBuilder.addEntry(entryBuilder);
            }
            directoryBuilder.addTable(sectionBuilder);
        }
        for (Note note : (List<Note>) document.getNotes()) {
            AttachmentBuilder attachmentBuilder = Attachment.newBuilder();
            attachmentBuilder.setSize(note.getLength());
            attachmentBuilder.setOffset(note.getOffset());
            if (note.getName() != null) {
                attachmentBuilder.setName(note.getName());
            }
            // Left and right use the horizontal encoding and top and bottom the vertical one;
            // readFromIndex applies the matching decode to each edge.
            attachmentBuilder.setLeft(AngleMath.encodeHorizontal(note.getLeftAngle()));
            attachmentBuilder.setRight(AngleMath.encodeHorizontal(note.getRightAngle()));
            attachmentBuilder.setTop(AngleMath.encodeVertical(note.getTopAngle()));
            attachmentBuilder.setBottom(AngleMath.encodeVertical(note.getBottomAngle()));
            directoryBuilder.addNote(attachmentBuilder.build());
        }
        for (Picture picture : (List<Picture>) document.getPictures()) {
            CachedPictureBuilder pictureBuilder = CachedPicture.newBuilder();
            pictureBuilder.setLength(picture.getLength());
            pictureBuilder.setOffset(picture.getOffset());
            if (picture.getName() != null) {
                pictureBuilder.setName(picture.getName());
            }
            pictureBuilder.setLeft(picture.getLeft());
            pictureBuilder.setRight(picture.getRight());
            pictureBuilder.setTop(picture.getTop());
            pictureBuilder.setBottom(picture.getBottom());
            pictureBuilder.setAnchorSize(picture.anchorSize);
            pictureBuilder.setAnchorOffset(picture.anchorOffset);
            // ItemParser sets picture.data only when field 9 is present; a picture without it is
            // cached with length and offset 0, which reads back as no records.
            pictureBuilder.setDataLength(picture.data == null ? 0 : picture.data.length);
            pictureBuilder.setDataOffset(picture.data == null ? 0 : picture.data.offset);
            directoryBuilder.addPicture(pictureBuilder);
        }
        // Hotspots and links go into one list of areas; the isLink flag is what lets readFromIndex
        // split them back into the two lists.
        for (LinkMap linkMap : (List<LinkMap>) document.getLinkMaps()) {
            FileRecordBuilder recordBuilder = FileRecord.newBuilder();
            recordBuilder.setLength(linkMap.getLength());
            recordBuilder.setOffset(linkMap.getOffset());
            if (linkMap.getName() != null) {
                recordBuilder.setName(linkMap.getName());
            }
            for (LinkArea linkArea : (List<LinkArea>) linkMap.getHotspots()) {
                addArea(recordBuilder, linkArea, false);
            }
            for (LinkArea linkArea : (List<LinkArea>) linkMap.getLinks()) {
                addArea(recordBuilder, linkArea, true);
            }
            directoryBuilder.addLinkMap(recordBuilder);
        }
        this.builder.addEntry(directoryBuilder);
    }

    /**
     * Copies one area's geometry, file region and extra value into a cached area and tags it with
     * isLink.
     */
    private void addArea(FileRecordBuilder recordBuilder, LinkArea linkArea, boolean isLink) {
        CachedAreaBuilder areaBuilder = CachedArea.newBuilder();
        areaBuilder.setLength(linkArea.length);
        areaBuilder.setOffset(linkArea.offset);
        areaBuilder.setLeft(linkArea.left);
        areaBuilder.setRight(linkArea.right);
        areaBuilder.setTop(linkArea.top);
        areaBuilder.setLink(isLink);
        areaBuilder.setBottom(linkArea.bottom);
        areaBuilder.setExtra(linkArea.extra);
        recordBuilder.addArea(areaBuilder);
    }

    /**
     * Returns a Document for the file, rebuilt from the first cached entry whose name and length
     * match, or else parsed from the file and then recorded. Because only name and length are
     * compared, a file rewritten in place at the same length still matches its old entry.
     */
    public Document loadDocument(File file) throws IOException {
        // The file is opened read-only and handed to the Document in both branches; it is closed
        // here only when loading fails.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file.getPath(), "r");
        Directory directory = null;
        // With no loaded index, the loop is skipped and the file is always parsed.
        if (this.cache != null) {
            int i = 0;
            while (true) {
                if (i >= this.cache.getEntriesCount()) {
                    break;
                }
                Directory entry = this.cache.getEntries(i);
                // Both length and name must be equal; the scan stops at the first match, in
                // archive order.
                if (file.length() == entry.getSize() && file.getName().equals(entry.getFileName())) {
                    directory = entry;
                    break;
                }
                i++;
            }
        }
        Document document;
        try {
            if (directory == null) {
                document = new Document(randomAccessFile);
                // Only a parsed document is recorded; a document rebuilt from the index adds
                // nothing and leaves dirty unchanged.
                populateCache(document, file);
            } else {
                document = readFromIndex(directory, randomAccessFile);
            }
        } catch (IOException | RuntimeException e) {
            randomAccessFile.close();
            throw e;
        }
        return document;
    }

    // Rebuilds a document from its cached directory entry instead of parsing the file.
    private Document readFromIndex(Directory directory, RandomAccessFile randomAccessFile) throws IOException {
        // Each rebuilt part is added to its own list and also to document.records, in the order
        // pages, tables, notes, pictures, link maps. Long sizes and offsets are narrowed with
        // (int) casts, which keep only the low 32 bits.
        Document document = new Document(randomAccessFile, false);
        document.version = directory.getVersion();
        // This is the value populateCache stored: the document's creation date, or the file's
        // last-modified time when that date was 0.
        document.dateModified = directory.getDateModified();
        for (CachedPage cachedPage : (List<CachedPage>) directory.getPages()) {
            Page page = new Page();
            page.length = (int) cachedPage.getSize();
            page.offset = (int) cachedPage.getOffset();
            page.name = cachedPage.getName();
            for (Placement placement : (List<Placement>) cachedPage.getPlacements()) {
                Block block = new Block();
                block.length = (int) placement.getSize();
                block.offset = (int) placement.getOffset();
                block.left = placement.getLeft();
                block.right = placement.getRight();
                block.top = placement.getTop();
                block.bottom = placement.getBottom();
                block.width = placement.getWidth();
                block.height = placement.getHeight();
                page.blocks.add(block);
            }
            document.pages.add(page);
            document.records.add(page);
            // Becomes true when any page reports isWide, and stays true for later pages.
            document.wide = document.wide || page.isWide();
        }
        for (Section section : (List<Section>) directory.getTables()) {
            Table table = new Table();
            table.length = (int) section.getSize();
            table.offset = (int) section.getOffset();
            table.name = section.getName();
            table.label = section.getLabel();
            table.dataOffset = section.getDataOffset();
            for (SectionEntry sectionEntry : (List<SectionEntry>) section.getEntries()) {
                Record record = new Record();
                record.length = (int) sectionEntry.getSize();
                record.offset = (int) sectionEntry.getOffset();
                record.type = sectionEntry.getType();
                table.children.add(record);
            }
            document.tables.add(table);
            document.records.add(table);
        }
        for (Attachment attachment : (List<Attachment>) directory.getNotes()) {
            Note note = new Note();
            note.length = (int) attachment.getSize();
            note.offset = (int) attachment.getOffset();
            note.name = attachment.getName();
            note.leftAngle = AngleMath.decodeHorizontal(attachment.getLeft());
            note.rightAngle = AngleMath.decodeHorizontal(attachment.getRight());
            note.topAngle = AngleMath.decodeVertical(attachment.getTop());
            note.bottomAngle = AngleMath.decodeVertical(attachment.getBottom());
            document.notes.add(note);
            document.records.add(note);
        }
        for (CachedPicture cachedPicture : (List<CachedPicture>) directory.getPictures()) {
            Picture picture = new Picture();
            picture.length = (int) cachedPicture.getSize();
            picture.offset = (int) cachedPicture.getOffset();
            picture.name = cachedPicture.getName();
            picture.left = cachedPicture.getLeft();
            picture.right = cachedPicture.getRight();
            picture.top = cachedPicture.getTop();
            picture.bottom = cachedPicture.getBottom();
            picture.anchorSize = cachedPicture.getAnchorSize();
            picture.anchorOffset = cachedPicture.getAnchorOffset();
            // Here a DataRef is always created, so after a cache load picture.data is non-null
            // even for a picture that had no field 9 when it was parsed.
            picture.data = new DataRef();
            picture.data.offset = cachedPicture.getDataOffset();
            picture.data.length = cachedPicture.getDataLength();
            document.pictures.add(picture);
            document.records.add(picture);
        }
        for (FileRecord fileRecord : (List<FileRecord>) directory.getLinkMaps()) {
            LinkMap linkMap = new LinkMap();
            linkMap.length = (int) fileRecord.getSize();
            linkMap.offset = (int) fileRecord.getOffset();
            linkMap.name = fileRecord.getName();
            for (CachedArea cachedArea : (List<CachedArea>) fileRecord.getChildren()) {
                // Each area is owned by the map being rebuilt and goes to links or hotspots
                // according to its stored flag.
                LinkArea linkArea = new LinkArea(linkMap);
                linkArea.length = (int) cachedArea.getSize();
                linkArea.offset = (int) cachedArea.getOffset();
                linkArea.left = cachedArea.getLeft();
                linkArea.right = cachedArea.getRight();
                linkArea.top = cachedArea.getTop();
                linkArea.bottom = cachedArea.getBottom();
                linkArea.extra = cachedArea.getExtra();
                if (cachedArea.isLink()) {
                    linkMap.links.add(linkArea);
                } else {
                    linkMap.hotspots.add(linkArea);
                }
            }
            document.linkMaps.add(linkMap);
            document.records.add(linkMap);
        }
        return document;
    }

    /**
     * Replaces cache with the archive stored in the file and clears dirty, so entries recorded but
     * not yet saved are no longer written by saveIndex.
     */
    public void loadIndex(File file, int version) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            // Parses the whole stream into one Archive; if parsing throws, the assignment never
            // happens and cache keeps its previous value.
            this.cache = ((ArchiveBuilder) Archive.newBuilder().mergeFrom(fileInputStream)).build();
            this.dirty = false;
            // On a version mismatch the archive is dropped entirely, so every file is parsed again
            // and the next saved archive starts from scratch.
            if (this.cache.getVersion() != version) {
                this.cache = null;
            }
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * Writes only when dirty, which populateCache makes it, so the builder exists.
     */
    public void saveIndex(File file) throws IOException {
        if (this.dirty) {
            // Creates any missing parent directories before the output stream is opened.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Opening the stream truncates an existing index file, which is then overwritten with
            // the full archive.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                this.builder.build().writeTo(fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
        }
    }
}
