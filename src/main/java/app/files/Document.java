package app.files;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * A map file: version, creation date and its sections (pages, tables, notes, pictures, link maps),
 * each also in records in file order. Top-level fields: 1 version, 2 creation date, 3 page, 4 table,
 * 5 note, 6 picture, 7 link map; a section has wire type 6: a 4-byte big-endian length, then its
 * fields. Callers outside the package read through getTileReader() inside synchronized (document),
 * as all reads share one file position.
 */
public class Document {
    private final RandomAccessFile file;
    CodedInput input;
    int version;
    long dateCreated;
    long dateModified;
    List pages = new ArrayList();
    List tables = new ArrayList();
    List notes = new ArrayList();
    List pictures = new ArrayList();
    List linkMaps = new ArrayList();
    List records = new ArrayList();
    /**
     * True when any page is wide.
     */
    boolean wide;
    private TileReader tileReader;

    public Document(RandomAccessFile raf) throws IOException {
        this(raf, true);
    }

    /**
     * With parse false nothing is read; the caller fills the fields.
     */
    public Document(RandomAccessFile raf, boolean parse) throws IOException {
        file = raf;
        input = CodedInput.newInstance(raf);
        if (parse) {
            readDocument();
        }
    }

    private void readDocument() throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return;
                case 1:
                    version = input.readInt32();
                    break;
                case 2:
                    dateCreated = input.readInt64();
                    break;
                case 3:
                    Page page = (Page) readSection(new Page());
                    pages.add(page);
                    wide = wide || page.isWide();
                    break;
                case 4:
                    tables.add(readSection(new Table()));
                    break;
                case 5:
                    notes.add(readSection(new Note()));
                    break;
                case 6:
                    pictures.add(readSection(new Picture()));
                    break;
                case 7:
                    linkMaps.add(readSection(new LinkMap()));
                    break;
                default:
                    skipField(tag);
            }
        }
    }

    private FileSection readSection(FileSection section) throws IOException {
        section.length = readInt();
        section.offset = input.getPosition();
        // A file cut short inside a section would otherwise read as a shorter section.
        if (section.offset + (long) section.length > file.length()) {
            throw new EOFException("Section at " + section.offset + " runs past the end of the file");
        }
        int limit = input.pushLimit(section.length);
        if (section instanceof Page) {
            readPage((Page) section);
        } else if (section instanceof Table) {
            new TableParser(this).parseInto((Table) section);
        } else if (section instanceof Note) {
            readNote((Note) section);
        } else if (section instanceof Picture) {
            new ItemParser(this).parseItem((Picture) section);
        } else {
            getTileReader().readBlockBody((LinkMap) section);
        }
        input.popLimit(limit);
        input.seek(section.offset + section.length);
        records.add(section);
        return section;
    }

    // Page: 1 name, 2 block (wire type 6). Block: 1 left, 2 right, 3 top, 4 bottom (sint32),
    // 5 width, 6 height (int32).
    private void readPage(Page page) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return;
                case 1:
                    page.name = input.readString();
                    break;
                case 2:
                    Block block = new Block();
                    block.length = readInt();
                    block.offset = input.getPosition();
                    int limit = input.pushLimit(block.length);
                    readBlock(block);
                    input.popLimit(limit);
                    input.seek(block.offset + block.length);
                    page.blocks.add(block);
                    break;
                default:
                    skipField(tag);
            }
        }
    }

    private void readBlock(Block block) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return;
                case 1:
                    block.left = input.readSInt32();
                    break;
                case 2:
                    block.right = input.readSInt32();
                    break;
                case 3:
                    block.top = input.readSInt32();
                    break;
                case 4:
                    block.bottom = input.readSInt32();
                    break;
                case 5:
                    block.width = input.readInt32();
                    break;
                case 6:
                    block.height = input.readInt32();
                    break;
                default:
                    skipField(tag);
            }
        }
    }

    // Note: 1 name, 2 left, 3 right (31-bit x), 4 top, 5 bottom (31-bit y), all varints.
    private void readNote(Note note) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return;
                case 1:
                    note.name = input.readString();
                    break;
                case 2:
                    note.leftAngle = AngleMath.decodeHorizontal(input.readUInt32());
                    break;
                case 3:
                    note.rightAngle = AngleMath.decodeHorizontal(input.readUInt32());
                    break;
                case 4:
                    note.topAngle = AngleMath.decodeVertical(input.readUInt32());
                    break;
                case 5:
                    note.bottomAngle = AngleMath.decodeVertical(input.readUInt32());
                    break;
                default:
                    skipField(tag);
            }
        }
    }

    /**
     * A 4-byte big-endian int: the length of a wire-type-6 field, or a link area's data shift.
     */
    int readInt() throws IOException {
        int high = input.readRawByte() << 24 | input.readRawByte() << 16;
        return high | input.readRawByte() << 8 | input.readRawByte();
    }

    /**
     * Skips a field; wire type 6 is a 4-byte length and that many bytes.
     */
    void skipField(int tag) throws IOException {
        if (WireFormat.getTagWireType(tag) == 6) {
            input.skipRawBytes(readInt());
        } else {
            input.skipField(tag);
        }
    }

    /**
     * Reads field 1 strings until the limit.
     */
    List readStringTable() throws IOException {
        List strings = new ArrayList();
        while (true) {
            int tag = input.readTag();
            switch (WireFormat.getTagFieldNumber(tag)) {
                case 0:
                    return strings;
                case 1:
                    strings.add(input.readString());
                    break;
                default:
                    skipField(tag);
            }
        }
    }

    public TileReader getTileReader() {
        if (tileReader == null) {
            tileReader = new TileReader(this);
        }
        return tileReader;
    }

    public int getVersion() {
        return version;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public List getPages() {
        return pages;
    }

    public List getTables() {
        return tables;
    }

    public List getNotes() {
        return notes;
    }

    public List getPictures() {
        return pictures;
    }

    public List getLinkMaps() {
        return linkMaps;
    }

    public List getRecords() {
        return records;
    }
}
