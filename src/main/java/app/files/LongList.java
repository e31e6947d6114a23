/*
 * Serializable list of primitive longs supporting append, indexed reads and sublists.
 */
package app.files;

import java.io.Serializable;

public interface LongList extends Serializable, Sized {
    int size();

    boolean add(long value);

    long get(int index);

    LongList subList(int fromIndex, int toIndex);
}
