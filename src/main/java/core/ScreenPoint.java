package core;

/**
 * A pixel position on the screen.
 */
public class ScreenPoint {
	public float x;
	public float y;

	public ScreenPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
