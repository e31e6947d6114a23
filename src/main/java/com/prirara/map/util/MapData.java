/*
 * Mutable holder for a map's name, bounding box, center and zoom range. Callers widen the box
 * through setMin and setMax, then derive the center and zoom from it with the calculate methods.
 */
package com.prirara.map.util;

import app.files.GeoCoordinate;

public class MapData {

	public String name = null;

	public GeoCoordinate min = null;
	
	public GeoCoordinate max = null;
	
	public double centerLat = 0.0;
	
	public double centerLon = 0.0;
	
	public int zoom = 0;
	
	public float minZoom = 0.0f;

	public float maxZoom = 99.0f;

	public MapData() {
		
	}
	
	/**
	 * calculate map center via (min + max)/2
	 */
	public void calculateCenterLatLon() {
		if (min != null && max != null) {
			// Midpoint written as min plus half the span; for example, latitudes 10 and 20 give
			// 15.
			centerLat = min.getLatitude() + (max.getLatitude() - min.getLatitude())/2;
			centerLon = min.getLongitude() + (max.getLongitude() - min.getLongitude())/2;
		}
	}

	/**
	 * calculate zoom as the middle of minZoom and maxZoom
	 */
	public int calculateZoom() {
		// The int cast truncates: minZoom 0 and maxZoom 99 give 99 + (-99)/2 = 49.5, stored as 49.
		zoom = (int)(maxZoom + (minZoom - maxZoom)/2);
		return zoom;
	}

	public void setMin(double lat, double lon) {
		if (min != null) {
			// Each axis keeps its smaller value separately, so the corner may combine coordinates
			// from different points.
			lat = Math.min(lat, min.getLatitude());
			lon = Math.min(lon, min.getLongitude());
		}
		min = new GeoCoordinate(lat, lon);
	}

	public void setMax(double lat, double lon) {
		if (max != null) {
			lat = Math.max(lat, max.getLatitude());
			// Like setMin, but this keeps the larger value on each axis.
			lon = Math.max(lon, max.getLongitude());
		}
		max = new GeoCoordinate(lat, lon);
	}

	@Override
	public String toString() {
		return String.format("min:%s, max:%s, zoom:%d", min, max, zoom);
	}

}
