/*
 * Draws a computed route as a green polyline over the map. searchRoute builds a TileKey asking for
 * the fastest route between two POIs and starts a TileLoadThread with it. setRoute stores a
 * finished Tile and reports to the map view whether it is empty. Each drawOverlay keeps the route
 * points inside the visible bounds widened by a margin, projects them to screen pixels and strokes
 * them under the map's rotation. onAttach must run first, as it creates the paint, path and
 * RouteProvider.
 */
package app.files;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Path;

import com.prirara.map.MapManager;
import com.prirara.map.resource.route.RouteProvider;
import com.prirara.map.resource.route.Tile;
import com.prirara.map.resource.route.TileKey;
import com.prirara.map.util.PoiData;
import com.prirara.map.widget.MapView;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends StyledOverlay {
	private MapView mapView = null;
	private Paint routePaint = null;
	private Path routePath = null;
	RouteProvider routeProvider;
	private List routePoints = new ArrayList();
	private Tile route = null;
	/**
	 * Guards creating and starting searchThread in searchRoute.
	 */
	Object lock = new Object();
	private Thread searchThread = null;
	private MapManager mManager = null;

	@Override
	public void onAttach(MapManager mManager, MapView view) {
		this.mapView = view;
		this.mManager = mManager;
		this.routePaint = new Paint();
		routeProvider = new RouteProvider(mManager.getContext());
		routePaint.setStyle(Paint.Style.STROKE);
		routePaint.setStrokeWidth(1);
		routePaint.setAntiAlias(true);
		routePaint.setColor(Color.GREEN);
		routePaint.setStrokeCap(Cap.ROUND);
		routePaint.setStrokeJoin(Join.ROUND);

		routePath = new Path();
	}

	@Override
	public void drawOverlay(Canvas canvas, MapState mapState,
			OverlayState overlayState) {

		// Cleared on each draw so the path holds only this frame's segments.
		routePath.reset();

		LatLonBounds bounds = mapState.getBounds();
		double topLatitude = bounds.north;
		double leftLongitude = bounds.west;
		double bottomLatitude = bounds.south;
		double rightLongitude = bounds.east;
		// The margin is the full visible span plus 0.1 degrees on each side. For example, bounds
		// from 10 to 11 north give a kept range of 8.9 to 12.1.
		double margin = (topLatitude - bottomLatitude) + (0.1d);
		double marginX = (rightLongitude - leftLongitude) + (0.1d);
		collectRoutePoints(mapState, canvas, topLatitude + margin, leftLongitude
				- marginX, bottomLatitude - margin, rightLongitude + marginX);
	}

	private void collectRoutePoints(MapState mapState, Canvas canvas,
			double top, double left, double bottom, double right) {
		routePoints.clear();
		// Points keep their route order. A point outside the box is dropped, so the line runs
		// straight between the kept points on either side of it.
		if (route != null) {
			List points = route.getPoints();
			for (int i = 0; i < points.size(); i++) {
				RoutePoint point = (RoutePoint) points.get(i);
				if (left <= point.getLongitude()
						&& point.getLongitude() <= right
						&& bottom <= point.getLatitude()
						&& point.getLatitude() <= top)
					routePoints.add(point);
			}
			drawRoute(mapState, canvas);
		}
	}

	/**
	 * Starts the path at the first kept point and joins each later point with a straight segment;
	 * with no kept points nothing is drawn.
	 */
	private void drawRoute(MapState mapState, Canvas canvas) {
		int startX;
		int startY;
		int pX = 0;
		int pY = 0;

		if (routePoints.size() > 0) {
			// The stroke is 12 dp wide, e.g. 24 px at density 2.
			routePaint.setStrokeWidth(12 * mapState.getDensity());
			startX = mapState
					.toScreenX(((RoutePoint) routePoints.get(0)).getLongitude());
			startY = mapState
					.toScreenY(((RoutePoint) routePoints.get(0)).getLatitude());
			routePath.moveTo(startX, startY);
			for (int i = 1; i < routePoints.size(); i++) {
				RoutePoint pnt = (RoutePoint) routePoints.get(i);
				pX = mapState.toScreenX(pnt.getLongitude());
				pY = mapState.toScreenY(pnt.getLatitude());
				routePath.lineTo(pX, pY);
			}
			// the points are unrotated screen pixels: the canvas turns them with the map, as OverlayDrawer does
			canvas.save();
			canvas.rotate(-mapState.getRotate(), mapState.getCenterX(), mapState.getCenterY());
			canvas.drawPath(routePath, routePaint);
			canvas.restore();
		}
	}

	@Override
	public void drawContent(Canvas canvas, MapState mapState,
			OverlayState overlayState) {

	}

	@Override
	public boolean isClickable() {
		return false;
	}

	/**
	 * The start is a RoutePoint named "s_" plus the origin's name. No intermediates or options are
	 * set, and the fastest route is requested.
	 */
	public void searchRoute(PoiData from, PoiData to) {
		RoutePoint startPoint = new RoutePoint("s_" + from.getName());
		GeoCoordinate destination = new GeoCoordinate(to.getLat(), to.getLon());
		startPoint.setLatitude(from.getLat());
		startPoint.setLongitude(from.getLon());
		TileKey key = new TileKey();
		key.manager = mManager;
		key.start = startPoint;
		key.end = destination;
		key.intermediates = null;
		key.options = null;
		key.fastest = true;

		synchronized (lock) {
			searchThread = new TileLoadThread(this, "Calculating route", key);
			searchThread.start();
		}
	}

	/**
	 * Stores the route used by later draws and tells the map view whether it found one (not empty).
	 */
	synchronized void setRoute(Tile route, RoutePoint startPoint) {

		// route must be non-null, since isEmpty is called on it first. This method synchronizes on
		// the overlay itself, not on lock.
		boolean found = !route.isEmpty();

		this.route = route;

		mapView.onRouteSearchFinish(found);
	}

}
