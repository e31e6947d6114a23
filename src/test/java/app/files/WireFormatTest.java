/*
 * Round-trips a nested message tree through the generated builders and coded streams, and reads
 * varints straight from a file through CodedInput. In the first test unknown fields precede the
 * archive, so parsing must step over them and still return every known field with its extreme
 * value intact. The second test checks zigzag decoding, absolute seeks and how a pushed limit
 * makes readTag return 0 at its end.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import org.junit.Test;

public class WireFormatTest {

    @Test
    public void messagesKeepEdgeValuesAndSkipUnknownFields() throws Exception {
        // Negative, minimum and maximum int and long values test sign handling, and the non-ASCII
        // file name tests UTF-8 lengths.
        DirectoryBuilder directory = Directory.newBuilder().setSize(7).setDateModified(-1L)
                .setFileName("Zürich ✓").setVersion(Integer.MIN_VALUE);
        directory.addNote(Attachment.newBuilder().setSize(0).setOffset(Long.MAX_VALUE)
                .setLeft(0x80000001).setRight(-1).setTop(0).setBottom(Integer.MAX_VALUE).build());
        directory.addLinkMap(FileRecord.newBuilder().setLength(3).setOffset(-5).addArea(CachedArea.newBuilder()
                .setLength(1).setOffset(2).setLeft(-3).setRight(4).setTop(5).setBottom(6).setExtra(7).setLink(true)));
        Archive archive = Archive.newBuilder().setVersion(-2).setDateCreated(Long.MIN_VALUE).addEntry(directory).build();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Unknown fields 2 to 6 of every wire type: varint, string, fixed64, fixed32, a group.
        out.write(new byte[] {16, (byte) 0x96, 1, 26, 2, 'h', 'i', 33, 1, 2, 3, 4, 5, 6, 7, 8, 45, 1, 2, 3, 4,
                51, 8, 5, 52});
        archive.writeTo(out);
        // The unknown-field prefix is 25 bytes, so the stream holds exactly those plus the
        // archive's computed size.
        assertEquals(25 + archive.getSerializedSize(), out.size());
        // A negative int32 is written sign-extended as a ten-byte varint plus one tag byte; an
        // unsigned 0x80000000 needs five varint bytes plus the tag.
        assertEquals(11, CodedOutput.computeInt32Size(1, -1));
        assertEquals(6, CodedOutput.computeUInt32Size(1, 0x80000000));

        Archive read = ((ArchiveBuilder) Archive.newBuilder().mergeFrom(new ByteArrayInputStream(out.toByteArray()))).build();
        assertEquals(-2, read.getVersion());
        assertEquals(Long.MIN_VALUE, read.getDateCreated());
        Directory d = read.getEntries(0);
        assertEquals(-1L, d.getDateModified());
        assertEquals("Zürich ✓", d.getFileName());
        assertEquals(Integer.MIN_VALUE, d.getVersion());
        Attachment a = (Attachment) d.getNotes().get(0);
        assertEquals(Long.MAX_VALUE, a.getOffset());
        assertEquals(0x80000001, a.getLeft());
        assertEquals(-1, a.getRight());
        assertEquals(Integer.MAX_VALUE, a.getBottom());
        FileRecord record = (FileRecord) d.getLinkMaps().get(0);
        assertEquals(-5L, record.getOffset());
        CachedArea area = (CachedArea) record.getChildren().get(0);
        assertEquals(-3, area.getLeft());
        assertEquals(7, area.getExtra());
        assertTrue(area.isLink());
    }

    @Test
    public void fileInputReadsZigzagAndSeeksAbsolutely() throws Exception {
        File file = File.createTempFile("wire", ".bin");
        file.deleteOnExit();
        Files.write(file.toPath(), new byte[] {9, 1, 2, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, 0x0f,
                (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                (byte) 0xff, (byte) 0xff, 0x01, 3, (byte) 0xab});
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            CodedInput input = CodedInput.newInstance(raf);
            // seek(1) skips the first byte, which seek(0) brings back at the end.
            input.seek(1);
            assertEquals(-1, input.readSInt32());
            assertEquals(1, input.readSInt32());
            assertEquals(Integer.MIN_VALUE, input.readSInt32());
            assertEquals(Long.MIN_VALUE, input.readSInt64());
            // The four reads end at offset 18, leaving the last two bytes of the file.
            assertEquals(18, input.getPosition());
            // A one-byte limit lets the next varint fit and makes readTag return 0 at its edge;
            // popLimit restores the outer limit so the byte behind becomes readable.
            int limit = input.pushLimit(1);
            assertEquals(-2L, input.readSInt64());
            assertEquals(0, input.readTag());
            input.popLimit(limit);
            assertEquals(0xab, input.readRawByte());
            // At the end of the file readTag also returns 0.
            assertEquals(0, input.readTag());
            input.seek(0);
            assertEquals(9, input.readRawByte());
        }
    }
}
