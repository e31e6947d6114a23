/*
 * Single-method base for iterators and cursors that report whether elements remain.
 */
package app.files;

public interface HasNextIterator {
    boolean hasNext();
}
