/*
 * Drives map animations on one background thread at a time. runAnimation first waits out any
 * running animation through awaitAnimation, then starts the new task wrapped in an AnimationTask.
 * The shared volatile stopped flag lets stop, or a newer animation, end the loops in animateDrag,
 * animateZoom and FlingAnimationTask. animateTo either jumps straight to the target or hands a
 * zoom-out, drag, zoom-in plan to ZoomAnimationTask. rotateToTarget runs at the end of those tasks
 * and does nothing while targetRotation holds its -720 sentinel.
 */
package app.files;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.prirara.map.widget.MapView;

public class MapAnimator {

	/**
	 * Zoom gap that makes animateTo jump: it is reached between the current and middle zoom, or
	 * exceeded between the middle and target zoom.
	 */
	private static final int ANIMATION_ZOOM_THRESHOLD = 3;
	/**
	 * Frame rate of every loop here: each frame sleeps 1000 / 18 = 55 ms after integer division.
	 */
	static final int FPS = 18;
	/**
	 * Set from other threads and read by the drag, zoom and fling loops on the animation thread,
	 * hence volatile.
	 */
	volatile boolean stopped;
	volatile Thread animationThread = null;
	final MapView mapView;
	/**
	 * -720 marks that no rotation is pending.
	 */
	private float targetRotation = -720;
	private double targetLatitude = 0;
	private double targetLongitude = 0;
	private int targetZoom = 0;
	private float targetZoomScale = 0;

