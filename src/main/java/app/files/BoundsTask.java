package app.files;

import com.prirara.map.IMapLoaderCallback;
import com.prirara.map.widget.MapView;

import java.util.ArrayList;
import java.util.Iterator;

public class BoundsTask implements Cancelable {
	protected double minX;
	protected double maxX;
	protected double minY;
	protected double maxY;
	final MapView mapView;
	protected boolean cancelled;
	/**
	 * Volatile, so other threads see start() and finish() changes.
	 */
	protected volatile boolean running;


	protected BoundsTask(MapView mapView) {
		this.mapView = mapView;
		cancelled = false;
		running = false;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * The parameters are min x, min y, max x and max y, in that order.
	 */
	public void setBounds(double ax1, double ay1, double ax2, double ay2) {
		minX = ax1;
		maxX = ax2;
		minY = ay1;
		maxY = ay2;
	}

	public boolean contains(double ax1, double ay1, double ax2, double ay2) {
		return minX >= ax1 && minY <= ay1 && maxY >= ay2 && maxX <= ax2;
	}

	public void start() {
		running = true;
	}

	public void finish() {
		running = false;
		// Iterates over a copy, so callbacks that add or remove callbacks do not disturb this
		// loop.
		for (Iterator iter = new ArrayList(mapView.mapLoader.getMapListener()).iterator(); iter.hasNext();) {
			IMapLoaderCallback callback = (IMapLoaderCallback) iter.next();
			callback.onMapFinish();
		}
	}

	/**
	 * The default accepts every object.
	 */
	@Override
	public boolean accept(Object object) {
		return true;
	}
}
