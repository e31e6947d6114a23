package app.files;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.prirara.map.MapManager;
import com.prirara.map.widget.MapView;

/**
 * Draws the bitmaps maintained by the resource manager.
 */
public class OverlayDrawer extends StyledOverlay {
    /**
     * The MapView control to describe movements.
     */
    private MapView mapView = null;

    /**
     * The resource manager of the parent MapManager.
     */
    private ResourceManager resourceManager = null;

    private Paint paint = null;

    private RectF bounds = new RectF();

    @Override
    public boolean isClickable() {
        return false;
    }

    // ------------------------------------------------------------------
    // METHODS
    // ------------------------------------------------------------------
    @Override
    public void onAttach(MapManager mm, MapView mv) {
        mapView = mv;
        resourceManager = mm.getResourceManager();
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAlpha(getAlpha());
    }

    @Override
    public int getIconSize() {
        return 23;
    }

    @Override
    public int getLayer() {
        return 1;
    }

    @Override
    public void drawContent(Canvas canvas, MapState mapState,
                            OverlayState overlayState) {
        // do nothing,
    }

    @Override
    public void drawOverlay(Canvas canvas, MapState mapState,
                            OverlayState overlayState) {
        // No new requests while zooming, so intermediate zoom states do not trigger loads.
        if (!mapView.isZooming()) {
            // request new resources here
            boolean requested = resourceManager.requestTiles(mapState, overlayState);
            // Prefetch runs only when this frame actually requested tiles.
            if (requested) {
                // also request resources for an enlarged copy of the state
                MapState ms = mapState.copy();
                // Grows the copy by a third of the width and a quarter of the height, e.g. 900x600
                // enlarges by 300 and 150.
                ms.enlarge(ms.getWidth() / 3, ms.getHeight() / 4);
                resourceManager.prefetch(ms);
            }
        }

        ParseContext topTile = resourceManager.getCurrent();

        // Current bitmap first, then the next one drawn over it.
        drawTile(canvas, topTile.getBitmap(), topTile.getBitmapState(), mapState);
        drawTile(canvas, topTile.getNextBitmap(), topTile.getNextBitmapState(), mapState);
    }

    /**
     * Draw tile on canvas.
     *
     * @param canvas     the canvas
     * @param tileBitmap the tile bitmap
     * @param tileState  the tile state
     * @param mapState   the current MercatorMapState
     * @return true, if successful
     */
    private boolean drawTile(Canvas canvas, Bitmap tileBitmap,
                             MapState tileState, MapState mapState) {

        boolean success = false;
        if ((tileBitmap != null) && (tileState != null)) {
            // The canvas is turned against the tile's rotation around the map centre, and the
            // copied state takes the tile's rotation, so the bitmap lines up with the map.
            float overlayRotate = -tileState.getRotate();
            // Both corners are projected at the map's current zoom, not the tile's.
            int drawingLevel = mapState.getZoom();
            canvas.rotate(overlayRotate, mapState.getCenterX(), mapState.getCenterY());
            // rotate tile bitmap to overall map rotation
            MapState ms = mapState.copy();
            // copy, just to render in multiple positions
            ms.setRotate(tileState.getRotate());
            GeoPoint pNW = tileState.getTopLeft(drawingLevel);
            GeoPoint pSE = tileState.getBottomRight(drawingLevel);
            float left = ms.toScreenX(pNW.x, pNW.y, drawingLevel);
            float right = ms.toScreenX(pSE.x, pSE.y, drawingLevel);
            float top = ms.toScreenY(pNW.x, pNW.y, drawingLevel);
            float bottom = ms.toScreenY(pSE.x, pSE.y, drawingLevel);
            bounds.set(left, top, right, bottom);
            // A recycled bitmap is skipped and false is returned, but the rotation below is still
            // undone.
            if (!tileBitmap.isRecycled()) {
                canvas.drawBitmap(tileBitmap, null, bounds, paint);
                success = true;
            }

            // Restores the canvas so later overlays are not drawn rotated.
            canvas.rotate(-overlayRotate, mapState.getCenterX(), mapState.getCenterY());
        }
        return success;
    }

    @Override
    public boolean onSingleTap(PointF p, MapState m) {
        return false;
    }
}
