/*
 * Declares a boolean accept check for items and a cancellation query.
 */
package app.files;

public interface Cancelable {
    public boolean accept(Object item);
    public boolean isCancelled();
}
