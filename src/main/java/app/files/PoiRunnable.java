package app.files;

import com.prirara.map.resource.poi.PoiLayer;

import java.util.Iterator;

class PoiRunnable implements Runnable {
	final PoiTask task;
	private final double north, south, west, east;

	/**
	 * The argument order is north, south, west, east, unlike setBounds, which takes north, west,
	 * south, east.
	 */
	PoiRunnable(PoiTask task, double north, double south, double west, double east) {
		super();
		this.task = task;
		this.north = north;
		this.south = south;
		this.west = west;
		this.east = east;
	}

	@Override
	public void run() {
		task.start();
		try {
			Iterator iter = task.layers.iterator();
			while (iter.hasNext()) {
				PoiLayer layer = (PoiLayer) iter.next();
				layer.loadPois(north, west, south, east, task.zoomLevel, task.filter, task);
			}
		} finally {
			// Runs even if a layer throws, so running is reset and callbacks still fire.
			task.finish();
		}
	}

}
