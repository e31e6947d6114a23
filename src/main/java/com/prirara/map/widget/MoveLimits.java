package com.prirara.map.widget;

import app.files.GeoCoordinate;

/**
 * The area the map may be moved over (MapViewController.moveTo clamps drags to it).
 */
public class MoveLimits {
    public final GeoCoordinate topLeft;
    public final GeoCoordinate bottomRight;

    public MoveLimits(GeoCoordinate topLeft, GeoCoordinate bottomRight) {
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }
}
