package app.files;

import com.prirara.map.MapManager;
import com.prirara.map.resource.poi.PoiFilter;
import com.prirara.map.resource.poi.PoiLayer;
import com.prirara.map.service.StoragePaths;
import com.prirara.map.util.Logger;
import com.prirara.map.util.MapData;
import com.prirara.map.widget.MapView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the loaded map Documents, a MapData per map, the POI layers and the ParseContext that
 * renders the base map.
 */
public class ResourceManager {

	private static final String TAG = "ResourceManager";

	/**
	 * The highest zoom a MapData allows.
	 */
	private static final int MAX_ZOOM = 18;

	final MapManager manager;

	private List documents = new ArrayList();

	private List mapData = new ArrayList();

	/**
	 * One PoiLayer per Picture of every loaded Document.
	 */
	private List layers = new ArrayList();

	private final ParseContext current;

	private MapView mapView = null;

	private PoiTask lastTask = null;

	public ResourceManager(MapManager manager) {
		this.manager = manager;
		current = new ParseContext(this);
	}

	/**
	 * Opens every ".map" file of the resource directory through the index cache.
	 *
	 * @return the number of maps loaded, -1 if the storage is not mounted, -2 if there is no map file.
	 */
	public int loadMaps() {
		String dir = StoragePaths.getOsmapDir(1);
		if (dir == null) {
			return -1;
		}
		File[] files = new File(dir).listFiles();
		List mapFiles = new ArrayList();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".map")) {
					mapFiles.add(file);
				}
			}
		}
		if (mapFiles.isEmpty()) {
			return -2;
		}
		IndexCache cache = new IndexCache();
		File indexFile = new File(StoragePaths.getIndexCachePath());
		try {
			if (indexFile.exists()) {
				cache.loadIndex(indexFile, 2);
			}
		} catch (IOException | UninitializedMessageException e) {
			// An unreadable index (an empty one lacks the required version) is rebuilt from the map files.
			Logger.error(TAG, "cannot read " + indexFile, e);
		}
		List documents = new ArrayList();
		List mapData = new ArrayList();
		List layers = new ArrayList();
		for (Iterator iter = mapFiles.iterator(); iter.hasNext();) {
			File file = (File) iter.next();
			try {
				Document document = cache.loadDocument(file);
				documents.add(document);
				mapData.add(createMapData(file.getName(), document));
				for (Iterator pictures = document.getPictures().iterator(); pictures.hasNext();) {
					layers.add(new PoiLayer(document, (Picture) pictures.next()));
				}
			} catch (IOException e) {
				Logger.error(TAG, "cannot load " + file, e);
			}
		}
		try {
			cache.saveIndex(indexFile);
		} catch (IOException e) {
			Logger.error(TAG, "cannot write " + indexFile, e);
		}
		this.documents = documents;
		this.mapData = mapData;
		this.layers = layers;
		lastTask = null;
		return documents.size();
	}

	/**
	 * Bounds from the hotspot areas of the link maps and from the notes; zoom is the highest at
	 * which the whole map fits into one 256-pixel tile, and the lowest the map allows.
	 */
	private MapData createMapData(String name, Document document) {
		MapData data = new MapData();
		data.name = name;
		for (Iterator iter = document.getLinkMaps().iterator(); iter.hasNext();) {
			for (Iterator areas = ((LinkMap) iter.next()).getHotspots().iterator(); areas.hasNext();) {
				LinkArea area = (LinkArea) areas.next();
				data.setMin(AngleMath.decodeVertical(area.bottom), AngleMath.decodeHorizontal(area.left));
				data.setMax(AngleMath.decodeVertical(area.top), AngleMath.decodeHorizontal(area.right));
			}
		}
		for (Iterator iter = document.getNotes().iterator(); iter.hasNext();) {
			Note note = (Note) iter.next();
			data.setMin(note.getBottomAngle(), note.getLeftAngle());
			data.setMax(note.getTopAngle(), note.getRightAngle());
		}
		if (data.min != null) {
			double span = Math.max(AngleMath.encodeHorizontal(data.max.getLongitude()) - AngleMath.encodeHorizontal(data.min.getLongitude()),
					AngleMath.encodeVertical(data.min.getLatitude()) - AngleMath.encodeVertical(data.max.getLatitude()));
			// s 31-bit units are s / 2^(23 - z) pixels at zoom z: at most 256 while 2^z <= 2^31 / s
			data.zoom = Math.max(0, Math.min(MAX_ZOOM, (int) Math.floor(Math.log((1L << 31) / Math.max(span, 1)) / Math.log(2))));
			data.calculateCenterLatLon();
		}
		data.minZoom = data.zoom;
		data.maxZoom = MAX_ZOOM;
		return data;
	}

	public List getDocuments() {
		return documents;
	}

	public List getMapData() {
		return mapData;
	}

	public boolean requestTiles(MapState state, OverlayState overlayState) {
		return current.request(state);
	}

	public void prefetch(MapState state) {
		current.prefetch(state);
	}

	public ParseContext getCurrent() {
		return current;
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Adds to out the points of interest inside the box that pass the filter; the last search is
	 * reused while it covers the box.
	 */
	public void findPois(double north, double west, double south, double east, int zoom, PoiFilter filter, List out) {
		PoiTask task = new PoiTask(mapView, layers, zoom, filter, filter.getKeyword());
		task.setBounds(north, west, south, east);
		if (lastTask == null || lastTask.needsReload(task)) {
			task.createRunnable().run();
			lastTask = task;
		}
		for (Iterator iter = layers.iterator(); iter.hasNext();) {
			for (Iterator pois = ((PoiLayer) iter.next()).getPois().iterator(); pois.hasNext();) {
				PoiItem poi = (PoiItem) pois.next();
				GeoCoordinate position = poi.getPosition();
				if (position.getLatitude() <= north && position.getLatitude() >= south
						&& position.getLongitude() >= west && position.getLongitude() <= east) {
					out.add(poi);
				}
			}
		}
	}
}
