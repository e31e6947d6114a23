/*
 * Holds the bounding box of a cancellable map load and a running flag that start sets and finish
 * clears. After clearing the flag, finish calls onMapFinish on every map loader listener. accept
 * lets every object through unless a subclass overrides it.
 */
package app.files;

import com.prirara.map.IMapLoaderCallback;
import com.prirara.map.widget.MapView;

import java.util.ArrayList;
import java.util.Iterator;

public class BoundsTask implements Cancelable {
	protected double north;
	protected double south;
	protected double west;
	protected double east;
	final MapView mapView;
	protected boolean cancelled;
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
	 * The parameters are north, west, south and east, in that order.
	 */
	public void setBounds(double north, double west, double south, double east) {
		this.north = north;
		this.south = south;
		this.west = west;
		this.east = east;
	}

	/**
	 * True when this box encloses the given one, whose arguments come in the order north, west,
	 * south, east; e.g. a box 20/0/10/4 contains 18/1/12/3.
	 */
	public boolean contains(double north, double west, double south, double east) {
		return this.north >= north && this.west <= west && this.east >= east && this.south <= south;
	}

	public void start() {
		running = true;
	}

	public void finish() {
		running = false;
		// Iterates a copy, so a callback that changes the listener list does not disturb the loop.
		for (Iterator iter = new ArrayList(mapView.mapLoader.getMapListener()).iterator(); iter.hasNext();) {
			IMapLoaderCallback callback = (IMapLoaderCallback) iter.next();
			callback.onMapFinish();
		}
	}

	@Override
	public boolean accept(Object object) {
		return true;
	}
}
