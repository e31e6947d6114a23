/*
 * Stores a route point's name, set once at construction, and its latitude and longitude, which
 * stay 0 until set.
 */
package app.files;

/**
 * One point of a route, in degrees.
 */
public class RoutePoint {
	private final String name;
	private double latitude;
	private double longitude;

	public RoutePoint(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
