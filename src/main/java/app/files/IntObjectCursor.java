/*
 * Cursor over int-keyed entries exposing the current key and its object value.
 */
package app.files;

public interface IntObjectCursor extends Cursor {
    int currentKey();

    Object currentValue();
}
