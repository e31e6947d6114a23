/*
 * Checks that IndexCache can rebuild a parsed map document from a saved index rather than by
 * parsing again. Each map is generated with MapFileWriter and parsed by one cache, which saves the
 * index. A fresh cache loads that index and reads the document again. Reflection compares offsets,
 * lengths and named fields section by section between the parsed and rebuilt documents. Other
 * cases cover a picture with no data, an index saved for another version, and the required-field
 * and single-build checks of the record builders.
 */
package app.files;

import static app.files.MapFileWriter.x;
import static app.files.MapFileWriter.y;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexCacheTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Builds a map holding one section of each kind: a page with two blocks, a table with two
     * record types, a note, a picture with three data bytes, and a link map with one hotspot, one
     * road and one link.
     */
    private File map() throws Exception {
        MapFileWriter w = new MapFileWriter(2, 1700000000000L);
        w.page("basemap", new int[] {10, 20, 30, 40, 256, 256}, new int[] {50, 60, 70, 80, 1, 2});
        w.table("cities", "Cities", new int[] {1, 3}, new byte[] {9});
        w.note("n", 52.5, 13.25, 52.25, 13.5);
        w.picture("pois", 52.5, 13.25, 52.25, 13.5, new byte[] {1, 2, 3});
        MapFileWriter.Links m = w.linkMap("roads");
        // Hotspot bounds are given as west, east, north, south in encoded units.
        MapFileWriter.Area a = m.hotspot(x(13.25), x(13.5), y(52.5), y(52.25));
        a.road(100, 52.3, 13.3, 52.4, 13.4).types(m.item("highway", "primary")).nodes(1, 2);
        m.link(x(13.3), x(13.4), y(52.4), y(52.3));
        return w.write(new File(dir.getRoot(), "test.map"));
    }

    @Test
    public void rebuildsTheParsedDocumentFromTheSavedIndex() throws Exception {
        // The index lies in a cache subdirectory that does not yet exist when the first save runs.
        File map = map(), index = new File(dir.getRoot(), "cache/index");
        IndexCache first = new IndexCache();
        Document parsed = first.loadDocument(map);
        first.saveIndex(index);
        IndexCache second = new IndexCache();
        // Version 2 matches the version the map was written with, so the saved index is accepted.
        second.loadIndex(index, 2);
        Document rebuilt = second.loadDocument(map);
        // After deleting the file, saving again tests whether the second load parsed anything.
        index.delete();
        second.saveIndex(index);
        assertFalse("a hit parses nothing, so there is nothing to save", index.exists());

        assertEquals(2, rebuilt.getVersion());
        assertEquals(parsed.wide, rebuilt.wide);
        same(parsed.getPages(), rebuilt.getPages(), 1, "name");
        // The page wrote two blocks, each compared on its six geometry fields besides offset and
        // length.
        same(((Page) parsed.pages.get(0)).blocks, ((Page) rebuilt.pages.get(0)).blocks, 2,
                "left", "right", "top", "bottom", "width", "height");
        same(parsed.getTables(), rebuilt.getTables(), 1, "name", "label", "dataOffset");
        same(((Table) parsed.tables.get(0)).children, ((Table) rebuilt.tables.get(0)).children, 2, "type");
        same(parsed.getNotes(), rebuilt.getNotes(), 1, "name", "leftAngle", "rightAngle", "topAngle", "bottomAngle");
        // "data.offset" reads the picture's data field first and then that object's offset.
        same(parsed.getPictures(), rebuilt.getPictures(), 1, "name", "left", "right", "top", "bottom",
                "anchorSize", "anchorOffset", "data.offset", "data.length");
        same(parsed.getLinkMaps(), rebuilt.getLinkMaps(), 1, "name");
        String[] area = {"left", "right", "top", "bottom", "extra"};
        LinkMap before = (LinkMap) parsed.linkMaps.get(0), after = (LinkMap) rebuilt.linkMaps.get(0);
        same(before.hotspots, after.hotspots, 1, area);
        same(before.links, after.links, 1, area);
        assertEquals(5, rebuilt.getRecords().size());
    }

    @Test
    public void aPictureWithoutDataIsCachedAsOneWithNoRecords() throws Exception {
        // No data arrays are passed, so the picture is written without its data field.
        File map = new MapFileWriter(2, 1).picture("bare", 52.5, 13.25, 52.25, 13.5).write(dir.newFile("bare.map"));
        File index = new File(dir.getRoot(), "index");
        IndexCache first = new IndexCache();
        first.loadDocument(map);
        first.saveIndex(index);
        IndexCache second = new IndexCache();
        second.loadIndex(index, 2);
        Document rebuilt = second.loadDocument(map);
        // Reading POIs from the rebuilt picture must give an empty list rather than fail.
        assertEquals(0, PoiItem.readAll(rebuilt, (Picture) rebuilt.getPictures().get(0)).size());
    }

    @Test
    public void dropsAnIndexOfAnotherVersion() throws Exception {
        File map = map(), index = new File(dir.getRoot(), "index");
        IndexCache first = new IndexCache();
        first.loadDocument(map);
        first.saveIndex(index);
        IndexCache other = new IndexCache();
        // Loading with version 3 when the index was saved with 2 drops the index, so the document
        // is parsed again.
        other.loadIndex(index, 3);
        other.loadDocument(map);
        index.delete();
        other.saveIndex(index);
        try (FileInputStream in = new FileInputStream(index)) {
            // Only the freshly parsed map is in the new archive, so it holds exactly one entry.
            assertEquals(1, ((ArchiveBuilder) Archive.newBuilder().mergeFrom(in)).build().getEntriesCount());
        }
    }

    @Test
    public void buildChecksRequiredFieldsAndRunsOnce() throws Exception {
        FileRecordBuilder record = FileRecord.newBuilder().setLength(1);
        // Building without an offset fails the required-field check.
        assertThrows(UninitializedMessageException.class, record::build);
        record.setOffset(2).build();
        // After one successful build the same builder refuses to build again.
        assertThrows(IllegalStateException.class, record::build);
        // All seven of these setters are used and the build still fails, so CachedArea has a
        // further required field.
        assertThrows(UninitializedMessageException.class, () -> CachedArea.newBuilder().setLength(1).setOffset(2)
                .setLeft(3).setRight(4).setTop(5).setBottom(6).setExtra(7).build());

        // An entry without its file name parses, but the archive holding it does not build.
        File index = dir.newFile("index");
        try (FileOutputStream out = new FileOutputStream(index)) {
            // buildPartial skips the required-field check, so the incomplete entry and the archive
            // can still be written.
            Archive.newBuilder().setVersion(2).setDateCreated(1).addEntry(Directory.newBuilder().setSize(1)
                    .setDateModified(2).setVersion(2).buildPartial()).buildPartial().writeTo(out);
        }
        assertThrows(UninitializedMessageException.class, () -> new IndexCache().loadIndex(index, 2));
    }

    /** Same count, and per element the same offset, length and named fields ("a.b" follows a field). */
    private static void same(List expected, List actual, int count, String... fields) throws Exception {
        // Both lists must have the expected count before elements are paired by position.
        assertEquals(count, actual.size());
        assertEquals(count, expected.size());
        for (int i = 0; i < count; i++) {
            for (String path : Stream.concat(Stream.of("offset", "length"), Stream.of(fields)).toArray(String[]::new)) {
                assertEquals(path, value(expected.get(i), path), value(actual.get(i), path));
            }
        }
    }

    /**
     * Follows each dot-separated name in turn. Each name is searched from the runtime class upward
     * through its superclasses, so private fields declared in a base class are found.
     * setAccessible allows reading private fields.
     */
    private static Object value(Object o, String path) throws Exception {
        for (String name : path.split("\\.")) {
            for (Class c = o.getClass(); ; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    o = f.get(o);
                    break;
                } catch (NoSuchFieldException e) {
                    // declared further up
                }
            }
        }
        return o;
    }
}
