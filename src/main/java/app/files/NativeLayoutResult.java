/*
 * Layout result whose native pointer goes to NativeEngine.l once, on release or finalization, then
 * is zeroed.
 */
package app.files;

public class NativeLayoutResult {
    public long nativePtr;
    public Feature [] runs;
    public LinkArea source;

    @Override
    protected void finalize() throws Throwable {
        release ();
        super.finalize();
    }

    public void release() {
        if (nativePtr != 0) {
            NativeEngine.l(nativePtr);
            nativePtr = 0;
        }
    }
}
