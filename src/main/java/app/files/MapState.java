package app.files;

import core.ScreenPoint;

/**
 * The view's Web-Mercator projection. The world is 256 * 2^z pixels square at level z; the view
 * shows level zoom + zoomScale (zoomScale is the fraction of a level, 0..1), centred on
 * latitude/longitude, turned by rotate degrees about its centre (a view rotated by r shows the map
 * turned by -r, as canvas.rotate(-r, centre) does). "World pixels at z" count from the north-west
 * corner of the world at level z.
 */
public class MapState {
	private int width;
	private int height;
	private int zoom;
	private float zoomScale;
	private float rotate;
	private double latitude;
	private double longitude;
	private final float density;

	public MapState(int width, int height, float density) {
		this.width = width;
		this.height = height;
		this.density = density;
	}

	public MapState copy() {
		MapState state = new MapState(width, height, density);
		state.zoom = zoom;
		state.zoomScale = zoomScale;
		state.rotate = rotate;
		state.latitude = latitude;
		state.longitude = longitude;
		return state;
	}

	/**
	 * Grows the view by dw, dh pixels about the same centre.
	 */
	public void enlarge(int dw, int dh) {
		width += dw;
		height += dh;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getDensity() {
		return density;
	}

	public int getZoom() {
		return zoom;
	}

	public float getZoomScale() {
		return zoomScale;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void setZoom(int zoom, float zoomScale) {
		this.zoom = zoom;
		this.zoomScale = zoomScale;
	}

	/**
	 * zoomAnimation is the part of a level an animation still adds; it is shown at once.
	 */
	public void setZoomAnimated(int zoom, float zoomScale, float zoomAnimation) {
		setZoom(zoom, zoomScale + zoomAnimation);
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public void setLatLon(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getCenterX() {
		return width / 2f;
	}

	public float getCenterY() {
		return height / 2f;
	}

	public ScreenPoint getCenterPixelPoint() {
		return new ScreenPoint(getCenterX(), getCenterY());
	}

	// size of the world in screen pixels at the shown level
	private double worldSize() {
		return 256 * Math.pow(2, zoom + zoomScale);
	}

	private static double fractionX(double lon) {
		return (lon + 180) / 360;
	}

	// Mercator fraction from the north edge
	private static double fractionY(double lat) {
		double r = Math.toRadians(lat);
		return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2;
	}

	private static double latitudeOf(double fractionY) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fractionY))));
	}

	/**
	 * Unrotated view corners in world pixels at level z.
	 */
	public GeoPoint getTopLeft(int z) {
		double k = Math.pow(2, z - zoom - zoomScale);
		return new GeoPoint(fractionX(longitude) * 256 * Math.pow(2, z) - getCenterX() * k,
				fractionY(latitude) * 256 * Math.pow(2, z) - getCenterY() * k);
	}

	public GeoPoint getBottomRight(int z) {
		double k = Math.pow(2, z - zoom - zoomScale);
		return new GeoPoint(fractionX(longitude) * 256 * Math.pow(2, z) + getCenterX() * k,
				fractionY(latitude) * 256 * Math.pow(2, z) + getCenterY() * k);
	}

	/**
	 * World pixel at level z to the unrotated screen pixel.
	 */
	public float toScreenX(double wx, double wy, int z) {
		return (float) ((wx / (256 * Math.pow(2, z)) - fractionX(longitude)) * worldSize() + getCenterX());
	}

	public float toScreenY(double wx, double wy, int z) {
		return (float) ((wy / (256 * Math.pow(2, z)) - fractionY(latitude)) * worldSize() + getCenterY());
	}

	/**
	 * Longitude to the unrotated screen x.
	 */
	public int toScreenX(double lon) {
		return (int) Math.round((fractionX(lon) - fractionX(longitude)) * worldSize() + getCenterX());
	}

	public int toScreenY(double lat) {
		return (int) Math.round((fractionY(lat) - fractionY(latitude)) * worldSize() + getCenterY());
	}

	/**
	 * Latitude/longitude to the rotated screen pixel.
	 */
	public float projectX(double lat, double lon) {
		double dx = (fractionX(lon) - fractionX(longitude)) * worldSize();
		double dy = (fractionY(lat) - fractionY(latitude)) * worldSize();
		double r = Math.toRadians(rotate);
		return (float) (getCenterX() + dx * Math.cos(r) + dy * Math.sin(r));
	}

	public float projectY(double lat, double lon) {
		double dx = (fractionX(lon) - fractionX(longitude)) * worldSize();
		double dy = (fractionY(lat) - fractionY(latitude)) * worldSize();
		double r = Math.toRadians(rotate);
		return (float) (getCenterY() - dx * Math.sin(r) + dy * Math.cos(r));
	}

	/**
	 * The inverse of projectX/projectY.
	 */
	public GeoCoordinate getLatLonFromPixel(float x, float y) {
		double px = x - getCenterX();
		double py = y - getCenterY();
		double r = Math.toRadians(rotate);
		double dx = px * Math.cos(r) - py * Math.sin(r);
		double dy = px * Math.sin(r) + py * Math.cos(r);
		return new GeoCoordinate(latitudeOf(fractionY(latitude) + dy / worldSize()),
				(fractionX(longitude) + dx / worldSize()) * 360 - 180);
	}

	/**
	 * The box that holds the four corners of the rotated view.
	 */
	public LatLonBounds getBounds() {
		LatLonBounds bounds = new LatLonBounds();
		bounds.north = bounds.east = -Double.MAX_VALUE;
		bounds.south = bounds.west = Double.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			GeoCoordinate corner = getLatLonFromPixel(i % 2 * width, i / 2 * height);
			bounds.north = Math.max(bounds.north, corner.getLatitude());
			bounds.south = Math.min(bounds.south, corner.getLatitude());
			bounds.west = Math.min(bounds.west, corner.getLongitude());
			bounds.east = Math.max(bounds.east, corner.getLongitude());
		}
		return bounds;
	}
}
