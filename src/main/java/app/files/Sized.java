/*
 * Lets an implementing type report its size as an int.
 */
package app.files;

public interface Sized {
    int size();
}
