/*
 * Runs the map library end to end inside a Robolectric test, the way a host app would. It copies
 * map files from the folder named by the maps system property into the library's resource folder,
 * binds MapService and starts indexing through its binder, then checks how many maps the manager
 * loaded. If at least one loaded, it builds a MapView centred on the first map, lays it out at a
 * fixed size, draws it into a bitmap and saves that as a PNG in the temp folder. Without the
 * property, or with no maps loaded, it returns early without failing.
 */
package com.prirara.map.example;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import app.files.PoiTypes;

import com.prirara.map.IMapLoaderCallback;
import com.prirara.map.MapManager;
import com.prirara.map.resource.poi.PoiFilter;
import com.prirara.map.service.LocalBinder;
import com.prirara.map.service.MapService;
import com.prirara.map.util.MapData;
import com.prirara.map.util.PoiData;
import com.prirara.map.widget.MapView;
import com.prirara.map.widget.onMapListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the library as a host app would, under Robolectric:
 * mvn -B test -Dtest=MapExample -Dsurefire.failIfNoSpecifiedTests=false -Dmaps=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {

	@Test
	public void run() throws Exception {
		// An empty default means a run without -Dmaps skips all the work instead of failing.
		String maps = System.getProperty("maps", "");
		if (maps.isEmpty()) {
			System.out.println("No map folder given: pass -Dmaps=DIR.");
			return;
		}
		Context context = RuntimeEnvironment.getApplication();
		// Environment reports storage as mounted only after this, so the shadow state must be set
		// before the storage directory is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// the host's part: put the map files where the library looks for them
		File resource = new File(Environment.getExternalStorageDirectory(), "osmap/resource");
		resource.mkdirs();
		// listFiles gives null when the path is not a readable directory, hence the null guard
		// below.
		File[] files = new File(maps).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only regular files are copied; subfolders of the map folder are skipped.
				if (file.isFile()) {
					// REPLACE_EXISTING lets a second run overwrite the copies left by the first
					// instead of throwing.
					Files.copy(file.toPath(), new File(resource, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
					System.out.println("copied " + file.getName());
				}
			}
		}

		final MapManager manager = new MapManager(context);
		manager.getMapListener().add(new IMapLoaderCallback() {
			public void onMapLoadError(int code) {
				System.out.println("map load error: " + code);
			}

			public void onMapFinish() {
				System.out.println("map finish");
			}
		});

		// bind MapService and start indexing through its LocalBinder
		Intent intent = new Intent(context, MapService.class);
		// The service is created up front so its binder can be registered below; bindService under
		// Robolectric hands out only a binder registered this way.
		MapService created = Robolectric.buildService(MapService.class, intent).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context, MapService.class), created.onBind(intent));
		// onServiceConnected is posted to the main looper rather than called here, so setManager
		// and indexMap run only when the looper is idled.
		context.bindService(intent, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder binder) {
				MapService service = ((LocalBinder) binder).getService();
				service.setManager(manager);
				service.indexMap();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// Runs every task queued on the main looper, which includes the connection callback and so
		// the indexing it starts, before the loaded maps are counted.
		shadowOf(Looper.getMainLooper()).idle();

		List loaded = manager.getResourceManager().getMapData();
		System.out.println("maps loaded: " + loaded.size());
		// With no map loaded there is nothing to centre on, so the drawing part is skipped.
		if (loaded.isEmpty()) {
			return;
		}

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MapView view = new MapView(activity, manager);
		activity.setContentView(view);
		// points of interest are drawn (from zoom 10 on) once a filter names the types to show
		view.getPoiOverlay().setFilter(new PoiFilter(null, PoiTypes.FAVOURITE, PoiTypes.CATEGORY_A,
				PoiTypes.CATEGORY_B, PoiTypes.CATEGORY_C, PoiTypes.CATEGORY_D, PoiTypes.CATEGORY_E));
		view.setOnMapListener(new onMapListener() {
			public void onPoiClick(PoiData poiData) {
				System.out.println("poi click: " + poiData.getName());
			}

			public void onNewRouteCalculated(boolean routeFound) {
				System.out.println("route calculated: " + routeFound);
			}

			public void onNothingClick() {
				System.out.println("nothing click");
			}

			public void onLongPress(PointF pointf) {
				System.out.println("long press: " + pointf);
			}
		});
		// The raw list is cast element by element; the first map gives the centre and zoom used
		// below.
		MapData first = (MapData) loaded.get(0);
		System.out.println("centre on " + first);
		view.getController().setLatLon(first.centerLat, first.centerLon);
		view.getController().setZoomAnimate(first.zoom, 0);
		// Runs the work the controller queued on the main looper so the new centre and zoom are in
		// place before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		// the picture is 800 x 600 pixels, whatever the activity's window is
		view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 800, 600);

		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("java.io.tmpdir"), "map-example.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect here.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("saved " + png.getAbsolutePath());
	}
}
