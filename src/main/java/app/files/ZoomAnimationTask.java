/*
 * Runs the animated path of animateTo on the animation thread. It zooms from the current level to
 * the middle level, drags across the screen offset, sets the exact target position, zooms to the
 * target level, then fixes the final zoom and eases any rotation. The drag, position and second
 * zoom stages are skipped once stopped is set.
 */
package app.files;

class ZoomAnimationTask implements Runnable {
	final MapAnimator animator;
	private final int zoomTarget;
	private final float zoomScaleTarget;
	private final double lat;
	private final double lon;
	private final int middleZoom;
	private final int currentZoom;
	private final float currentZoomScale;
	private final float dragX;
	private final float dragY;
	private final float dragDuration;

	ZoomAnimationTask(MapAnimator animator, int zoomTarget,
			float zoomScaleTarget, double lat, double lon, int middleZoom,
			int currentZoom, float currentZoomScale, float dragX, float dragY,
			float dragDuration) {
		this.animator = animator;
		this.zoomTarget = zoomTarget;
		this.zoomScaleTarget = zoomScaleTarget;
		this.lat = lat;
		this.lon = lon;
		this.middleZoom = middleZoom;
		this.currentZoom = currentZoom;
		this.currentZoomScale = currentZoomScale;
		this.dragX = dragX;
		this.dragY = dragY;
		this.dragDuration = dragDuration;
	}

	@Override
	public void run() {
		animator.setTargets(zoomTarget, zoomScaleTarget, lat, lon);
		if (middleZoom != currentZoom) {
			// Both zoom stages keep the starting scale as the fraction. For example, 12.5 to 10.5
			// at 650 ms per level takes 1300 ms.
			animator.animateZoom(currentZoom + currentZoomScale, middleZoom,
					currentZoomScale, 650);
		}

		if (!animator.stopped) {
			animator.animateDrag(dragX, dragY, dragDuration);
		}

		if (!animator.stopped) {
			animator.mapView.getController().setLatLonAnimate(lat, lon);
		}

		if (!animator.stopped && middleZoom != zoomTarget) {
			// Starts from middleZoom + currentZoomScale, where the first stage ended, and ends on
			// zoomTarget + zoomScaleTarget.
			animator.animateZoom(middleZoom + currentZoomScale, zoomTarget,
					zoomScaleTarget, 650);
		}

		// Both branches set the target zoom, so it is applied whether or not the animation was
		// stopped.
		if (!animator.stopped) {
			animator.mapView.getController().setZoomAnimate(zoomTarget,
					zoomScaleTarget);
		} else {
			animator.mapView.getController().setZoomAnimate(zoomTarget,
					zoomScaleTarget);
		}

		animator.rotateToTarget();
	}
}
