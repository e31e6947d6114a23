/*
 * Writes a map holding only points of interest, shows them in a MapView under a category filter,
 * and taps on screen to check which point the listener receives. onNothingClick and onMapFinish
 * are counted in the two slots of counts, so the assertions track how many taps missed and how
 * many finished searches the manager reported. Each tap reads the view's current state, so it
 * follows the zoom last set and drawn.
 */
package app.files;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prirara.map.IMapLoaderCallback;
import com.prirara.map.MapManager;
import com.prirara.map.resource.poi.PoiFilter;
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

@RunWith(RobolectricTestRunner.class)
public class PoiOverlayTest {
    private final List<PoiData> clicks = new ArrayList<PoiData>();
    private final int[] counts = new int[2]; // onNothingClick, onMapFinish
    private MapView view;

    @Test
    public void drawsTapsAndSearchesTheFilteredPois() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(StoragePaths.getOsmapDir(1));
        dir.mkdirs();
        // 3 named points plus 26 stops make 29 entries.
        byte[][] data = new byte[29][];
        data[0] = MapFileWriter.poi(1, "Blue Cafe", PoiTypes.CATEGORY_A, 52.055, 13.055, "d", "1", "Main St");
        data[1] = MapFileWriter.poi(2, "Corner Shop", PoiTypes.CATEGORY_A, 52.065, 13.065, null, null, null);
        data[2] = MapFileWriter.poi(3, "Red Cafe", PoiTypes.CATEGORY_B, 52.045, 13.045, null, null, null);
        // 26 stops in two rows: with the two above, the last two shown get no letter
        for (int i = 0; i < 26; i++) {
            // i / 13 picks the row at latitude 52.040 or 52.037 and i % 13 the column, 0.004
            // degrees apart from 13.02; stop 25 lands at 52.037, 13.068, the point tapped later.
            data[3 + i] = MapFileWriter.poi(10 + i, "Stop", PoiTypes.CATEGORY_A, 52.040 - i / 13 * 0.003,
                    13.02 + i % 13 * 0.004, null, null, null);
        }
        new MapFileWriter(2, 0).picture("pois", 52.1, 13.0, 52.0, 13.1, data).write(new File(dir, "pois.map"));
        MapManager manager = new MapManager(RuntimeEnvironment.getApplication());
        assertEquals(1, manager.getResourceManager().loadMaps());
        manager.getMapListener().add(new IMapLoaderCallback() {
            public void onMapLoadError(int code) {
            }

            public void onMapFinish() {
                counts[1]++;
            }
        });
        view = new MapView(RuntimeEnvironment.getApplication(), manager);
        view.layout(0, 0, 800, 600);
        view.setOnMapListener(new onMapListener() {
            public void onPoiClick(PoiData poiData) {
                clicks.add(poiData);
            }

            public void onNewRouteCalculated(boolean routeFound) {
            }

            public void onNothingClick() {
                counts[0]++;
            }

            public void onLongPress(PointF pointf) {
            }
        });
        // Keeps Blue Cafe, Corner Shop and all 26 stops, 28 points; Red Cafe, of category B, is
        // left out.
        view.getPoiOverlay().setFilter(new PoiFilter(null, PoiTypes.CATEGORY_A));
        view.getController().setLatLon(52.05, 13.05);

        // zoom 9 draws no marker and searches nothing
        view.getController().setZoomAnimate(9, 0);
        draw();
        tap(52.055, 13.055);
        assertEquals(0, clicks.size());
        assertEquals(1, counts[0]);
        assertEquals(0, counts[1]);

        // At level 14 the draw shows markers and finishes a search, so onMapFinish has run once.
        view.getController().setZoomAnimate(14, 0);
        draw();
        assertEquals(1, counts[1]);
        tap(52.055, 13.055);
        assertEquals(1, clicks.size());
        PoiData poi = clicks.get(0);
        assertEquals("Blue Cafe", poi.getName());
        assertEquals(1, poi.getType());
        assertEquals(52.055, poi.getLat(), 1e-6);
        assertEquals(13.055, poi.getLon(), 1e-6);
        // the point of the other type was filtered out
        tap(52.045, 13.045);
        assertEquals(1, clicks.size());
        assertEquals(2, counts[0]);
        // the last stop has no marker, so a tap on it finds none
        tap(52.037, 13.068);
        assertEquals(1, clicks.size());
        // zoomed out below level 10, the markers drawn before are gone
        view.getController().setZoomAnimate(9, 0);
        draw();
        tap(52.055, 13.055);
        assertEquals(1, clicks.size());
        // The misses so far: the tap at level 9, the filtered Red Cafe, the unmarked last stop and
        // this one, four in all.
        assertEquals(4, counts[0]);

        // a new filter searches again; the keyword keeps one of the two names
        List out = new ArrayList();
        // " CAFE" finds " Cafe" in Blue Cafe despite the case; Red Cafe drops out by category and
        // the other names by keyword. This search also ends in onMapFinish, the second.
        manager.getResourceManager().findPois(52.1, 13.0, 52.0, 13.1, 14, new PoiFilter(" CAFE", PoiTypes.CATEGORY_A), out);
        assertEquals(1, out.size());
        assertEquals("Blue Cafe", ((PoiItem) out.get(0)).getName());
        assertEquals(2, counts[1]);
    }

    private void draw() {
        view.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)));
    }

    private void tap(double lat, double lon) {
        // The rotated tile box's config is the state the last draw used.
        MapState state = view.getCurrentRotatedTileBox().config;
        // on the marker's icon, which stands above the point
        float x = state.projectX(lat, lon), y = state.projectY(lat, lon) - 10;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same instant and place make a tap rather than a drag.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
