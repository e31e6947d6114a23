/*
 * Anything that can report how many elements it holds.
 */
package app.files;

public interface Container {
    int size();
}
