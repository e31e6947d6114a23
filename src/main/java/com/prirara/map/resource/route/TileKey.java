package com.prirara.map.resource.route;

import com.prirara.map.MapManager;

import java.util.List;

import app.files.GeoCoordinate;
import app.files.RoutePoint;

/**
 * What a route search asks for: from start to end over the maps of manager.
 */
public class TileKey {
    public MapManager manager;
    public RoutePoint start;
    public GeoCoordinate end;
    public List intermediates;
    public Object options;
    public boolean fastest;
}
