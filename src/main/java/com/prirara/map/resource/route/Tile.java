package com.prirara.map.resource.route;

import java.util.List;

/**
 * A route search result: its RoutePoints from start to end, empty when no road connects them.
 * A tile that is not ready (the maps could not be read) is dropped by its loader.
 */
public class Tile {
    private final List points;
    private final boolean ready;

    public Tile(List points, boolean ready) {
        this.points = points;
        this.ready = ready;
    }

    public List getPoints() {
        return points;
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }

    public boolean isReady() {
        return ready;
    }
}
