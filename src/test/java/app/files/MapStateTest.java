package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MapStateTest {

	private static MapState state(float rotate) {
		MapState s = new MapState(800, 600, 2f);
		s.setZoom(12, 0.3f);
		s.setLatLon(48.1, 11.5);
		s.setRotate(rotate);
		return s;
	}

	@Test
	public void pixelAndLatLonAreInversesUnderRotation() {
		MapState s = state(30);
		GeoCoordinate c = s.getLatLonFromPixel(100, 50);
		assertEquals(100, s.projectX(c.getLatitude(), c.getLongitude()), 0.01);
		assertEquals(50, s.projectY(c.getLatitude(), c.getLongitude()), 0.01);
		// rotated by 90 the map turns by -90: what lies east of the centre shows above it
		MapState r = state(90);
		assertEquals(400, r.projectX(48.1, 11.51), 0.01);
		assertTrue(r.projectY(48.1, 11.51) < 300);
	}

	@Test
	public void boundsCoverTheRotatedView() {
		MapState flat = state(0);
		LatLonBounds b = state(90).getBounds();
		// turned a quarter, the 800x600 view spans 600 pixels east-west and 800 north-south
		assertEquals(600, flat.toScreenX(b.east) - flat.toScreenX(b.west), 1);
		assertEquals(800, flat.toScreenY(b.south) - flat.toScreenY(b.north), 1);
		// tile corners at another level land on the view corners
		GeoPoint nw = flat.getTopLeft(14), se = flat.getBottomRight(14);
		assertEquals(0, flat.toScreenX(nw.x, nw.y, 14), 0.01);
		assertEquals(600, flat.toScreenY(se.x, se.y, 14), 0.01);
	}
}
