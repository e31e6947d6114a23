package app.files;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prirara.map.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the base map bitmap for a map state: reads the road objects of the loaded maps inside the
 * state's bounds and draws them as plain lines, transport (category 0) in its own colour.
 * Bitmaps are made synchronously; while one is made it is the next bitmap, then it becomes the
 * current one.
 */
public class ParseContext {
    static boolean dedupe = true;
    static final int BACKGROUND = 0xFFF1EEE8;
    static final int TRANSPORT = 0xFFE8760C;
    static final int OTHER = 0xFF8C8C8C;

    /** Bit 1: the primary map gave road objects, bit 2: another map did. */
    int flags;
    volatile boolean active;
    private final ResourceManager rm;
    private final Paint paint = new Paint();
    private Bitmap bitmap, nextBitmap;
    private MapState bitmapState, nextBitmapState;
    /** Link maps whose block has been read once. */
    private final Set blocksRead = new HashSet();

    public ParseContext(ResourceManager rm) {
        this.rm = rm;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    /** Makes a bitmap for the state unless the current one covers it; true when it made one. */
    public boolean request(MapState state) {
        MapState box = box(state);
        if (covers(bitmapState, box)) {
            return false;
        }
        make(box);
        return true;
    }

    /** Makes ahead the bitmap of a state (an enlarged one) unless the current one covers it. */
    public void prefetch(MapState state) {
        MapState box = box(state);
        if (!covers(bitmapState, box)) {
            make(box);
        }
    }

    // A copy grown to the box around the turned view (what getBounds() covers): OverlayDrawer turns
    // the bitmap with the map, so a bitmap of the view's own size would leave its corners blank.
    private static MapState box(MapState state) {
        MapState box = state.copy();
        double r = Math.toRadians(state.getRotate());
        double cos = Math.abs(Math.cos(r)), sin = Math.abs(Math.sin(r));
        int w = state.getWidth(), h = state.getHeight();
        box.enlarge((int) Math.ceil(w * cos + h * sin) - w, (int) Math.ceil(w * sin + h * cos) - h);
        return box;
    }

    // Same zoom and rotation, and the state's corners inside the made one's.
    private static boolean covers(MapState made, MapState state) {
        if (made == null || made.getZoom() != state.getZoom() || made.getZoomScale() != state.getZoomScale()
                || made.getRotate() != state.getRotate()) {
            return false;
        }
        int zoom = state.getZoom();
        GeoPoint tl = made.getTopLeft(zoom), br = made.getBottomRight(zoom);
        GeoPoint stl = state.getTopLeft(zoom), sbr = state.getBottomRight(zoom);
        return tl.x <= stl.x && tl.y <= stl.y && br.x >= sbr.x && br.y >= sbr.y;
    }

    private synchronized void make(MapState state) {
        active = true;
        flags = 0;
        int zoom = state.getZoom();
        // world pixels at this zoom to 31-bit map coordinates
        double scale = Math.scalb(1.0, 23 - zoom);
        GeoPoint tl = state.getTopLeft(zoom), br = state.getBottomRight(zoom);
        QueryRect rect = new QueryRect((int) Math.floor(tl.x * scale), (int) Math.floor(tl.y * scale),
                (int) Math.ceil(br.x * scale), (int) Math.ceil(br.y * scale));
        ArrayList ways = new ArrayList();
        IdSet ids = new IdSet();
        List documents = rm.getDocuments();
        for (int i = 0; i < documents.size(); i++) {
            Document document = (Document) documents.get(i);
            synchronized (document) {
                try {
                    TileReader reader = document.getTileReader();
                    for (Object linkMap : document.getLinkMaps()) {
                        // a link map rebuilt from the index cache has no items until its block is read
                        if (blocksRead.add(linkMap)) {
                            reader.readBlock((LinkMap) linkMap);
                        }
                        List tiles = reader.collectTiles(rect, ((LinkMap) linkMap).getHotspots(), new ArrayList());
                        // item indices are per link map, so each has its own tag rules
                        reader.readAll(tiles, new WayHandler(this, i == 0, ids, new TagWriter(), ways));
                    }
                } catch (IOException e) {
                    Logger.error("ParseContext", "cannot read map " + i, e);
                }
            }
        }
        Bitmap made = Bitmap.createBitmap(state.getWidth(), state.getHeight(), Bitmap.Config.ARGB_8888);
        nextBitmap = made;
        nextBitmapState = state;
        Canvas canvas = new Canvas(made);
        canvas.drawColor(BACKGROUND);
        paint.setStrokeWidth(3 * state.getDensity());
        for (Object o : ways) {
            WayData way = (WayData) o;
            paint.setColor(way.category == 0 ? TRANSPORT : OTHER);
            int[] c = way.coords;
            for (int p = 2; p < c.length; p += 2) {
                canvas.drawLine(state.toScreenX(c[p - 2] / scale, c[p - 1] / scale, zoom),
                        state.toScreenY(c[p - 2] / scale, c[p - 1] / scale, zoom),
                        state.toScreenX(c[p] / scale, c[p + 1] / scale, zoom),
                        state.toScreenY(c[p] / scale, c[p + 1] / scale, zoom), paint);
            }
        }
        bitmap = made;
        bitmapState = state;
        nextBitmap = null;
        nextBitmapState = null;
        active = false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public MapState getBitmapState() {
        return bitmapState;
    }

    public Bitmap getNextBitmap() {
        return nextBitmap;
    }

    public MapState getNextBitmapState() {
        return nextBitmapState;
    }
}
