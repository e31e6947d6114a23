/*
 * Calls refreshMap on the MapView with the flag fixed at construction, so a refresh can be posted
 * and run later.
 */
package com.prirara.map.widget;

/**
 *   刷新任务
 */
class RefreshMapRunnable implements Runnable {
    final MapView mapView;
    private final boolean enabled;

    RefreshMapRunnable(MapView mapView, boolean enabled) {
        this.mapView = mapView;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        mapView.refreshMap(this.enabled);
    }
}
