/*
 * Keeps a fixed minimum and maximum zoom level; MapView builds one with 1 and 18 and starts its
 * viewport at the minimum.
 */
package com.prirara.map.widget;

/**
 * The zoom levels the map can show.
 */
public class TileSource {
    private final int minimumZoom;
    private final int maximumZoom;

    public TileSource(int minimumZoom, int maximumZoom) {
        this.minimumZoom = minimumZoom;
        this.maximumZoom = maximumZoom;
    }

    public int getMinimumZoom() {
        return minimumZoom;
    }

    public int getMaximumZoom() {
        return maximumZoom;
    }
}
