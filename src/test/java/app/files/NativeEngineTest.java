package app.files;

import static org.junit.Assert.*;

import org.junit.Test;

/** Runs against the stand-in library stubs/nativeengine.c. */
public class NativeEngineTest {

    @Test
    public void zeroPointerGivesNoLinesWithoutNativeCode() {
        // source stays null: the native call would dereference it first
        assertEquals(0, new NativeEngine().getLines(new NativeLayoutResult(), 0, 10).length);
    }

    @Test
    public void setPointerReachesStandInAndIsReleasedOnce() {
        NativeEngine engine = new NativeEngine();
        LinkArea area = new LinkArea(new LinkMap());
        NativeLayoutResult result = engine.createLayout(area, false);
        assertNotEquals(0, result.nativePtr);
        assertSame(area, result.source);
        assertEquals(Feature[].class, engine.getLines(result, 0, 10).getClass());
        result.release();
        assertEquals(0, result.nativePtr);
        // freeing the same pointer twice would abort the JVM
        result.release();
    }
}
