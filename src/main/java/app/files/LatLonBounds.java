package app.files;

/**
 * A box in degrees.
 */
public class LatLonBounds {
	public double north;
	public double west;
	public double south;
	public double east;
}
