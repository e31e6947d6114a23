/*
 * Implements MapController by forwarding requests to the viewport of the shared MapView and, in
 * most methods, calling invalidateMap to redraw. Rotation depends on the zoom level: it is applied
 * only above level 9, and the angle is kept on mapView so that zoomToAnimate can apply it again. A
 * zoom target is split into a whole level and a fraction, then dropped if it falls outside the
 * tile source's range. A drag becomes a new centre by reading the coordinate at the shifted centre
 * pixel. When move limits exist, the drag is first clamped against their projected corners, which
 * are cached in mapView.moveBounds.
 */
package com.prirara.map.widget;

import app.files.AngleMath;
import app.files.GeoCoordinate;
import core.ScreenPoint;
import com.prirara.map.util.PoiData;
import com.prirara.map.util.QuadRect;
import com.prirara.map.view.MapController;

/**
 * 地图控制类
 */
class MapViewController implements MapController {
    final MapView mapView;

    MapViewController(MapView mapView) {
        this.mapView = mapView;
    }

    //是否可旋转（缩放级别大于 9 时）
    @Override
    public boolean isMapRotateEnabled() {
        // zoomToAnimate uses the same threshold and applies rotation 0 at level 9 or below.
        return mapView.getZoom() > 9;
    }
    //旋转动画
    @Override
    public void rotateToAnimate(float angle) {
        // A refused request leaves mapView.rotation at its previous value.
        if (!this.isMapRotateEnabled())
            return;
        // The angle is stored on mapView, not only in the viewport, so zoomToAnimate can apply it
        // again later.
        mapView.rotation = AngleMath.normalizeAngle(angle);
        mapView.viewport.setRotate(mapView.rotation);
        mapView.invalidateMap();
    }

    @Override
    public void setLatLonAnimate(double latitude, double longitude) {
        mapView.viewport.setLatLon(latitude, longitude);
        mapView.invalidateMap();
    }

    @Override
    public void setZoomAnimate(int zoom, float zoomScale) {
        // Zoom and scale reach the viewport without the tile-source range check that zoomToAnimate
        // makes.
        mapView.viewport.setZoomAnimated(zoom, zoomScale, 0.0F);
        mapView.invalidateMap();
    }

    @Override
    public void dragToAnimate(float xOld, float yOld, float xNew, float yNew) {
        // Only the difference matters; for example, a drag from (100,200) to (130,180) moves by
        // (30,-20).
        this.moveTo(xNew - xOld, yNew - yOld);
    }

    @Override
    public void zoomToAnimate(float targetZoom) {
        int zoom = this.mapView.getZoom();
        // The target is split into a level and its fraction. For example, zoom 12 with scale 0.3
        // and target 13.8 gives 1.8, so the result is zoom 13 with scale 0.8.
        float zoomScale = targetZoom - zoom;
        // The int cast truncates, so a difference of 2.5 gives two more levels and a scale of 0.5.
        if (zoomScale >= 1.0F) {
            zoom = zoom + (int) zoomScale;
            zoomScale -= (int) zoomScale;
        }
        // 小数部分为负时向下借位
        while (zoomScale < 0.0F) {
            --zoom;
            ++zoomScale;
        }
        // The range is checked after normalising; with no tile source, or a level out of range,
        // the viewport is left unchanged.
        if (this.mapView.tileSource == null || this.mapView.tileSource.getMaximumZoom() < zoom || this.mapView.tileSource.getMinimumZoom() > zoom)
            return;
        this.mapView.viewport.setZoom(zoom, zoomScale);
        // Going back above level 9 restores the angle that was stored earlier.
        this.mapView.viewport.setRotate(zoom > 9 ? this.mapView.rotation : 0.0F);
        this.mapView.invalidateMap();
    }

    @Override
    public void moveTo(float dx, float dy) {
        float[] offset = this.computeBoundsOffset(dx, dy);
        // Without move limits the drag passes unchanged.
        if (offset == null)
            offset = new float[] {dx, dy};
        ScreenPoint center = this.mapView.viewport.getCenterPixelPoint();
        // The offset is subtracted so the map follows the drag; with centre (540,960) and offset
        // (30,-20) the new centre is read at pixel (510,980).
        GeoCoordinate newCenter = this.mapView.viewport.getLatLonFromPixel(center.x - offset[0], center.y - offset[1]);
        this.mapView.viewport.setLatLon(newCenter.getLatitude(), newCenter.getLongitude());
        this.mapView.invalidateMap();
    }

    // 将移动量限制在可移动区域的四个角点之内，无限制区域时返回 null
    private float[] computeBoundsOffset(float dx, float dy) {
        float[] offset = null;
        if (this.mapView.moveLimits != null) {
            // Four x,y screen points in order: top-left, bottom-left, bottom-right and top-right
            // of the limits.
            float[] corners = new float[8];
            float height = this.mapView.viewport.getHeight();
            float width = this.mapView.viewport.getWidth();
            // The corners are projected with the current viewport, so they are computed again on
            // every move.
            corners[0] = this.mapView.viewport.projectX(this.mapView.moveLimits.topLeft.getLatitude(), this.mapView.moveLimits.topLeft.getLongitude());
            corners[1] = this.mapView.viewport.projectY(this.mapView.moveLimits.topLeft.getLatitude(), this.mapView.moveLimits.topLeft.getLongitude());
            corners[2] = this.mapView.viewport.projectX(this.mapView.moveLimits.bottomRight.getLatitude(), this.mapView.moveLimits.topLeft.getLongitude());
            corners[3] = this.mapView.viewport.projectY(this.mapView.moveLimits.bottomRight.getLatitude(), this.mapView.moveLimits.topLeft.getLongitude());
            corners[4] = this.mapView.viewport.projectX(this.mapView.moveLimits.bottomRight.getLatitude(), this.mapView.moveLimits.bottomRight.getLongitude());
            corners[5] = this.mapView.viewport.projectY(this.mapView.moveLimits.bottomRight.getLatitude(), this.mapView.moveLimits.bottomRight.getLongitude());
            corners[6] = this.mapView.viewport.projectX(this.mapView.moveLimits.topLeft.getLatitude(), this.mapView.moveLimits.bottomRight.getLongitude());
            corners[7] = this.mapView.viewport.projectY(this.mapView.moveLimits.topLeft.getLatitude(), this.mapView.moveLimits.bottomRight.getLongitude());
            // The QuadRect is created on the first clamped move and updated in place after that.
            if (this.mapView.moveBounds == null)
                this.mapView.moveBounds = new QuadRect(corners);
            else
                this.mapView.moveBounds.update(corners);
            // Indices 0 and 1 of the result are used by moveTo as the x and y offset.
            offset = this.mapView.moveBounds.clampOffset(width, height, dx, dy);
        }
        return offset;
    }

    @Override
    public void centerTo(double latitude, double longitude) {
        // It waits for the animator before setting the position, unlike setLatLonAnimate.
        this.mapView.animator.awaitAnimation();
        this.mapView.viewport.setLatLon(latitude, longitude);
        this.mapView.invalidateMap();
    }

    @Override
    public void setLatLon(double latitude, double longitude) {
        // The same steps as centerTo.
        this.mapView.animator.awaitAnimation();
        this.mapView.viewport.setLatLon(latitude, longitude);
        this.mapView.invalidateMap();
    }

    @Override
    public void searchRoute(PoiData from, PoiData to) {
        // With no route searcher the request is ignored, and nothing is redrawn here.
        if (mapView.routeSearcher != null) {
            mapView.routeSearcher.searchRoute(from,to);
        }
    }
}
