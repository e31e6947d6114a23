/*
 * Exercises MapView and its controller without maps: movement limits, zoom clamping with its
 * fractional scale, rotation tied to the zoom level, touch gestures and the hand-off of route
 * results. JUnit makes a new instance for each test, so the initializer gives every test its own
 * 800 by 600 view at zoom 10 whose listener appends what it hears to heard. Gestures go through
 * touch, which builds multi-pointer MotionEvents directly.
 */
package com.prirara.map.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prirara.map.MapManager;
import com.prirara.map.util.PoiData;
import com.prirara.map.view.MapController;

import app.files.GeoCoordinate;
import app.files.MapState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    private final MapView view = new MapView(RuntimeEnvironment.getApplication(), new MapManager(RuntimeEnvironment.getApplication()));
    private final MapController controller = view.getController();

    private final StringBuilder heard = new StringBuilder();

    {
        view.layout(0, 0, 800, 600);
        controller.setZoomAnimate(10, 0);
        view.setOnMapListener(new onMapListener() {
            public void onPoiClick(PoiData poiData) {
            }

            public void onNewRouteCalculated(boolean routeFound) {
                heard.append("route " + routeFound);
            }

            public void onNothingClick() {
                heard.append("nothing");
            }

            public void onLongPress(PointF pointf) {
            }
        });
    }

    @Test
    public void moveStopsAtTheLimits() {
        // Limits span latitude 1 to -1 and longitude -1 to 1 around the start at 0, 0.
        view.moveLimits = new MoveLimits(new GeoCoordinate(1, -1), new GeoCoordinate(-1, 1));
        // Shifting 2000 pixels would carry longitude -1 far right; the move stops once the west
        // limit reaches the left edge, and latitude stays 0.
        controller.moveTo(2000, 0);
        // the west limit stops at the left edge
        MapState state = view.getCurrentRotatedTileBox().config;
        assertEquals(0, state.projectX(0, -1), 0.5);
        assertEquals(0, view.getLatitude(), 1e-9);
        // without limits the drag passes unchanged
        view.moveLimits = null;
        controller.moveTo(2000, 0);
        // From there the unlimited move carries the west limit from x 0 to x 2000.
        assertEquals(2000, view.getCurrentRotatedTileBox().config.projectX(0, -1), 0.5);
    }

    @Test
    public void zoomStaysInTheTileSourceRange() {
        // The integer part becomes the level and the fraction the scale.
        controller.zoomToAnimate(12.5f);
        assertEquals(12, view.getZoom());
        assertEquals(0.5f, view.getZoomScale(), 1e-6);
        // the level asked for is shown, whatever the fraction before it
        controller.zoomToAnimate(12.75f);
        assertEquals(0.75f, view.getZoomScale(), 1e-6);
        // A level beyond the range leaves the level at 12.
        controller.zoomToAnimate(19.5f);
        assertEquals(12, view.getZoom());
    }

    @Test
    public void rotationOnlyAboveZoomNine() {
        // Level 9 shows no rotation, and the 30 degrees stored before return at level 10.
        controller.rotateToAnimate(30);
        assertEquals(30, view.getRotate(), 0);
        controller.zoomToAnimate(9);
        assertEquals(0, view.getRotate(), 0);
        controller.rotateToAnimate(60);
        controller.zoomToAnimate(10);
        // the angle asked for at level 9 was dropped; the one before comes back
        assertEquals(30, view.getRotate(), 0);
    }

    @Test
    public void spreadZoomsDragMovesTapOnNothingIsReported() {
        // Both fingers spread evenly around x 400, the view's centre, so the span doubles from 100
        // to 200 and the centre longitude stays 0.
        touch(MotionEvent.ACTION_DOWN, 350, 300);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 350, 300, 450, 300);
        touch(MotionEvent.ACTION_MOVE, 300, 300, 500, 300);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 300, 500, 300);
        touch(MotionEvent.ACTION_UP, 300, 300);
        assertEquals(0, view.getLongitude(), 1e-9);
        // one finger drags the map west: the centre moves east (within the default world limits)
        touch(MotionEvent.ACTION_DOWN, 400, 300);
        touch(MotionEvent.ACTION_MOVE, 300, 300);
        // The cancel ends the drag; heard holding a single nothing shows that neither gesture
        // counted as a tap.
        touch(MotionEvent.ACTION_CANCEL, 300, 300);
        // After the pinch the level is 11, so the world is 256 × 2^11 = 524288 pixels wide and a
        // 100 pixel drag moves the centre 100 × 360 / 524288 degrees east.
        assertEquals(100 * 360 / (256 * 2048.0), view.getLongitude(), 1e-6);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals("nothing", heard.toString());
    }

    @Test
    public void eachMoveOfAPinchLandsOnTheLevelOfItsSpan() {
        touch(MotionEvent.ACTION_DOWN, 350, 300);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 350, 300, 450, 300);
        touch(MotionEvent.ACTION_MOVE, 340, 300, 460, 300);
        // Each move compares its span with the 100 pixels at pointer down: 120 gives 10 + log2
        // 1.2, about 10.26, and 200 gives exactly 11, whatever the steps between.
        assertEquals(10 + Math.log(1.2) / Math.log(2), view.getZoom() + view.getZoomScale(), 1e-4);
        touch(MotionEvent.ACTION_MOVE, 325, 300, 475, 300);
        touch(MotionEvent.ACTION_MOVE, 300, 300, 500, 300);
        assertEquals(11, view.getZoom() + view.getZoomScale(), 1e-4);
    }

    @Test
    public void routeResultReachesTheListenerOnTheMainThread() {
        // The result is posted to the main looper, so nothing is heard until the looper idles.
        view.onRouteSearchFinish(false);
        assertEquals("", heard.toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("route false", heard.toString());
    }

    /**
     * Takes x, y pairs, one per pointer with ids counting from 0; the pointer count is half the
     * arguments.
     */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
