/*
 * Runs a fling on the animation thread. For up to 1200 ms it drags the map in steps that shrink as
 * a decelerate interpolation rises, then rotates to any pending target.
 */
package app.files;

import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;

class FlingAnimationTask implements Runnable {
	private final float startX;
	private final float startY;
	private final float vx;
	private final float vy;
	final MapAnimator animator;
	private static final float DURATION_MS = 1200;
	FlingAnimationTask(MapAnimator animator, float startX, float startY, float vx, float vy) {
		this.animator = animator;
		this.startX = startX;
		this.startY = startY;
		this.vx = vx;
		this.vy = vy;
	}

	@Override
	public void run() {
		float lastX = startX;
		float lastY = startY;
		long start = SystemClock.uptimeMillis();
		float p = 0;
		DecelerateInterpolator interpolator = new DecelerateInterpolator(1);
		while (!animator.stopped) {
			float ti = (float) (SystemClock.uptimeMillis() - start) / DURATION_MS;
			if (ti >= 1) {
				break;
			} else {
				float interpValue = interpolator.getInterpolation(ti);
				// Step = velocity × (1 − eased time) × time fraction since the last frame. For
				// example, vx 100, ease 0.5 and ti going from 0.1 to 0.2 give a 5 pixel move.
				float currentX = lastX + vx * (1 - interpValue) * (ti - p);
				float currentY = lastY + vy * (1 - interpValue) * (ti - p);
				animator.mapView.getController().dragToAnimate(lastX, lastY, currentX,
						currentY);
				lastX = currentX;
				lastY = currentY;
				p = ti;
				try {
					Thread.sleep(1000 / MapAnimator.FPS);
				} catch (InterruptedException e) {
					// An interrupt sets the shared stopped flag, which ends this loop.
					animator.stopped = true;
				}
			}
		}
		// Runs even after a stop, so a pending rotation target is still applied.
		animator.rotateToTarget();
	}
}
