/*
 * Runs the small helpers under Robolectric. The cases cover storage paths on a shadowed external
 * storage, widening of a map data box, offset clamping of a quad, case- and accent-blind
 * collation, and the direction twins of a road vertex.
 */
package app.files;

import static org.junit.Assert.*;

import android.os.Environment;
import com.prirara.map.service.StoragePaths;
import com.prirara.map.util.MapData;
import com.prirara.map.util.QuadRect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void storagePaths() {
        // Paths are only given while external storage reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String root = Environment.getExternalStorageDirectory().getPath();
        assertEquals(root + "/osmap/resource/", StoragePaths.getOsmapDir(1));
        // Directory type 1 maps to the resource folder; type 4 has no path.
        assertNull(StoragePaths.getOsmapDir(4));
        assertEquals(root + "/osmap/cache/ind.cache", StoragePaths.getIndexCachePath());
        assertEquals(0, StoragePaths.createDir(3));
        // The first createDir on type 3 returns 0 and a repeat on the same type returns -1.
        assertEquals(-1, StoragePaths.createDir(3));
        // Once storage is unmounted, paths come back null and createDir fails.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(StoragePaths.getIndexCachePath());
        assertEquals(-1, StoragePaths.createDir(2));
    }

    @Test
    public void mapDataBoxOnlyWidens() {
        MapData data = new MapData();
        // setMin keeps the smaller value on each axis and setMax the larger, giving min (10, 18)
        // and max (30, 44). The centre is ((10+30)/2, (18+44)/2) = (20, 31).
        data.setMin(10, 20);
        data.setMin(12, 18);
        data.setMax(30, 40);
        data.setMax(28, 44);
        data.calculateCenterLatLon();
        assertEquals(10, data.min.getLatitude(), 0);
        assertEquals(18, data.min.getLongitude(), 0);
        assertEquals(44, data.max.getLongitude(), 0);
        assertEquals(20, data.centerLat, 1e-9);
        assertEquals(31, data.centerLon, 1e-9);
        data.minZoom = 4;
        data.maxZoom = 17;
        // With zoom limits 4 to 17, this box is expected to give zoom 10.
        assertEquals(10, data.calculateZoom());
    }

    @Test
    public void quadRectClamps() {
        QuadRect inside = new QuadRect(new float[] {10, 10, 30, 10, 30, 30, 10, 30});
        // In a 100 by 100 view with the quad at 10..30, a requested x offset of -20 comes back as
        // -10 and y 5 is kept.
        assertArrayEquals(new float[] {-10, 5}, inside.clampOffset(100, 100, -20, 5), 0);
        QuadRect covering = new QuadRect(new float[] {-50, -50, 150, -50, 150, 150, -50, 150});
        // Here the quad covers the view from -50 to 150; x 60 comes back as 50 and y -30 is kept.
        assertArrayEquals(new float[] {50, -30}, covering.clampOffset(100, 100, 60, -30), 0);
        QuadRect across = new QuadRect(new float[] {-20, 0, 50, 0, 50, 50, -20, 50});
        // This quad straddles the left edge; x -10 comes back as 20.
        assertArrayEquals(new float[] {20, 0}, across.clampOffset(100, 100, -10, 0), 0);
    }

    @Test
    public void collatorIgnoresCaseAndAccents() {
        KeyComparator collator = CollatorFactory.createCollator();
        assertTrue(collator.equals("Ecole", "école"));
        // A plain code-point comparison would put "Banana" first because of the capital B; the
        // collator puts "apple" first.
        assertTrue(collator.compare("apple", "Banana") < 0);
    }

    @Test
    public void vertexWithDirection() {
        // A road of three points gives vertex indexes 0 to 2. The first has no backward twin and
        // the last no forward one.
        Feature road = new Feature(new LinkMap());
        road.xs = new int[3];
        road.ys = new int[3];
        assertNull(new Vertex(road, 0).withDirection(false));
        assertNull(new Vertex(road, 2).withDirection(true));
        Vertex mid = new Vertex(road, 1);
        // Asking for the vertex's own direction returns the vertex itself. Asking for the other
        // creates a twin once and returns that same twin on later calls.
        assertSame(mid, mid.withDirection(true));
        Vertex twin = mid.withDirection(false);
        assertNotSame(mid, twin);
        assertFalse(twin.isForward());
        assertSame(twin, mid.withDirection(false));
        assertSame(mid, mid.withDirection(true));
        // Once the cached twin no longer faces backward, asking for it throws.
        twin.direction = Vertex.FORWARD;
        assertThrows(IllegalStateException.class, () -> mid.withDirection(false));
    }
}
