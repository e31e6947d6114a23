/*
 * Draws up to 26 POI markers for the visible bounds and turns taps on them into POI click events.
 * drawOverlay refills the shared pois list from the resource manager on every draw, but only at
 * zoom 10 and above with a filter set. It labels each non-favourite marker with a letter chosen by
 * its index. onSingleTap hit-tests that same list, so taps only reach markers from the last draw.
 * onAttach must run first to set the view, resource manager and paints.
 */
package app.files;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.prirara.map.MapManager;
import com.prirara.map.resource.poi.PoiFilter;
import com.prirara.map.util.PoiData;
import com.prirara.map.widget.MapView;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay extends StyledOverlay {
	/**
	 * Marker labels chosen by list index; their count, 26, also caps how many POIs are drawn and
	 * hit-tested.
	 */
	private static final char[] LETTERS = { 'A', 'B', 'C', 'D', 'E', 'F', 'G',
			'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z' };
	/**
	 * Paint for drawing the markers
	 */
	private Paint bitmapPaint = null;
	private Paint textPaint = null;
	private MapView mapView = null;
	private ResourceManager resourceManager = null;

	private PoiFilter filter = null;
	/**
	 * Filled by findPois in drawOverlay and read by collectPoisAt; it holds PoiItem entries.
	 */
	private List pois = new ArrayList();

	@Override
	public void onAttach(MapManager mManager, MapView view) {
		this.mapView = view;
		this.resourceManager = mManager.getResourceManager();
		IconCache.registerIcons(view.getContext());
		bitmapPaint = new Paint();
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		// Text size scales with screen density, e.g. 40 px at density 2.
		textPaint.setTextSize(20 * mapView.getDensity());
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
	}
	public void setFilter(PoiFilter poiFilter){
		this.filter = poiFilter;
	}

	@Override
	public void drawContent(Canvas canvas, MapState mapState,
			OverlayState overlayState) {

	}

	@Override
	public boolean isClickable() {
		return true;
	}


	@Override
	public void drawOverlay(Canvas canvas, MapState mapState,
			OverlayState overlayState) {
		// Cleared first so findPois results do not pile up across draws, and so that below zoom
		// 10 or without a filter, where nothing is drawn, taps find nothing.
		pois.clear();
		if (mapState.getZoom() < 10) {
			return;
		}
		if (filter == null) {
			return;
		}

		// Queried with the whole zoom level only, ignoring the fractional scale; matches are
		// appended to pois.
		LatLonBounds bounds = mapState.getBounds();
		resourceManager.findPois(bounds.north, bounds.west, bounds.south,
				bounds.east, mapState.getZoom(), filter, pois);
		final int markerSize = getMarkerSize(mapState);
		for (int i = 0, len = Math.min(pois.size(), LETTERS.length); i < len; i++) {
			PoiItem poi = (PoiItem) pois.get(i);
			int leftX = (int) mapState.projectX(poi.getPosition().getLatitude(),
					poi.getPosition().getLongitude());
			int topY = (int) mapState.projectY(poi.getPosition().getLatitude(),
					poi.getPosition().getLongitude());
			Bitmap bitmap = null;
			// Both branches anchor the icon's bottom centre on the projected point, then move the
			// point to the icon's centre for the letter. For example, a 20×30 icon at (100, 200)
			// is drawn at (90, 170), and the centre becomes (100, 185). Favourites get no letter.
			if (poi.getType().equals(PoiTypes.FAVOURITE)) {
				bitmap = IconCache.loadPoiIcon(mapView.getContext(), "favourite");
				if (bitmap != null) {
					int tx = leftX - bitmap.getWidth() / 2;
					int ty = topY - bitmap.getHeight();
					canvas.drawBitmap(bitmap, tx, ty, bitmapPaint);
					leftX = tx + bitmap.getWidth() / 2;
					topY = ty + bitmap.getHeight() / 2;
				}
			} else {
				bitmap = IconCache.loadPoiIcon(mapView.getContext(), null);
				if (bitmap != null) {
					int tx = leftX - bitmap.getWidth() / 2;
					int ty = topY - bitmap.getHeight();
					canvas.drawBitmap(bitmap, tx, ty, bitmapPaint);
					leftX = tx + bitmap.getWidth() / 2;
					topY = ty + bitmap.getHeight() / 2;
				}
				// Draws the single character at index i, so the nth drawn POI gets the nth letter.
				canvas.drawText(LETTERS, i, 1, leftX, topY,  textPaint);
			}



		}
	}

	/**
	 * Maps the fractional zoom to a marker size in dp, then scales it by density. For example,
	 * zoom 15.5 is above 15 and at most 16, so it gets 14, which is 28 px at density 2.
	 */
	private int getMarkerSize(MapState mapState) {
		int markerSize = 0;
		float zoom = mapState.getZoom() + mapState.getZoomScale();
		if (zoom < 10)
			markerSize = 0;
		else if (zoom <= 15)
			markerSize = 10;
		else if (zoom <= 16)
			markerSize = 14;
		else if (zoom <= 17)
			markerSize = 16;
		else
			markerSize = 18;
		return (int) (markerSize * mapState.getDensity());
	}

	@Override
	public boolean onSingleTap(PointF point, MapState mapState) {
		// Reports up to five hit POIs to the map view, each with a category number taken from its
		// type. The tap is consumed if any POI was hit.
		List list = new ArrayList();
		collectPoisAt(mapState, point, list);
		if (!list.isEmpty()) {
			int cat = 0;
			int i ;
			for (i = 0; i < 5 && i < list.size(); i++) {
				
				PoiItem poi = (PoiItem) list.get(i);
				// get category here; a type outside the list gives 0
				cat = 0;
				if (poi.getType().equals(PoiTypes.CATEGORY_A)) {
					cat = 1;
				} else if (poi.getType().equals(PoiTypes.CATEGORY_B)) {
					cat = 5;
				} else if (poi.getType().equals(PoiTypes.CATEGORY_C)) {
					cat = 4;
				} else if (poi.getType().equals(PoiTypes.CATEGORY_D)) {
					cat = 2;
				} else if (poi.getType().equals(PoiTypes.CATEGORY_A)) {
					cat = 1;
				} else if (poi.getType().equals(PoiTypes.CATEGORY_E)) {
					cat = 3;
				}
				// Each hit is reported as its own click, in list order.
				mapView.onPoiClicked(new PoiData(poi.getId().longValue(),
						poi.getName(), poi.getDescription(), poi.getPhone(),
						poi.getAddress(), poi.getPosition().getLatitude(), poi
								.getPosition().getLongitude(), cat));
			}

			return true;
		}
		return false;
	}

	// Collect POIs near the click point
	private void collectPoisAt(MapState mapState, PointF point, List list) {
		// Without a filter nothing was drawn, so no hit is possible.
		if (pois == null || filter == null) {
			return;
		}
		int x = (int) point.x;
		int y = (int) point.y;
		// The hit box spans the icon size on each axis around the projected point, which is the
		// icon's bottom centre. For example, with a 20×30 size, a tap within 20 px horizontally
		// and 30 px vertically counts.
		int[] sizes = IconCache.getPoiIconSize();
		try {
			int ix = sizes[0]; 
			int iy = sizes[1];
			// Only the POIs that got a marker can be hit.
			for (int i = 0; i < Math.min(pois.size(), LETTERS.length); i++) {
				PoiItem poi = (PoiItem) pois.get(i);
				int leftX = (int) mapState.projectX(poi.getPosition()
						.getLatitude(), poi.getPosition().getLongitude());
				int topY = (int) mapState.projectY(poi.getPosition()
						.getLatitude(), poi.getPosition().getLongitude());
				if (Math.abs(leftX - x) <= ix && Math.abs(topY - y) <= iy) {
					list.add(poi);
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// ignore and keep what was collected so far
		}
	}

}
