/*
 * Named byte range of parsed input; TableParser fills offset and length directly through the
 * package-private fields.
 */
package app.files;

public class FileSection {
    int offset;
    int length;
    String name;

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
