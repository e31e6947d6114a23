/*
 * Immutable pair of flags, enabled and visible, passed along with overlay draw calls.
 */
package app.files;

public class OverlayState {
	private final boolean enabled;
	private final boolean visible;

	public OverlayState(boolean enabled, boolean visible) {
		this.enabled = enabled;
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
