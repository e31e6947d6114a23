/*
 * Passes whether a route was found to the listener's onNewRouteCalculated when run. If no listener
 * is set, the result is dropped.
 */
package com.prirara.map.widget;

class RouteCalculatedRunnable implements Runnable {
    final MapView mapView;
    private final boolean routeFound;

    RouteCalculatedRunnable(MapView mapView, boolean routeFound) {
        this.mapView = mapView;
        this.routeFound = routeFound;
    }

    @Override
    public void run() {
        if (this.mapView.mapListener != null)
            this.mapView.mapListener.onNewRouteCalculated(this.routeFound);
    }
}
