/*
 * Holds a latitude and longitude without range checks; toString prints them as latitude, a comma,
 * then longitude, with no spaces.
 */
package app.files;

/**
 * A latitude/longitude pair in degrees.
 */
public class GeoCoordinate {
	double latitude;
	double longitude;

	public GeoCoordinate(double lat, double lon) {
		this.latitude = lat;
		this.longitude = lon;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
