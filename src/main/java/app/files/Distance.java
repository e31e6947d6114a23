package app.files;

public class Distance {

    /** The straight distance between (x1, y1) and (x2, y2) times scale, truncated. */
    public static int measure(float x1, float y1, float x2, float y2, double scale) {
        return (int) (Math.hypot(x2 - x1, y2 - y1) * scale);
    }
}
