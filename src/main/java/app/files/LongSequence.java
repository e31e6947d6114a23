/*
 * Serializable indexed sequence of longs that also exposes its final value directly.
 */
package app.files;

import java.io.Serializable;

public interface LongSequence extends Serializable {
    long lastValue();

    long get(int index);

    int size();
}
