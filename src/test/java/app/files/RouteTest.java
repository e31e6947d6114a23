/*
 * Writes three roads whose shared node numbers join two of them into alternative paths, asks the
 * view's controller for routes and checks where the route overlay paints. Each search adds one
 * entry to found through onNewRouteCalculated, and the search helper waits for that entry while
 * pumping the main looper. Only the route overlay is drawn onto a blank bitmap, so any non-zero
 * pixel belongs to the route.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;

import com.prirara.map.MapManager;
import com.prirara.map.service.StoragePaths;
import com.prirara.map.util.PoiData;
import com.prirara.map.widget.MapView;
import com.prirara.map.widget.onMapListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private final List<Boolean> found = new ArrayList<Boolean>();
    private MapView view;

    @Test
    public void followsTheShortestRoadAndReportsUnconnectedRoads() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StoragePaths.getOsmapDir(1));
        dir.mkdirs();
        MapFileWriter w = new MapFileWriter(2, 0);
        // The hotspot spans longitude 12.9 to 13.1 and latitude 52.1 to 51.9, enough for all three
        // roads.
        MapFileWriter.Area a = w.linkMap("roads").hotspot(MapFileWriter.x(12.9), MapFileWriter.x(13.1),
                MapFileWriter.y(52.1), MapFileWriter.y(51.9));
        // fewest hops, first in the file, and its first step heads straight for the end: 6.4 km
        a.road(100, 52.0, 13.0, 52.0, 13.025, 52.02, 13.04, 52.0, 13.03).nodes(1, 2, 3, 4);
        // the shortest: 3.2 km
        a.road(101, 52.0, 13.0, 51.995, 13.0, 51.995, 13.015, 51.995, 13.03, 52.0, 13.03).nodes(1, 5, 6, 7, 4);
        // shares no node with the others
        a.road(102, 52.01, 13.05, 52.015, 13.055).nodes(8, 9);
        // Roads 100 and 101 meet only at node 1 (52.0, 13.0) and node 4 (52.0, 13.03); road 102's
        // nodes 8 and 9 touch neither.
        w.write(new File(dir, "roads.map"));
        MapManager manager = new MapManager(RuntimeEnvironment.getApplication());
        assertEquals(1, manager.getResourceManager().loadMaps());
        view = new MapView(RuntimeEnvironment.getApplication(), manager);
        view.layout(0, 0, 800, 600);
        view.setOnMapListener(new onMapListener() {
            public void onPoiClick(PoiData poiData) {
            }

            public void onNewRouteCalculated(boolean routeFound) {
                found.add(routeFound);
            }

            public void onNothingClick() {
            }

            public void onLongPress(PointF pointf) {
            }
        });
        view.getController().setLatLon(52.005, 13.02);
        view.getController().setZoomAnimate(13, 0);

        // the first search finds nothing
        search(52.0, 13.0, 52.0101, 13.0501);
        // The end point sits at road 102, which no node links to the start, so the search reports
        // false and the overlay draws nothing: the bitmap equals a fresh transparent one.
        assertFalse(found.get(0));
        Bitmap bitmap = draw();
        assertTrue(bitmap.sameAs(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));

        // Start and end lie a hair from nodes 1 and 4.
        search(52.0001, 12.9999, 52.0001, 13.0301);
        assertTrue(found.get(1));
        bitmap = draw();
        // 51.995, 13.0075 is midway between nodes 5 and 6 and 51.9975, 13.03 midway between nodes
        // 7 and 4, both on road 101; 52.0, 13.0125 is on road 100's first leg and 52.01, 13.035 on
        // its last, and both stay transparent.
        assertEquals(Color.GREEN, pixel(bitmap, 51.995, 13.0075));
        assertEquals(Color.GREEN, pixel(bitmap, 51.9975, 13.03));
        assertEquals(0, pixel(bitmap, 52.0, 13.0125));
        assertEquals(0, pixel(bitmap, 52.01, 13.035));
        // on a rotated map the route stays on its roads
        view.getController().rotateToAnimate(30);
        bitmap = draw();
        assertEquals(Color.GREEN, pixel(bitmap, 51.995, 13.0075));
        assertEquals(Color.GREEN, pixel(bitmap, 51.9975, 13.03));
    }

    /**
     * found.size() before the call marks which entry to wait for; the loop polls for up to ten
     * seconds, idling the main looper so a result posted there reaches the listener.
     */
    private void search(double lat0, double lon0, double lat1, double lon1) throws InterruptedException {
        int n = found.size();
        view.getController().searchRoute(new PoiData(0, "a", null, null, null, lat0, lon0, 0),
                new PoiData(0, "b", null, null, null, lat1, lon1, 0));
        for (long end = System.currentTimeMillis() + 10000; found.size() == n && System.currentTimeMillis() < end;) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        view.getRouteOverlay().drawOverlay(new Canvas(bitmap), view.getCurrentRotatedTileBox().config, null);
        return bitmap;
    }

    /**
     * Truncates the projected point to a pixel of the current, possibly rotated, state.
     */
    private int pixel(Bitmap bitmap, double lat, double lon) {
        MapState state = view.getCurrentRotatedTileBox().config;
        return bitmap.getPixel((int) state.projectX(lat, lon), (int) state.projectY(lat, lon));
    }
}
