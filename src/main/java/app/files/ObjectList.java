/*
 * Positional object store where each slot can be tested, read or replaced.
 */
package app.files;

public interface ObjectList {
    int size();

    boolean isSet(int pos);

    Object get(int pos);

    Object set(int pos, Object value);
}
