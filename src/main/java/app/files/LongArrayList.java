/*
 * Keeps longs in a backing array whose front count slots are used; add grows the array, get and
 * subList read below the count.
 */
package app.files;

import java.util.Arrays;

/**
 * A growable list of primitive longs.
 */
public class LongArrayList implements LongList {
    private long[] data = new long[10];
    private int count;

    public int size() {
        return count;
    }

    public boolean add(long value) {
        // Doubles when full: capacity 10, then 20, then 40.
        if (count == data.length) {
            data = Arrays.copyOf(data, count * 2);
        }
        data[count++] = value;
        return true;
    }

    public long get(int index) {
        if (index >= count) {
            throw new IndexOutOfBoundsException(index + " >= " + count);
        }
        return data[index];
    }

    public void clear() {
        // The array keeps its size and old values, but get rejects them because it checks against
        // count.
        count = 0;
    }

    // A copy of the range, not a view.
    public LongList subList(int fromIndex, int toIndex) {
        LongArrayList list = new LongArrayList();
        for (int i = fromIndex; i < toIndex; i++) {
            list.add(get(i));
        }
        return list;
    }
}
