/*
 * Describes one POI load: the layers to query, a zoom level, a filter and an optional keyword,
 * plus the box inherited from BoundsTask. createRunnable widens the box and builds a PoiRunnable,
 * which starts the task, passes it to each layer's loadPois, then finishes it. accept keeps items
 * whose resolved name contains the keyword, and needsReload compares a newer task against this
 * one.
 */
package app.files;

import com.google.common.base.Objects;
import com.prirara.map.resource.poi.PoiFilter;
import com.prirara.map.resource.poi.PoiLayer;
import com.prirara.map.util.StateHelper;
import com.prirara.map.widget.MapView;

import java.util.Iterator;
import java.util.List;

public class PoiTask extends BoundsTask {
	final List layers;
	final PoiFilter filter;
	final int zoomLevel;
	private String keyword;
	final MapView mapView;

	public PoiTask(MapView mapView, List layers, int zoomLevel, PoiFilter filter, String keyword) {
		super(mapView);
		this.mapView = mapView;
		this.layers = layers;
		this.zoomLevel = zoomLevel;
		this.filter = filter;
		this.keyword = keyword;
		// Lowercased and trimmed once, so "  Cafe " becomes "cafe" and matching ignores case.
		if (this.keyword != null) {
			this.keyword = this.keyword.toLowerCase().trim();
		}
	}

	public boolean matchesKeyword(PoiItem object) {
		// A null or empty keyword accepts every item; otherwise the name resolved with the
		// loader's name option must contain the keyword.
		if (keyword != null && keyword.length() != 0) {
			String searchName = StateHelper.resolve(object, mapView.mapLoader.getNameOption()).toLowerCase();
			return searchName.indexOf(keyword) != -1;
		}
		return true;
	}

	public Runnable createRunnable() {
		// Widens the box by half its size on each side: north 20, south 10 become 25, 5, and west 0,
		// east 4 become -2, 6. The widened box is stored through setBounds.
		double north = this.north + (this.north - this.south) / 2.0d;
		double south = this.south - (this.north - this.south) / 2.0d;
		double west = this.west - (this.east - this.west) / 2.0d;
		double east = this.east + (this.east - this.west) / 2.0d;
		setBounds(north, west, south, east);
		return new PoiRunnable(this, north, south, west, east);
	}

	/** Lets the first layer with pending data load it; returns whether any layer did. */
	private boolean loadNextLayer() {
		Iterator iter = layers.iterator();
		while (iter.hasNext()) {
			PoiLayer layer = (PoiLayer) iter.next();
			if (layer.hasPendingData()) {
				layer.loadPendingData();
				return true;
			}
		}
		return false;
	}

	public boolean needsReload(PoiTask other) {
		// other.loadNextLayer() loads pending data in the other task's layers, so it runs only
		// when zoom and filter match. The box check runs last.
		if (zoomLevel != other.zoomLevel || !Objects.equal(filter, other.filter) || other.loadNextLayer()
				|| !contains(other.north, other.west, other.south, other.east)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean accept(Object object) {
		// Any object that is not a PoiItem fails here with ClassCastException.
		return matchesKeyword((PoiItem) object);
	}
}
