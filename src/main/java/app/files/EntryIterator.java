/*
 * Walks an ItemEntry array from the start, turning each entry into a fresh Vertex of its key and
 * value.
 */
package app.files;

import java.util.Iterator;

class EntryIterator implements Iterator {
    int index;
    final ItemList owner;
    private final ItemEntry[] entries;

    EntryIterator(ItemList owner, ItemEntry[] entries) {
        this.owner = owner;
        this.entries = entries;
        this.index = 0;
    }

    public boolean hasNext() {
        return this.index < this.entries.length;
    }

    public Vertex nextEntry() {
        // Reads then advances the index; called past the end it throws
        // ArrayIndexOutOfBoundsException.
        ItemEntry entry = this.entries[this.index++];

        return new Vertex(entry.getKey(), entry.getValue());
    }

    public void remove() {
    }

    public Object next() {
        return nextEntry();
    }
}
