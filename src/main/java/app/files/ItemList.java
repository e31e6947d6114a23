package app.files;

import java.util.Iterator;

/**
 * Entries handed out as Vertex objects by EntryIterator.
 */
class ItemList implements Iterable {
    private final ItemEntry[] entries;

    ItemList(ItemEntry[] entries) {
        this.entries = entries;
    }

    public Iterator iterator() {
        return new EntryIterator(this, entries);
    }
}
