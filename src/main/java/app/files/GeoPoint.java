package app.files;

/**
 * A world pixel position at one zoom level (256-pixel tiles).
 */
public class GeoPoint {
	public double x;
	public double y;

	public GeoPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
