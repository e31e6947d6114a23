/*
 * Holds a native pointer passed to NativeEngine.m once, on release or finalization, then zeroed.
 */
package app.files;

public class NativeHandle {
    public long nativePtr;

    @Override
    protected void finalize() throws Throwable {
        release ();
        super.finalize();
    }

    public void release() {
        if (nativePtr != 0) {
            NativeEngine.m(nativePtr);
            nativePtr = 0;
        }
    }
}
