/*
 * Plain holder of a name, an item list starting null, and a visibility flag.
 */
package app.files;

import java.util.List;

public class NamedEntry {
    String name;
    List items = null;
    boolean visible;
}
