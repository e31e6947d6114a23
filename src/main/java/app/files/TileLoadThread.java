package app.files;

import com.prirara.map.resource.route.Tile;
import com.prirara.map.resource.route.TileKey;

/**
 * Loads one tile off the caller's thread and hands it to the owning overlay once loaded.
 */
class TileLoadThread extends Thread {
    /**
     * Key, identifying the tile
     */
    private final TileKey tileKey;

    final RouteOverlay owner;

    /**
     * Instatiates a new loader thread.
     *
     * @param name the name of the thread
     * @param key  the key, identifing the loaded tile
     */
    public TileLoadThread(RouteOverlay owner,String name, TileKey key) {
        super(name);
        this.owner = owner;
        tileKey = key;
    }

    @Override
    public void run() {
        // Fetched outside the lock so a slow load does not hold up other threads using owner.lock.
        Tile tile = owner.routeProvider.getTile(tileKey);
        // add tile to cache or throw tile away if ready flag is false
        synchronized (owner.lock) {
            // A null or not-ready tile is dropped, not cached.
            if (tile != null && tile.isReady()) {
                owner.setRoute(tile, tileKey.start);
            }
        }
    }
}
