package app.files;

import com.prirara.map.resource.poi.PoiLayer;

import java.util.Iterator;

class PoiRunnable implements Runnable {
	final PoiTask task;
	private final double ax1, ax2, ay1, ay2;

	/**
	 * The argument order is x1, x2, y1, y2, unlike setBounds, which takes x1, y1, x2, y2.
	 */
	PoiRunnable(PoiTask task, double ax1, double ax2, double ay1, double ay2) {
		super();
		this.task = task;
		this.ax1 = ax1;
		this.ax2 = ax2;
		this.ay1 = ay1;
		this.ay2 = ay2;
	}

	@Override
	public void run() {
		task.start();
		try {
			Iterator iter = task.layers.iterator();
			while (iter.hasNext()) {
				PoiLayer layer = (PoiLayer) iter.next();
				layer.loadPois(ax1, ay1, ax2, ay2, task.zoomLevel, task.filter, task);
			}
		} finally {
			// Runs even if a layer throws, so running is reset and callbacks still fire.
			task.finish();
		}
	}

}
