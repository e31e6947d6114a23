/*
 * Keeps one MapState viewport and drives it from touch: each event goes to a MultiTouchDetector
 * and a GestureDetector, drags and flings move the map through the controller and animator, and
 * pinches return through the ZoomListener methods. Overlays exist only after setMapManager. Work
 * from other threads, such as the route search, is posted to the main-looper handler.
 */
package com.prirara.map.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prirara.map.MapManager;
import com.prirara.map.util.PoiData;
import com.prirara.map.util.QuadRect;
import com.prirara.map.view.MapController;
import com.prirara.map.view.MultiTouchDetector;
import com.prirara.map.view.ZoomListener;

import app.files.ConfigHolder;
import app.files.GeoCoordinate;
import app.files.MapAnimator;
import app.files.MapState;
import app.files.Overlay;
import app.files.OverlayDrawer;
import app.files.OverlayState;
import app.files.PoiOverlay;
import app.files.RouteOverlay;

/**
 * The map widget: draws the base map, the points of interest and the route (in that order) for its
 * viewport, and steers the viewport by touch. Redraws from any thread reach the main thread
 * through handler as a RefreshMapRunnable message with what 4097.
 */
public class MapView extends View implements ZoomListener {
    /**
     * Set only by setMapManager; calculateRoute reads its ResourceManager, so routing needs that
     * call first.
     */
    public MapManager mapLoader;
    /**
     * The one mutable map state; drawing and taps work on copies taken from it at that moment.
     */
    MapState viewport;
    // the rotation asked for; the viewport shows it only above zoom 9
    float rotation;
    public TileSource tileSource = new TileSource(1, 18);
    // MapViewController.moveTo moves only within limits; by default the whole Mercator world
    public MoveLimits moveLimits = new MoveLimits(new GeoCoordinate(85.0511, -180), new GeoCoordinate(-85.0511, 180));
    QuadRect moveBounds;
    MapAnimator animator;
    RouteOverlay routeSearcher;
    /**
     * Bound to the main looper, so what is posted from a background thread runs on the UI thread.
     */
    Handler handler;
    onMapListener mapListener;
    private PoiOverlay poiOverlay;
    /**
     * Empty until setMapManager, so until then nothing draws and taps reach only the listener; its
     * order is draw order and the reverse of tap order.
     */
    private Overlay[] overlays = new Overlay[0];
    /**
     * Given to every overlay on each draw; refreshMap and showRoute replace it and then
     * invalidate.
     */
    private OverlayState overlayState = new OverlayState(true, true);
    private final MapViewController controller;
    private final MultiTouchDetector multiTouch;
    private final GestureDetector gestures;
    // zoom level and rotation when two fingers came down
    private float startZoom;
    private float startRotation;

