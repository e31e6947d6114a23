package com.prirara.map.resource.route;

import android.content.Context;

import com.prirara.map.util.Logger;

import java.io.IOException;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import app.files.AngleMath;
import app.files.Cancelable;
import app.files.Document;
import app.files.Feature;
import app.files.LinkMap;
import app.files.QueryRect;
import app.files.RoutePoint;
import app.files.TileReader;

/**
 * Finds the shortest road route between two points over the road objects of the loaded maps.
 * The points of each road object are joined in point order; points with the same node id
 * (nodeRefs[i] >> 3) are one junction. Lengths are straight lines in 31-bit map units.
 */
public class RouteProvider {

    public RouteProvider(Context context) {
    }

    /**
     * Returns the shortest route from the road point nearest to key.start to the one nearest to
     * key.end, empty when no road connects them; not ready when a map could not be read.
     */
    public Tile getTile(TileKey key) {
        final Map<Long, int[]> positions = new HashMap<>();
        final Map<Long, Set<Long>> links = new HashMap<>();
        Cancelable collector = new Cancelable() {
            public boolean accept(Object object) {
                Feature feature = (Feature) object;
                for (int i = 0; feature.nodeRefs != null && i < feature.getSize(); i++) {
                    Long node = feature.nodeRefs[i] >> 3;
                    positions.put(node, new int[] {feature.xs[i], feature.ys[i]});
                    if (!links.containsKey(node))
                        links.put(node, new HashSet<Long>());
                    if (i > 0) {
                        Long previous = feature.nodeRefs[i - 1] >> 3;
                        links.get(node).add(previous);
                        links.get(previous).add(node);
                    }
                }
                return true;
            }

            public boolean isCancelled() {
                return false;
            }
        };
        try {
            for (Object each : key.manager.getResourceManager().getDocuments()) {
                Document document = (Document) each;
                synchronized (document) {
                    TileReader reader = document.getTileReader();
                    for (Object map : document.getLinkMaps()) {
                        QueryRect all = new QueryRect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
                        reader.readAll(reader.collectTiles(all, ((LinkMap) map).getHotspots(), new ArrayList()), collector);
                    }
                }
            }
        } catch (IOException e) {
            Logger.error("RouteProvider", "", e);
            return new Tile(new ArrayList(), false);
        }
        Long from = nearest(positions, key.start.getLatitude(), key.start.getLongitude());
        Long to = nearest(positions, key.end.getLatitude(), key.end.getLongitude());
        // Dijkstra: a node's distance is final when it first leaves the queue.
        Map<Long, Double> distances = new HashMap<>();
        Map<Long, Long> parents = new HashMap<>();
        Set<Long> done = new HashSet<>();
        PriorityQueue<Map.Entry<Long, Double>> queue = new PriorityQueue<>(11, Map.Entry.comparingByValue());
        if (from != null)
            queue.add(new SimpleEntry<>(from, 0d));
        while (!queue.isEmpty() && !done.contains(to)) {
            Map.Entry<Long, Double> entry = queue.poll();
            if (!done.add(entry.getKey()))
                continue;
            int[] p = positions.get(entry.getKey());
            for (Long next : links.get(entry.getKey())) {
                int[] q = positions.get(next);
                double distance = entry.getValue() + Math.hypot(q[0] - p[0], q[1] - p[1]);
                Double known = distances.get(next);
                if (!done.contains(next) && (known == null || distance < known)) {
                    distances.put(next, distance);
                    parents.put(next, entry.getKey());
                    queue.add(new SimpleEntry<>(next, distance));
                }
            }
        }
        List points = new ArrayList();
        for (Long node = done.contains(to) ? to : null; node != null; node = parents.get(node)) {
            RoutePoint point = new RoutePoint(String.valueOf(node));
            point.setLatitude(AngleMath.decodeVertical(positions.get(node)[1]));
            point.setLongitude(AngleMath.decodeHorizontal(positions.get(node)[0]));
            points.add(0, point);
        }
        return new Tile(points, true);
    }

    // The road point closest to the given position, null when there are no roads.
    private static Long nearest(Map<Long, int[]> positions, double lat, double lon) {
        int x = AngleMath.encodeHorizontal(lon);
        int y = AngleMath.encodeVertical(lat);
        Long best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Map.Entry<Long, int[]> entry : positions.entrySet()) {
            double distance = Math.hypot(entry.getValue()[0] - x, entry.getValue()[1] - y);
            if (distance < bestDistance) {
                best = entry.getKey();
                bestDistance = distance;
            }
        }
        return best;
    }
}