	public MapAnimator(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Each frame turns a fifth of the remaining difference. For example, 50° left gives a 10°
	 * step, then 8°. Below 1° it snaps to the target. The loop also stops when map rotation is
	 * disabled, and the target is then cleared.
	 */
	final void rotateToTarget() {
		boolean rotate = false;
		if (targetRotation != -720) {
			do {
				float diff = AngleMath
						.angleDiff(mapView.getRotate(), targetRotation);

				float absDiff = Math.abs(diff);
				rotate = false;
				if (absDiff > 0) {
					try {
						Thread.sleep(1000 / FPS);
					} catch (InterruptedException e) {
					}

					if (absDiff < 1) {
						mapView.getController().rotateToAnimate(targetRotation);
					} else {
						rotate = true;
						mapView.getController().rotateToAnimate(
								mapView.getRotate() + diff / 5);
					}
				}
			} while (rotate && mapView.getController().isMapRotateEnabled());

			targetRotation = -720;
		}
	}

	public void stop() {
		stopped = true;
	}

	/**
	 * Sets stopped so the running loops end, then joins until animationThread is cleared. stopped
	 * is left true, and runAnimation resets it.
	 */
	public void awaitAnimation() {
		stopped = true;
		Thread thread;
		// Read once per pass, as AnimationTask may clear it at any time.
		while ((thread = animationThread) != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	public void runAnimation(Runnable run) {
		awaitAnimation();
		// Reset only after the wait, so the new task is not stopped at once.
		stopped = false;
		animationThread = new Thread(new AnimationTask(this, run),
				"Animating Thread");
		animationThread.start();
	}

	public void animateTo(double lat, double lon, int zoom) {
		animateTo(lat, lon, zoom, mapView.getZoomScale());
	}

	public void animateTo(double lat, double lon, int zoomTarget,
			float zoomScaleTarget) {
		awaitAnimation();
		double currentLatitude = mapView.getLatitude();
		double currentLongitude = mapView.getLongitude();

		int currentZoom = mapView.getZoom();
		// currentZoom is read before the loop below lowers this state's zoom, which is then used
		// to measure screen distances.
		MapState mapState = mapView.getCurrentRotatedTileBox().config;
		float currentZoomScale = mapState.getZoomScale();

		float dx = mapState.projectX(currentLatitude,
				currentLongitude) - mapState.projectX(lat, lon);
		float dy = mapState.projectY(currentLatitude,
				currentLongitude) - mapState.projectY(lat, lon);

		boolean farOut = false;
		// zoom out until the target is close enough on screen
		while (Math.abs(dx) + Math.abs(dy) > 1200) {
			mapState.setZoom(mapState.getZoom() - 1);
			// At zoom 4 or below the target counts as too far to animate, which forces a jump.
			if (mapState.getZoom() <= 4) {
				farOut = true;
			}
			dx = mapState.projectX(currentLatitude, currentLongitude)
					- mapState.projectX(lat, lon);
			dy = mapState.projectY(currentLatitude, currentLongitude)
					- mapState.projectY(lat, lon);
		}


		int middleZoom = mapState.getZoom();
		// Example: current 12, middle 10 and target 12 give gaps of 2 and 2, so the animated path
		// is used; a middle of 9 would jump.
		boolean jump = farOut
				|| Math.abs(middleZoom - currentZoom) >= ANIMATION_ZOOM_THRESHOLD
				|| Math.abs(zoomTarget - middleZoom) > ANIMATION_ZOOM_THRESHOLD;

		if (jump) {
			mapView.getController().setLatLonAnimate(lat, lon);
			mapView.getController()
					.setZoomAnimate(zoomTarget,zoomScaleTarget);
			return;
		}


		// Screen offset from the current position to the target at the middle zoom; this is the
		// distance the drag covers.
		float dragX = mapState.projectX(currentLatitude,
				currentLongitude) - mapState.projectX(lat, lon);
		float dragY = mapState.projectY(currentLatitude,
				currentLongitude) - mapState.projectY(lat, lon);
		// Duration grows by 2000 ms per 1200 pixels of offset, with a 450 ms floor. A 600 pixel
		// offset gives 1000 ms, and 200 pixels gives 450.
		float dragDuration = Math.max(450,
				2000 * ((Math.abs(dx) + Math.abs(dy)) / 1200));
		runAnimation(new ZoomAnimationTask(this, zoomTarget, zoomScaleTarget,
				lat, lon, middleZoom, currentZoom, currentZoomScale, dragX, dragY, dragDuration));
	}

	/**
	 * Moves the map from offset 0 to (finalX, finalY) over anim ms with ease-in-out. Each frame
	 * passes its previous and new offset to dragToAnimate, so each call moves only the increment.
	 * The loop ends early once stopped is set.
	 */
	void animateDrag(float finalX, float finalY, float anim) {
		AccelerateDecelerateInterpolator ai = new AccelerateDecelerateInterpolator();
		float lastX = 0;
		float lastY = 0;
		long timeStart = SystemClock.uptimeMillis();
		while (!stopped) {
			float normalizedTime = (float) (SystemClock
					.uptimeMillis() - timeStart) / anim;
			if (normalizedTime > 1) {
				break;
			} else {
				float iTime = ai.getInterpolation(normalizedTime);
				float currentX = finalX * iTime;
				float currentY = finalY * iTime;
				mapView.getController().dragToAnimate(lastX, lastY, currentX,
						currentY);
				lastX = currentX;
				lastY = currentY;
				try {
					Thread.sleep(1000 / FPS);
				} catch (InterruptedException e) {
					stopped = true;
				}
			}
		}
	}

	/**
	 * anim is milliseconds per zoom level, scaled by the zoom distance. For example, 650 ms and a
	 * move from 12.0 to 10.0 last 1300 ms. Each frame zooms linearly toward endLevel + endScale.
	 */
	void animateZoom(float startZoom, int endLevel, float endScale, float anim) {
		float endZoom = endLevel + endScale;
		LinearInterpolator interpolator = new LinearInterpolator();
		long start = SystemClock.uptimeMillis();
		float dz = Math.abs(startZoom - endZoom);
		anim *= dz;

		while (!stopped) {
			float ti = (float) (SystemClock.uptimeMillis() - start) / anim;
			// A start equal to the end gives 0 / 0 on the first pass, which ends the loop as well.
			if (ti > 1 || Float.isNaN(ti)) {
				break;
			} else {
				float tform = interpolator.getInterpolation(ti);
				float calcZoom = startZoom + (endZoom - startZoom) * tform;
				mapView.getController().zoomToAnimate(calcZoom);
				try {
					Thread.sleep(1000 / FPS);
				} catch (InterruptedException e) {
					stopped = true;
				}

			}
		}
		// Applied even after a stop, so the zoom always ends at endLevel and endScale.
		mapView.getController().setZoomAnimate(endLevel, endScale);
		// just to be sure we will finish and set the requested position
	}

	/**
	 * Clears the zoom targets and starts a fling from (startX, startY), passing x and y as the
	 * fling velocity.
	 */
	public void fling(float x, float y, float vx, float vy, float startX, float startY) {
		resetTargets();
		runAnimation(new FlingAnimationTask(this, startX, startY, x, y));
	}

	private void resetTargets() {
		targetZoom = 0;
		targetZoomScale = 0;

	}

	/**
	 * Records the destination for ZoomAnimationTask; the rotation target is left unchanged.
	 */
	void setTargets(int zoom, float zoomScale, double lat, double lon) {
		targetZoom = zoom;
		targetZoomScale = zoomScale;
		targetLatitude = lat;
		targetLongitude = lon;

	}

}
