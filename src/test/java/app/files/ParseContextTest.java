/*
 * Builds small map files with MapFileWriter, loads them through the resource manager and checks
 * what the drawing path produces: pixel colours by road category, roads read back from an indexed
 * map, the background of a rotated view, and how the way handler filters repeated ids. The map
 * tests mark external storage as mounted and write into the map directory first, so the manager
 * finds the file when loadMaps runs. Pixels are located by projecting latitude and longitude
 * through the same MapState that was drawn.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.prirara.map.MapManager;
import com.prirara.map.service.StoragePaths;
import com.prirara.map.widget.MapView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParseContextTest {

    @Test
    public void drawsRoadsOfTheStateByCategory() throws Exception {
        MapFileWriter w = new MapFileWriter(2, 0);
        MapFileWriter.Links m = w.linkMap("roads");
        int highway = m.item("highway", "primary"), river = m.item("waterway", "river");
        // Bounds go left, right, then the northern latitude before the southern one, a box around
        // both roads.
        MapFileWriter.Area a = m.hotspot(MapFileWriter.x(13.0), MapFileWriter.x(13.1),
                MapFileWriter.y(52.1), MapFileWriter.y(52.0));
        // A west-east road along latitude 52.05 and a south-north river along longitude 13.05
        // cross at the point the view is later centred on.
        a.road(1, 52.05, 13.01, 52.05, 13.09).types(highway);
        a.road(2, 52.01, 13.05, 52.09, 13.05).types(river);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StoragePaths.getOsmapDir(1));
        dir.mkdirs();
        w.write(new File(dir, "roads.map"));
        ResourceManager rm = new MapManager(RuntimeEnvironment.getApplication()).getResourceManager();
        // The first load reads the map file itself and finds one map.
        assertEquals(1, rm.loadMaps());
        // the second load comes from the index, whose link maps hold no items until read
        assertEquals(1, rm.loadMaps());

        MapState state = new MapState(400, 300, 1);
        state.setLatLon(52.05, 13.05);
        state.setZoom(13);
        // A fresh state needs a new bitmap, so requestTiles reports true, and the bitmap takes the
        // state's 400 by 300 size.
        assertTrue(rm.requestTiles(state, null));
        Bitmap b = rm.getCurrent().getBitmap();
        assertEquals(400, b.getWidth());
        assertEquals(300, b.getHeight());
        // 52.05, 13.03 lies on the road west of the crossing, 52.04, 13.05 on the river south of
        // it, and 52.04, 13.03 on neither, so each category colour is told apart from the
        // background.
        assertEquals(ParseContext.TRANSPORT, pixel(b, state, 52.05, 13.03));
        assertEquals(ParseContext.OTHER, pixel(b, state, 52.04, 13.05));
        assertEquals(ParseContext.BACKGROUND, pixel(b, state, 52.04, 13.03));
        // the bitmap made covers the same state again
        assertFalse(rm.requestTiles(state.copy(), null));

        // a moved view shows the roads moved
        MapState moved = state.copy();
        moved.setLatLon(52.05, 13.04);
        assertTrue(rm.requestTiles(moved, null));
        b = rm.getCurrent().getBitmap();
        assertEquals(ParseContext.OTHER, pixel(b, moved, 52.04, 13.05));
        // Moving the centre 0.01 degrees west shifts everything right on screen, so the river is
        // found through the moved state while the old state's screen spot for it is now empty.
        assertEquals(ParseContext.BACKGROUND, b.getPixel(state.toScreenX(13.05), moved.toScreenY(52.04)));
    }

    @Test
    public void aMapFromTheIndexGivesEachRoadOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StoragePaths.getOsmapDir(1));
        dir.mkdirs();
        MapFileWriter w = new MapFileWriter(2, 0);
        MapFileWriter.Links m = w.linkMap("roads");
        int highway = m.item("highway", "primary");
        // Raw coordinates this time: the two diagonals of the square from 0 to 512 cross at 256,
        // 256 and both lie in the single hotspot.
        MapFileWriter.Area a = m.hotspot(0, 1024, 0, 1024);
        a.roadXY(1, 0, 0, 512, 512).types(highway);
        a.roadXY(2, 512, 0, 0, 512).types(highway);
        w.write(new File(dir, "roads.map"));
        ResourceManager rm = new MapManager(RuntimeEnvironment.getApplication()).getResourceManager();
        rm.loadMaps();
        assertEquals(1, rm.loadMaps());
        // the first draw reads the link map's block
        rm.requestTiles(new MapState(10, 10, 1), null);
        // The query covers the whole hotspot and the handler is a primary one, which keeps
        // repeated ids, so a count of two means the reader handed over each road once.
        Document document = (Document) rm.getDocuments().get(0);
        TileReader reader = document.getTileReader();
        ArrayList roads = new ArrayList();
        List tiles = reader.collectTiles(new QueryRect(0, 0, 1024, 1024), ((LinkMap) document.getLinkMaps().get(0)).getHotspots(), new ArrayList());
        reader.readAll(tiles, new WayHandler(new ParseContext(null), true, new IdSet(), new TagWriter(), roads));
        assertEquals(2, roads.size());
    }

    @Test
    public void theBaseMapFillsTheCornersOfARotatedView() {
        // No map file is written here, so only the base map can colour the view, which is rotated
        // by 30 degrees.
        MapView view = new MapView(RuntimeEnvironment.getApplication(), new MapManager(RuntimeEnvironment.getApplication()));
        view.layout(0, 0, 800, 600);
        view.getController().setZoomAnimate(13, 0);
        view.getController().rotateToAnimate(30);
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        // corner % 2 * 795 picks x 2 or 797 and corner / 2 * 595 picks y 2 or 597, so corners 0 to
        // 3 are top left, top right, bottom left and bottom right, each two pixels in.
        for (int corner = 0; corner < 4; corner++) {
            assertEquals(ParseContext.BACKGROUND, b.getPixel(2 + corner % 2 * 795, 2 + corner / 2 * 595));
        }
    }

    /**
     * Projects through the given state, so one geographic point can be checked in both an old and
     * a moved view.
     */
    private static int pixel(Bitmap b, MapState s, double lat, double lon) {
        return b.getPixel(s.toScreenX(lon), s.toScreenY(lat));
    }

    @Test
    public void skipsRepeatedIdsOfSecondSourcesOnly() {
        ParseContext owner = new ParseContext(null);
        LinkMap table = new LinkMap();
        table.putItem(1, "highway", "primary");
        table.putItem(2, "building", "yes");
        IdSet ids = new IdSet();
        TagWriter writer = new TagWriter();
        ArrayList out = new ArrayList();
        // Both handlers share one IdSet, writer and output list; only the boolean passed second
        // differs.
        WayHandler primary = new WayHandler(owner, true, ids, writer, out);
        WayHandler second = new WayHandler(owner, false, ids, writer, out);

        // The second source adds id 5 once and drops the repeat, giving 1; the primary adds id 5
        // both times although it is already in the set, giving 3.
        second.accept(way(table, 5, 1));
        second.accept(way(table, 5, 1));
        assertEquals(1, out.size());
        primary.accept(way(table, 5, 2));
        primary.accept(way(table, 5, 2));
        assertEquals(3, out.size());
        // ids of zero or below are never skipped
        second.accept(way(table, 0, 2));
        second.accept(way(table, 0, 2));
        assertEquals(5, out.size());
        assertEquals(3, owner.flags);
        // category 0 for transport keys
        assertEquals(0, ((WayData) out.get(0)).category);
        assertEquals(1, ((WayData) out.get(1)).category);
        assertEquals("primary", writer.findPair(1).getValue());
    }

    /**
     * A two-point way from 0, 0 to 16, 16 with one type index into the given link table.
     */
    private static Feature way(LinkMap table, long id, int type) {
        Feature f = new Feature(table);
        f.id = id;
        f.xs = new int[] {0, 16};
        f.ys = new int[] {0, 16};
        f.types = new int[] {type};
        return f;
    }
}
