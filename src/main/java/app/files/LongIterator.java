/*
 * Iterator returning primitive long values, with hasNext() checked before each nextLong().
 */
package app.files;

public interface LongIterator extends HasNextIterator {
    long nextLong();
}
