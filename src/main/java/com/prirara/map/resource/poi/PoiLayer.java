package com.prirara.map.resource.poi;

import app.files.Cancelable;
import app.files.Document;
import app.files.GeoCoordinate;
import app.files.Picture;
import app.files.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The POIs of one picture section. The records are read from the file once, on first use.
 */
public class PoiLayer {
	private final Document doc;
	private final Picture picture;
	private List items = null;
	private List pois = new ArrayList();

	public PoiLayer(Document doc, Picture picture) {
		this.doc = doc;
		this.picture = picture;
	}

	public boolean hasPendingData() {
		return items == null;
	}

	public void loadPendingData() {
		try {
			items = PoiItem.readAll(doc, picture);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Replaces the last result with the items inside the box that both the filter and the task
	 * accept.
	 */
	public void loadPois(double north, double west, double south, double east, int zoom,
			PoiFilter filter, Cancelable task) {
		if (hasPendingData()) {
			loadPendingData();
		}
		List result = new ArrayList();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			PoiItem item = (PoiItem) iter.next();
			GeoCoordinate position = item.getPosition();
			if (position.getLatitude() <= north && position.getLatitude() >= south
					&& position.getLongitude() >= west && position.getLongitude() <= east
					&& filter.accept(item) && task.accept(item)) {
				result.add(item);
			}
		}
		pois = result;
	}

	public List getPois() {
		return pois;
	}
}
