/*
 * Tests the primitive-keyed collections by filling each one, reading every entry back and
 * comparing it with a copy filled in a different order. The serializable ones are also compared
 * with a copy passed through Java serialization. roundTrip carries that copy, so equality after
 * the trip shows the serialized form keeps every entry.
 */
package app.files;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Arrays;
import org.junit.Test;

public class HashMapsTest {

    /**
     * Writes the object to an in-memory stream and reads it back, giving an independent copy built
     * only from its serialized form.
     */
    static Object roundTrip(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(o);
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void intObjectMapGrowsAndCompares() throws Exception {
        // reverse receives the same pairs in the opposite order: at i = 0 it gets key 693 with
        // "v99", which map gets at i = 99. Equality and hashCode must therefore not depend on
        // insertion order.
        IntObjectHashMap map = new IntObjectHashMap(), reverse = new IntObjectHashMap();
        for (int i = 0; i < 100; i++) {
            map.set(i * 7, "v" + i);
            reverse.set(693 - i * 7, "v" + (99 - i));
        }
        // set returns the value it replaces; putting "v0" back under key 0 leaves the size at 100.
        assertEquals("v0", map.set(0, "v0"));
        assertEquals(100, map.size());
        for (int i = 0; i < 100; i++) assertEquals("v" + i, map.get(i * 7));
        assertFalse(map.isSet(1));
        int[] keys = map.keys();
        Arrays.sort(keys);
        // The largest key is 99 * 7 = 693.
        assertEquals(693, keys[99]);
        assertEquals(reverse, map);
        assertEquals(reverse.hashCode(), map.hashCode());
        int[] seen = {0};
        // The callback returns true for the first two entries and false on the third, so forEach
        // stops there and reports false.
        assertFalse(map.forEach((k, v) -> ++seen[0] < 3));
        assertEquals(3, seen[0]);
        int n = 0;
        for (IntObjectCursor c = map.iterator(); c.hasNext(); n++) {
            // advance must come before currentKey and currentValue, since the cursor starts before
            // the first entry.
            c.advance();
            assertEquals(map.get(c.currentKey()), c.currentValue());
        }
        assertEquals(100, n);
        assertEquals(map, roundTrip(map));
        reverse.set(0, "other");
        assertNotEquals(reverse, map);
        IntObjectHashMap two = new IntObjectHashMap();
        two.set(1, "a");
        two.set(2, "b");
        // Iteration order is not fixed, so either order of the two entries is accepted.
        assertTrue(Arrays.asList("{1=a,2=b}", "{2=b,1=a}").contains(two.toString()));
    }

    @Test
    public void intLongMapGrowsAndCompares() throws Exception {
        IntLongHashMap map = new IntLongHashMap(), reverse = new IntLongHashMap();
        for (int i = 0; i < 100; i++) {
            map.put(i, i * 10L);
            reverse.put(99 - i, (99 - i) * 10L);
        }
        // put returns the previous value, 5 * 10 = 50.
        assertEquals(50L, map.put(5, 50L));
        for (int i = 0; i < 100; i++) assertEquals(i * 10L, map.get(i));
        // A key never put reads as 0.
        assertEquals(0L, map.get(1000));
        assertEquals(100, map.keys().length);
        assertEquals(reverse, map);
        assertEquals(reverse.hashCode(), map.hashCode());
        // Iteration stops on key 42, where the callback returns false.
        assertFalse(map.forEach((k, v) -> k != 42));
        assertEquals(map, roundTrip(map));
        reverse.put(7, 1L);
        assertNotEquals(reverse, map);
        IntLongHashMap one = new IntLongHashMap();
        one.put(1, 5L);
        assertEquals("{1=5}", one.toString());
    }

    @Test
    public void intArrayList() throws Exception {
        IntArrayList list = new IntArrayList(), sorted = new IntArrayList();
        for (int i = 20; i > 0; i--) list.add(i);
        for (int i = 1; i <= 20; i++) sorted.add(i);
        // Twenty elements fill indexes 0 to 19, so index 20 is past the end.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.get(20));
        assertNotEquals(sorted, list);
        list.sort();
        assertEquals(sorted, list);
        assertEquals(sorted, roundTrip(list));
    }

    @Test
    public void idSetAcrossGrowth() {
        IdSet ids = new IdSet();
        // Each id is shifted left 20 bits, so the low 20 bits of every id are zero; add returns
        // true only for an id not yet present.
        for (long id = 1; id <= 1000; id++) assertTrue(ids.add(id << 20));
        assertFalse(ids.add(5L << 20));
        assertEquals(1000, ids.size());
        for (long id = 1; id <= 1000; id++) assertTrue(ids.contains(id << 20));
        assertFalse(ids.contains(1001L << 20));
    }
}
