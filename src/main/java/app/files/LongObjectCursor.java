/*
 * Cursor over long-keyed entries exposing the current key and its object value.
 */
package app.files;

public interface LongObjectCursor extends Cursor {
    long currentKey();

    Object currentValue();
}
