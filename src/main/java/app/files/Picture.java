package app.files;

/**
 * A picture section as ItemParser fills it: bounds (31-bit x/y), where the bounds block lies, and
 * where its data lies.
 */
public class Picture extends FileSection {
    int left;
    int right;
    int top;
    int bottom;
    int anchorSize;
    int anchorOffset;
    DataRef data;

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
