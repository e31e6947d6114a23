/*
 * Defers a call to showRoute on the MapView with the route state captured at construction.
 */
package com.prirara.map.widget;

import app.files.OverlayState;

class ShowRouteRunnable implements Runnable {
    final MapView mapView;
    private final OverlayState route;

    ShowRouteRunnable(MapView mapView, OverlayState route) {
        this.mapView = mapView;
        this.route = route;
    }

    @Override
    public void run() {
        mapView.showRoute(this.route);
    }
}
