/*
 * Stepping interface: readers check hasNext(), then call advance() before reading the entry.
 */
package app.files;

public interface Cursor extends HasNextIterator {
    void advance();
}
