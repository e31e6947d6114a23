/*
 * Clears queued handler messages with code 4097, calculates a route on a copy of the viewport,
 * then reports it through onRouteChanged with 0. Any exception is logged and not rethrown.
 */
package com.prirara.map.widget;

import com.prirara.map.util.Logger;

import app.files.OverlayState;

class RouteCalcRunnable implements Runnable {
    final MapView mapView;
    private final OverlayState route;

    RouteCalcRunnable(MapView mapView, OverlayState route) {
        this.mapView = mapView;
        this.route = route;
    }

    @Override
    public void run() {
        this.mapView.handler.removeMessages(4097);
        try {
            this.mapView.calculateRoute(this.mapView.viewport.copy(), this.route);
            mapView.onRouteChanged(this.route, 0);
        } catch (Exception e) {
            Logger.error("MapView", "", e);
        }
    }
}
