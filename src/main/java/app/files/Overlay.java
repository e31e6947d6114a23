/*
 * Base for map overlays. onAttach hands an overlay its map manager and view, and drawContent and
 * drawOverlay draw it for a map state. Taps and touches are offered through onSingleTap and
 * onTouchEvent, which decline with false by default.
 */
package app.files;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.prirara.map.MapManager;
import com.prirara.map.widget.MapView;

public abstract class Overlay {

	public abstract void onAttach(MapManager mManager, MapView view);

	public abstract void drawContent(Canvas canvas, MapState mapState,
			OverlayState overlayState);

	public abstract boolean isClickable();

	public void drawOverlay(Canvas canvas, MapState mapState,
			OverlayState overlayState) {
		return;
	}

	public boolean onSingleTap(PointF point, MapState mapState) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent event, MapState mapState) {
		return false;
	}
}
