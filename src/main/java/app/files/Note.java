package app.files;

/**
 * A note section: bounds in degrees (left/right longitudes, top/bottom latitudes).
 */
public class Note extends FileSection {
    double leftAngle;
    double rightAngle;
    double topAngle;
    double bottomAngle;

    public double getLeftAngle() {
        return leftAngle;
    }

    public double getRightAngle() {
        return rightAngle;
    }

    public double getTopAngle() {
        return topAngle;
    }

    public double getBottomAngle() {
        return bottomAngle;
    }
}
