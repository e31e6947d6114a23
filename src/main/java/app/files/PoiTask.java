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
		// Lowercased and trimmed once here, so "  Cafe " becomes "cafe". A blank keyword becomes
		// empty and then matches every item.
		if (this.keyword != null) {
			this.keyword = this.keyword.toLowerCase().trim();
		}
	}

	public boolean matchesKeyword(PoiItem object) {
		if (keyword != null && keyword.length() != 0) {
			String searchName = StateHelper.resolve(object, mapView.mapLoader.getNameOption()).toLowerCase();
			// This is a case-insensitive substring match, so "cafe" matches "Blue Cafe". A null or
			// empty keyword skips the name lookup and accepts everything.
			return searchName.indexOf(keyword) != -1;
		}
		return true;
	}

	public Runnable createRunnable() {
		// Widens the box by half its size on each side: x 10..20 becomes 5..25, and y 0..4 becomes
		// -2..6. The widened box is stored through setBounds.
		double ax1 = minX + (minX - maxX) / 2.0d;
		double ax2 = maxX - (minX - maxX) / 2.0d;
		double ay1 = minY - (maxY - minY) / 2.0d;
		double ay2 = maxY + (maxY - minY) / 2.0d;
		setBounds(ax1, ay1, ax2, ay2);
		return new PoiRunnable(this, ax1, ax2, ay1, ay2);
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

	/**
	 * other.loadNextLayer() runs only when zoom and filter match, and it loads one pending layer
	 * as a side effect. The bounds check runs only if no layer loaded.
	 */
	public boolean needsReload(PoiTask other) {
		if (zoomLevel != other.zoomLevel || !Objects.equal(filter, other.filter) || other.loadNextLayer()
				|| !contains(other.minX, other.minY, other.maxX, other.maxY)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean accept(Object object) {
		return matchesKeyword((PoiItem) object);
	}
}
