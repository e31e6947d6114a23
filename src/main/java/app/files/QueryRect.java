package app.files;

/**
 * A box of 31-bit x/y; edges are inclusive, as LinkArea's.
 */
public class QueryRect {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public QueryRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public boolean intersects(int l, int t, int r, int b) {
        return l <= right && r >= left && t <= bottom && b >= top;
    }

    // Whether the given box lies wholly inside this one.
    public boolean contains(int l, int t, int r, int b) {
        return l >= left && r <= right && t >= top && b <= bottom;
    }
}
