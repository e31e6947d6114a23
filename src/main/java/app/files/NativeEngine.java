/*
 * Java front end to the native library loaded when the class is initialized. layout and
 * createLayout adapt their arguments for the native a overloads, and getLines passes a result's
 * pointer back to another one; NativeLayoutResult and NativeHandle call l and m with their
 * pointers on release. A result with a nonzero pointer needs its source set, which createLayout
 * does.
 */
package app.files;

public class NativeEngine {
    static {
        // stubs/nativeengine.c, built by the Maven build into target/native (surefire's java.library.path)
        System.loadLibrary("nativeengine");
    }

    protected static native LayoutItem[] a(int[] boundaries, FontSpec fontSpec, float rotation, LinkMap[] links, TextAlignment alignment, TextDirection direction, boolean color);
    protected static native NativeLayoutResult a(LinkMap data, String text, int offset, LinkArea parent, boolean textFormat);
    protected static native void l(long address);
    protected static native Feature [] a(LinkMap data, long layoutRef, int start, int limit);
    protected static native void m(long address);

    public LayoutItem [] layout(int x0, int y0, int x1, int y1, FontSpec fontSpec, LinkMap[] links, TextAlignment alignment, TextDirection direction, boolean color) {
        int [] boundaries = new int[]{x0,y0,x1,y1};
        return a(boundaries, fontSpec,
                fontSpec.rotation == null ? -360f : fontSpec.rotation.floatValue(),
                links, alignment, direction, color);
    }

    public NativeLayoutResult createLayout (LinkArea owner, boolean textFormat) {
        NativeLayoutResult result = a(owner.owner, owner.owner.getName(), owner.owner.getOffset(), owner, textFormat);
        if (result != null) {
            // source is set only when the native side returned a nonzero pointer, which is exactly
            // the case in which getLines reads it.
            if (result.nativePtr != 0) {
                result.source = owner;
            }
        }
        return result;
    }

    public Feature[] getLines(NativeLayoutResult result, int page, int lines) {
        if (result.nativePtr == 0) return new Feature[0];

        return a(result.source.owner, result.nativePtr, page, lines );
    }
}
