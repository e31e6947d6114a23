package app.files;

/**
 * Map-file coordinates: 31-bit x from the longitude, 31-bit Web-Mercator y from the latitude (north
 * is small y), and angles in degrees.
 */
public class AngleMath {
    private static final double FULL = 1L << 31;

    public static int encodeHorizontal(double lon) {
        return clamp((lon + 180) / 360 * FULL);
    }

    public static double decodeHorizontal(int x) {
        return x / FULL * 360 - 180;
    }

    public static int encodeVertical(double lat) {
        double rad = Math.toRadians(lat);
        return clamp((1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2 * FULL);
    }

    public static double decodeVertical(int y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / FULL))));
    }

    // 180 degrees and the poles fall just outside the 31-bit range.
    private static int clamp(double v) {
        return (int) Math.max(0, Math.min(Math.round(v), Integer.MAX_VALUE));
    }

    /**
     * The same direction in [-180, 180).
     */
    public static float normalizeAngle(float deg) {
        deg %= 360;
        if (deg >= 180) {
            deg -= 360;
        } else if (deg < -180) {
            deg += 360;
        }
        return deg;
    }

    /**
     * The signed shortest turn from one direction to another, in [-180, 180).
     */
    public static float angleDiff(float from, float to) {
        return normalizeAngle(to - from);
    }
}
