/*
 * Drives MapAnimator against a real MapView under Robolectric. The first case advances the main
 * looper in 20 ms steps while waiting on the animation thread until it clears, then checks the
 * final centre and zoom. The second records the zoom level at each invalidateMap and advances the
 * shadow clock 100 ms per frame. This lets it check that levels rise strictly and end exactly on
 * the target, and that a zoom to the current level shows one frame.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.AttributeSet;

import com.prirara.map.widget.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MapAnimatorTest {

	@Test
	public void animateToEndsAtTargetCentreAndZoom() throws InterruptedException {
		MapView view = new MapView(RuntimeEnvironment.getApplication(), (AttributeSet) null);
		// A laid-out size is set before animating.
		view.layout(0, 0, 800, 600);
		// Starting from zoom 10 makes the move to 11 a one-level animation.
		view.getController().setZoomAnimate(10, 0);
		MapAnimator animator = new MapAnimator(view);
		animator.animateTo(0.1, 0.2, 11);
		// the animation runs on its own thread against the main looper's clock: move both along
		Thread thread;
		// The cap of 1000 rounds stops the test from hanging if the thread never finishes.
		for (int i = 0; i < 1000 && (thread = animator.animationThread) != null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			thread.join(20);
		}
		assertEquals(null, animator.animationThread);
		assertEquals(11, view.getZoom());
		assertEquals(0.1, view.getLatitude(), 1e-9);
		assertEquals(0.2, view.getLongitude(), 1e-9);
	}

	@Test
	public void anAnimatedZoomRisesSteadilyToItsTarget() {
		List<Float> levels = new ArrayList<>();
		// each frame's level is noted and the clock moved on, so the frames fall at known times
		MapView view = new MapView(RuntimeEnvironment.getApplication(), (AttributeSet) null) {
			@Override
			public void invalidateMap() {
				super.invalidateMap();
				// Zoom plus its fractional scale gives the level actually shown in this frame.
				levels.add(getZoom() + getZoomScale());
				ShadowSystemClock.advanceBy(Duration.ofMillis(100));
			}
		};
		view.layout(0, 0, 800, 600);
		view.getController().setZoomAnimate(10, 0);
		// Drops frames recorded while setting the start zoom, so only the animation's frames
		// remain.
		levels.clear();
		new MapAnimator(view).animateZoom(10, 12, 0, 650);
		// Every frame but the last must be strictly above the one before; the last is checked on
		// its own below.
		for (int i = 1; i < levels.size() - 1; i++) {
			assertTrue("frames " + levels, levels.get(i) > levels.get(i - 1));
		}
		assertTrue("frames " + levels, levels.get(levels.size() - 2) > 11.5f);
		// The final frame lands on 12 within 1e-4.
		assertEquals(12, levels.get(levels.size() - 1), 1e-4);

		// a zoom to the level it starts at shows only that level
		levels.clear();
		new MapAnimator(view).animateZoom(12, 12, 0, 650);
		assertEquals("frames " + levels, Collections.singletonList(12f), levels);
	}
}
