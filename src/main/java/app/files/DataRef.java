/*
 * Offset and length of a byte region, plus integer metadata.
 */
package app.files;

public class DataRef {
    int offset = 0;
    int length = 0;
    IntArrayList metadata = new IntArrayList();
}
