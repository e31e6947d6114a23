/*
 * Checks Document against byte images built by MapFileWriter: every section kind read back in file
 * order with its fields, TileReader finding the roads of a nested area and none outside it,
 * IOException on a truncated file, and AngleMath wrapping. Each test writes bytes to a temporary
 * file and opens it read-only.
 */
package app.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Document open(byte[] bytes) throws IOException {
        File f = folder.newFile();
        Files.write(f.toPath(), bytes);
        // Document parses in its constructor, so a bad file throws from open itself.
        return new Document(new RandomAccessFile(f, "r"));
    }

    @Test
    public void readsEverySectionInFileOrder() throws IOException {
        byte[] poi = MapFileWriter.poi(7, "Cafe", "a", 50, 10, null, null, null);
        MapFileWriter w = new MapFileWriter(2, 1700000000000L)
                .page("basemap", new int[] {1, 2, 3, 4, 256, 512}, new int[] {5, 6, 7, 8, 9, 10})
                .table("Málaga", null, new int[] {1, 3}, new byte[] {9, 9})
                .note("n", 51, -9, -49, 11) // across the equator and the prime meridian
                .picture("p", 51, 9, 49, 11, poi);
        // Added after the chained sections, so the link map is last in file order.
        w.linkMap("roads").item("highway", "primary");
        Document doc = open(w.toBytes());

        assertEquals(2, doc.getVersion());
        assertEquals(1700000000000L, doc.getDateCreated());
        List<Class> kinds = new ArrayList<>();
        for (Object section : doc.getRecords()) {
            kinds.add(section.getClass());
        }
        // Record classes must come in exactly the order the sections were written.
        assertEquals(Arrays.asList(Page.class, Table.class, Note.class, Picture.class, LinkMap.class), kinds);

        Page page = (Page) doc.getPages().get(0);
        assertTrue(doc.wide);
        Block block = (Block) page.getBlocks().get(1);
        // One block per six-int array; the second keeps its values in left, right, top, bottom,
        // width, height order.
        assertEquals(2, page.getBlocks().size());
        assertArrayEquals(new int[] {5, 6, 7, 8, 9, 10},
                new int[] {block.left, block.right, block.top, block.bottom, block.width, block.height});

        Table table = (Table) doc.getTables().get(0);
        // The label comes back without the accent.
        assertEquals("Malaga", table.getLabel());
        // Child 1 carries type 3, the second value of {1, 3}.
        assertEquals(3, ((Record) table.getChildren().get(1)).type);
        assertEquals(table.getOffset() + table.getLength() - 6, table.getDataOffset());

        Note note = (Note) doc.getNotes().get(0);
        // The note's arguments come back as top 51, left -9, bottom -49, right 11, signs kept on
        // both sides of zero.
        assertEquals(-9, note.getLeftAngle(), 1e-6);
        assertEquals(11, note.getRightAngle(), 1e-6);
        assertEquals(51, note.getTopAngle(), 1e-6);
        assertEquals(-49, note.getBottomAngle(), 1e-6);

        Picture picture = (Picture) doc.getPictures().get(0);
        assertEquals("p", picture.getName());
        // Picture bounds stay encoded, so they are compared with AngleMath's encoding of the
        // written 9 and 49.
        assertEquals(AngleMath.encodeHorizontal(9), picture.getLeft());
        assertEquals(AngleMath.encodeVertical(49), picture.getBottom());
        int start = picture.data.offset;
        assertArrayEquals(poi, Arrays.copyOfRange(w.toBytes(), start, start + picture.data.length));

        LinkMap map = (LinkMap) doc.getLinkMaps().get(0);
        // The first item added is found under key 1.
        assertEquals("primary", map.getItem(1).getValue());
    }

    @Test
    public void tileReaderHandsOutTheRoadsOfANestedArea() throws IOException {
        MapFileWriter w = new MapFileWriter(2, 0);
        MapFileWriter.Links m = w.linkMap("roads");
        int highway = m.item("highway", "primary");
        int name = m.item("name", "");
        MapFileWriter.Area outer = m.hotspot(MapFileWriter.x(10), MapFileWriter.x(12), MapFileWriter.y(52),
                MapFileWriter.y(50));
        // Inner spans 10.5 to 11 east and 50.5 to 51 north, inside outer.
        MapFileWriter.Area inner = outer.child(MapFileWriter.x(10.5), MapFileWriter.x(11),
                MapFileWriter.y(51), MapFileWriter.y(50.5));
        // Points are latitude, longitude pairs; roads 100 and 101 share node 2 at 50.8, 10.7.
        inner.road(100, 50.9, 10.6, 50.8, 10.7).types(highway).tag(name, "Main St").nodes(1, 2);
        inner.road(101, 50.8, 10.7, 50.6, 10.9, 50.6, 10.95).types(highway).nodes(2, 3, 4);
        Document doc = open(w.toBytes());
        LinkMap map = (LinkMap) doc.getLinkMaps().get(0);
        TileReader reader = doc.getTileReader();

        QueryRect away = new QueryRect(MapFileWriter.x(11.5), MapFileWriter.y(52), MapFileWriter.x(12),
                MapFileWriter.y(51.5));
        // This box lies inside outer but outside inner, which holds the roads, and yields no
        // tiles.
        assertTrue(reader.collectTiles(away, map.getHotspots(), new ArrayList()).isEmpty());

        QueryRect rect = new QueryRect(MapFileWriter.x(10.8), MapFileWriter.y(51), MapFileWriter.x(10.9),
                MapFileWriter.y(50.9));
        // Neither road has a point in this box, yet both are expected, in write order.
        List tiles = reader.collectTiles(rect, map.getHotspots(), new ArrayList());
        final List<Feature> roads = new ArrayList<>();
        reader.readAll(tiles, new Cancelable() {
            public boolean accept(Object feature) {
                return roads.add((Feature) feature);
            }

            public boolean isCancelled() {
                return false;
            }
        });

        assertEquals(2, roads.size());
        Feature first = roads.get(0), second = roads.get(1);
        assertEquals(100, first.id);
        assertEquals(101, second.id);
        assertEquals(3, second.getSize());
        assertEquals(10.9, AngleMath.decodeHorizontal(second.xs[1]), 1e-5);
        assertEquals(50.6, AngleMath.decodeVertical(second.ys[1]), 1e-5);
        assertArrayEquals(new int[] {highway}, second.types);
        assertEquals("highway", map.getItem(second.types[0]).getTag());
        assertEquals("Main St", first.tags.get(name));
        // Node ids come back shifted left by 3: node 2 is 16 in both roads.
        assertArrayEquals(new long[] {1 << 3, 2 << 3}, first.nodeRefs);
        assertArrayEquals(new long[] {2 << 3, 3 << 3, 4 << 3}, second.nodeRefs);
    }

    @Test
    public void fileCutShortThrows() throws IOException {
        // Cut where the table's data starts: every field before it is whole.
        byte[] bytes = new MapFileWriter(2, 0).table("t", "T", new int[0], new byte[5]).toBytes();
        byte[] cut = Arrays.copyOf(bytes, bytes.length - 5);
        assertThrows(IOException.class, () -> open(cut));
    }

    @Test
    public void anglesWrapIntoOneTurn() {
        // 190 wraps to -170 and 180 to -180, so the range takes in -180 but not 180.
        assertEquals(-170f, AngleMath.normalizeAngle(190), 0);
        assertEquals(170f, AngleMath.normalizeAngle(-190), 0);
        assertEquals(-180f, AngleMath.normalizeAngle(180), 0);
        // The result is the second angle minus the first, wrapped: -170 - 170 = -340 becomes 20.
        assertEquals(20f, AngleMath.angleDiff(170, -170), 0);
        assertEquals(-20f, AngleMath.angleDiff(-170, 170), 0);
    }
}