    public MapView(Context context, MapManager manager) {
        this(context, (AttributeSet) null);
        setMapManager(manager);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewport = new MapState(0, 0, getResources().getDisplayMetrics().density);
        viewport.setZoom(tileSource.getMinimumZoom());
        animator = new MapAnimator(this);
        controller = new MapViewController(this);
        handler = new Handler(Looper.getMainLooper());
        multiTouch = new MultiTouchDetector(context, this);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Any new touch stops whatever the animator is running, such as a fling.
                animator.stop();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the last position minus the new one, hence the negation: a 30 px
                // drag right gives -30 and moves by +30. Skipped during a pinch so it does not
                // also pan.
                if (!isZooming())
                    controller.moveTo(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The animator's first pair is the speed it moves by, the last pair where it starts.
                if (!isZooming())
                    animator.fling(velocityX, velocityY, velocityX, velocityY, e2.getX(), e2.getY());
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PointF point = new PointF(e.getX(), e.getY());
                MapState state = viewport.copy();
                // the top overlay first
                for (int i = overlays.length - 1; i >= 0; i--)
                    if (overlays[i].isClickable() && overlays[i].onSingleTap(point, state))
                        return true;
                // Reached only when no clickable overlay took the tap, which is always the case
                // before setMapManager.
                if (mapListener != null)
                    mapListener.onNothingClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mapListener != null)
                    mapListener.onLongPress(new PointF(e.getX(), e.getY()));
            }
        });
    }

    /**
     * Registers this view with the manager's ResourceManager and builds fresh POI and route
     * overlays, so a second call replaces the earlier ones.
     */
    public void setMapManager(MapManager manager) {
        mapLoader = manager;
        manager.getResourceManager().setMapView(this);
        poiOverlay = new PoiOverlay();
        routeSearcher = new RouteOverlay();
        overlays = new Overlay[] { new OverlayDrawer(), poiOverlay, routeSearcher };
        for (int i = 0; i < overlays.length; i++)
            overlays[i].onAttach(manager, this);
    }

    public MapController getController() {
        return controller;
    }

    public void setOnMapListener(onMapListener listener) {
        mapListener = listener;
    }

    public PoiOverlay getPoiOverlay() {
        return poiOverlay;
    }

    public RouteOverlay getRouteOverlay() {
        return routeSearcher;
    }

    public int getZoom() {
        return viewport.getZoom();
    }

    public float getZoomScale() {
        return viewport.getZoomScale();
    }

    public float getRotate() {
        return viewport.getRotate();
    }

    public double getLatitude() {
        return viewport.getLatitude();
    }

    public double getLongitude() {
        return viewport.getLongitude();
    }

    public float getDensity() {
        return viewport.getDensity();
    }

    /**
     * While true, scroll and fling are ignored and only the ZoomListener steps move the map.
     */
    public boolean isZooming() {
        return multiTouch.isZooming();
    }

    public ConfigHolder getCurrentRotatedTileBox() {
        return new ConfigHolder(viewport.copy());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Grows by the change in size, not to it: rotating from 1080x1920 to 1920x1080 enlarges by
        // +840 and -840.
        viewport.enlarge(w - viewport.getWidth(), h - viewport.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // a copy, so a move from the animation thread does not change the state while drawing
        MapState state = viewport.copy();
        // Every overlay's content is drawn before any overlay layer, so the second pass lies on
        // top.
        for (int i = 0; i < overlays.length; i++)
            overlays[i].drawContent(canvas, state, overlayState);
        for (int i = 0; i < overlays.length; i++)
            overlays[i].drawOverlay(canvas, state, overlayState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The multi-touch detector sees the event first, so a pinch it starts is already known
        // when the scroll and fling checks call isZooming.
        multiTouch.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // Always claims the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onZoomStarted(PointF center) {
        // Fractional zoom at pinch start, e.g. 12 + 0.4 = 12.4; each step adds to this, not to the
        // current zoom.
        startZoom = getZoom() + getZoomScale();
        startRotation = rotation;
    }

    @Override
    public void onGestureInit(float x1, float y1, float x2, float y2) {
    }

    @Override
    public void onZoomingOrRotating(double scale, float rotationAngle) {
        // spreading the fingers to twice the span zooms in one level; turning them turns the map along.
        controller.zoomToAnimate(startZoom + (float) (Math.log(scale) / Math.log(2)));
        // The finger angle is subtracted: from a start of 10, turning the fingers by 30 asks for
        // -20.
        controller.rotateToAnimate(startRotation - rotationAngle);
    }

    @Override
    public void onZoomEnded(double scale, float rotationAngle) {
        invalidateMap();
    }

    /**
     * Asks for a redraw from any thread; one queued request at a time.
     */
    public void invalidateMap() {
        // Once the queued message has run, hasMessages is false again and the next call queues a
        // new one.
        if (!handler.hasMessages(4097)) {
            // A message built with a Runnable runs it in place of handleMessage; what is set only
            // so hasMessages can find it.
            Message msg = Message.obtain(handler, new RefreshMapRunnable(this, true));
            msg.what = 4097;
            handler.sendMessage(msg);
        }
    }

    public void refreshMap(boolean enabled) {
        overlayState = new OverlayState(enabled, true);
        // Calls invalidate directly, unlike invalidateMap, so it must run on the main thread.
        invalidate();
    }

    public void onPoiClicked(PoiData poi) {
        if (mapListener != null)
            mapListener.onPoiClick(poi);
    }

    /**
     * Called from the route search thread.
     */
    public void onRouteSearchFinish(boolean found) {
        // Both run on the main thread in posting order, so the first runnable finishes before the
        // second starts.
        handler.post(new RouteCalcRunnable(this, new OverlayState(found, true)));
        handler.post(new RouteCalculatedRunnable(this, found));
    }

    // asks for the base map under the route
    void calculateRoute(MapState renderBox, OverlayState route) {
        mapLoader.getResourceManager().requestTiles(renderBox, route);
    }

    void onRouteChanged(OverlayState route, int delay) {
        handler.postDelayed(new ShowRouteRunnable(this, route), delay);
    }

    void showRoute(OverlayState route) {
        overlayState = route;
        invalidate();
    }
}
