/*
 * Marker subtype of HasNextIterator that adds no methods of its own.
 */
package app.files;

public interface SimpleIterator extends HasNextIterator {
}
