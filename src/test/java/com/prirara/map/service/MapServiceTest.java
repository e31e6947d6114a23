/*
 * Drives the map service's indexing as the host app would and checks what the manager ends up
 * with: maps found in the external map directory, the index cache written from them, and error
 * codes sent to load callbacks. start builds a fresh manager and service on each call, so a second
 * call in one test models a restart reading whatever the first left on disk. Load errors from
 * every start in a test collect in errors.
 */
package com.prirara.map.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.files.MapFileWriter;

import com.prirara.map.IMapLoaderCallback;
import com.prirara.map.MapManager;
import com.prirara.map.util.MapData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapServiceTest {

	private final List<Integer> errors = new ArrayList<Integer>();

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Binds a new MapService as the host does and lets its MapLoadTask run. */
	private MapManager start() {
		MapManager manager = new MapManager(RuntimeEnvironment.getApplication());
		manager.getMapListener().add(new IMapLoaderCallback() {
			public void onMapLoadError(int code) {
				errors.add(code);
			}

			public void onMapFinish() {
			}
		});
		// indexMap runs after setManager, and the main looper is idled so work posted there
		// finishes before the manager is returned.
		MapService service = Robolectric.buildService(MapService.class).create().bind().get();
		LocalBinder binder = (LocalBinder) service.onBind(new Intent());
		binder.getService().setManager(manager);
		binder.getService().indexMap();
		shadowOf(Looper.getMainLooper()).idle();
		return manager;
	}

	/**
	 * Flattens a map's bounds, centre and zooms into one array for assertArrayEquals.
	 */
	private static double[] bounds(MapData d) {
		return new double[] { d.min.getLatitude(), d.min.getLongitude(), d.max.getLatitude(), d.max.getLongitude(),
				d.centerLat, d.centerLon, d.zoom, d.minZoom };
	}

	@Test
	public void loadsMapsAndServesTheSecondStartFromTheIndex() throws Exception {
		File dir = new File(StoragePaths.getOsmapDir(1));
		dir.mkdirs();
		MapFileWriter w = new MapFileWriter(2, 1700000000000L);
		w.note("n", 48.0, 8.0, 47.5, 8.5);
		MapFileWriter.Links roads = w.linkMap("roads");
		roads.hotspot(MapFileWriter.x(8.4), MapFileWriter.x(8.7), MapFileWriter.y(47.6), MapFileWriter.y(47.3))
				.road(100, 47.4, 8.5, 47.5, 8.6);
		File map = w.write(new File(dir, "a.map"));
		// A file not named as a map is passed over: one document loads.
		new File(dir, "readme.txt").createNewFile();

		MapManager first = start();
		assertEquals(1, first.getResourceManager().getDocuments().size());
		assertEquals(1, first.getResourceManager().getMapData().size());
		MapData data = (MapData) first.getResourceManager().getMapData().get(0);
		// note and hotspot together; 0.7 degrees of latitude there is ~188 px at zoom 8, ~377 px at 9
		assertArrayEquals(new double[] { 47.3, 8.0, 48.0, 8.7, 47.65, 8.35, 8, 8 }, bounds(data), 1e-6);
		File index = new File(StoragePaths.getIndexCachePath());
		assertTrue(index.length() > 0);

		// same name and size, other bytes: only the index can still tell the map's bounds
		write(map, new byte[(int) map.length()]);
		MapManager second = start();
		assertEquals(1, second.getResourceManager().getDocuments().size());
		// Equal bounds show they came from the index, since the zeroed file holds none.
		assertArrayEquals(bounds(data), bounds((MapData) second.getResourceManager().getMapData().get(0)), 1e-9);
		assertTrue(errors.isEmpty());
	}

	@Test
	public void anUnreadableMapOrIndexIsLoggedAndTheRestLoads() throws Exception {
		File dir = new File(StoragePaths.getOsmapDir(1));
		dir.mkdirs();
		write(new File(dir, "x.map"), "not a map\n".getBytes());
		// a first start whose only map file is not a map loads none, and nothing escapes
		assertEquals(0, start().getResourceManager().getDocuments().size());
		MapFileWriter w = new MapFileWriter(2, 0);
		w.linkMap("roads").hotspot(0, 16, 0, 16).roadXY(1, 0, 0, 16, 16);
		w.write(new File(dir, "a.map"));
		File index = new File(StoragePaths.getIndexCachePath());
		index.getParentFile().mkdirs();
		// empty, as an interrupted write leaves it; then an entry whose file name claims -1 bytes
		byte[][] broken = { {}, { 58, 11, 26, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1 } };
		for (byte[] bytes : broken) {
			write(index, bytes);
			// Each broken index is replaced by one rebuilt from a.map, which loads, while x.map
			// still adds nothing.
			assertEquals(1, start().getResourceManager().getDocuments().size());
			assertTrue("rebuilt from the map files", index.length() > bytes.length);
		}
		// Neither the bad map file nor the broken index reaches the callbacks as an error.
		assertTrue(errors.isEmpty());
	}

	private static void write(File file, byte[] bytes) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	@Test
	public void loadErrorsReachTheCallbacks() {
		new File(StoragePaths.getOsmapDir(1)).mkdirs();
		// The first start sees an empty map directory, the second unmounted storage; the callbacks
		// hear -2, then -1.
		start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		start();
		assertEquals(List.of(-2, -1), errors);
	}
}
