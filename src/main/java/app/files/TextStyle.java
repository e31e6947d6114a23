/*
 * Mutable bag of text rendering settings plus a density used to scale point values to pixels.
 */
package app.files;

public class TextStyle {
    public int visible = 0;
    public String text;
    public int gravity = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int paddingTop = 0;
    public int paddingBottom = 0;
    public float lineSpacing;
    public double letterSpacing;
    public boolean hasShadow = false;
    /**
     * Stores ShadowType's int code rather than the enum.
     */
    public int shadowStyle = ShadowType.BLUR_SHADOW.value;
    public int shadowColor = 0xFF969696; // gray
    public boolean hasBold = false;
    public int maxLines = 0;
    public double offsetX;
    public double offsetY;
    public int depth;
    public int width ;
    public int height ;
    public int backgroundColor = 0xF1EEE8;
    public boolean hasBorder = false;
    public float scale = 1;
    public double strokeWidth;
    // display density used to convert points to pixels
    private float density = 1;

    public TextStyle() {
    }

    public void setDensity (float density) {
        this.density = density;
    }

    public float toPixels (float point) {
        return point * density;
    }

    /**
     * Only the measured value is scaled by density, and the offset is added as is: measure 10,
     * density 2 and offset 3 give 23.
     */
    public float measureText(Query q, TextMetrics m, float f) {
        return q.measure(m, f) * density + q.offset(m, 0);
    }
}
