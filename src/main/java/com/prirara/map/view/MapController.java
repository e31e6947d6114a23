package com.prirara.map.view;

import com.prirara.map.util.PoiData;

/**
 * Map view operations. zoomToAnimate and rotateToAnimate take the level and angle to show, not a
 * change; setZoomAnimate takes the level and its fraction apart.
 */
public interface MapController {
	
	/**
	 * check if map rotating permitted.
	 * 
	 * @return if permitted map rotating, return true, otherwise false.
	 */
	public boolean isMapRotateEnabled();

    /**
     * zoom with animation
     */
    public void zoomToAnimate(float targetZoom);

    /**
     * rotate with animation
     */
    public void rotateToAnimate(float angle);

    /**
     * drag with animation
     */
    public void dragToAnimate(float fromX, float fromY, float toX, float toY);
    
    /**
     * moves the map by specified amount of pixel in x and y. 
     * 
     * @param dx
     *            the movement in x.
     * @param dy
     *            the movement in y.
     */
    public void moveTo(float dx, float dy);

    /**
     * setZoom animation
     * 
     * @param targetZoom
     *            the zoom level which should be set.
     * @param zoomScale
     *            the fraction of a level above targetZoom.
     */
    public void setZoomAnimate(final int targetZoom, final float zoomScale);

    /**
     * centers the map to the given coordinate.
     * 
     * @param lat
     *            the latitude coordinate.
     * @param lon
     *            the longitude coordinate.
     */
    public void centerTo(double lat, double lon);

    /**
     * sets the lat/lon of the current center.
     * 
     * @param lat
     *            the latitude coordinate.
     * @param lon
     *            the longitute coordinate.
     */
    public void setLatLon(double lat, double lon);

    /**
     * sets the lat/lon of the current center with animation.
     * 
     * @param lat
     *            the latitude coordinate.
     * @param lon
     *            the longitute coordinate.
     */
    public void setLatLonAnimate(double lat, double lon);
    
    /**
     * start searching route.
     * 
     * @param src the starting point of the route
     * @param tar the target point of the route
     */
    public void searchRoute(PoiData src, PoiData tar);
}
