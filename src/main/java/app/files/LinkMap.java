/*
 * File section that holds hotspot and link areas plus a sparse list of tagged items. putItem
 * stores items by index and records where the name, ref and destination items sit; contains tests
 * a point against the hotspots.
 */
package app.files;

import java.util.ArrayList;
import java.util.List;

public class LinkMap extends FileSection {
    public int rank;
    List hotspots = new ArrayList();
    List links = new ArrayList();
    List items = new ArrayList();
    /**
     * Each of these three indexes is -1 until putItem stores an item with the matching tag.
     */
    int nameIndex = -1;
    int refIndex = -1;
    int destinationIndex = -1;

    public Item getItem(int i) {
        return (Item) this.items.get(i);
    }

    // Stores the item at its index and remembers where the name, ref and destination items are.
    final void putItem(int index, String tag, String value) {
        // Pads the list with nulls so that the index exists: index 3 on an empty list adds four
        // nulls, then sets slot 3. getItem returns null for padded slots.
        while (this.items.size() <= index) {
            this.items.add(null);
        }
        this.items.set(index, new Item(tag, value));
        // Tags are compared exactly, and a later item with the same tag moves the remembered index
        // to the new slot.
        if (tag.equals("name")) {
            this.nameIndex = index;
        } else if (tag.equals("ref")) {
            this.refIndex = index;
        } else if (tag.equals("destination")) {
            this.destinationIndex = index;
        }
    }

    public List getHotspots() {
        return this.hotspots;
    }

    public List getLinks() {
        return this.links;
    }

    // Whether the point lies inside any hotspot, edges included.
    public boolean contains(int x, int y) {
        for (Object element : this.hotspots) {
            LinkArea hotspot = (LinkArea) element;
            if (hotspot.left <= x && hotspot.right >= x && hotspot.top <= y && hotspot.bottom >= y) {
                return true;
            }
        }
        return false;
    }
}
