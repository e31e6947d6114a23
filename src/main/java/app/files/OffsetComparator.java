/*
 * Orders LinkAreas by offset plus extra, ascending, with ties comparing equal. readAll sorts with
 * it so that its seeks to node data follow stream order.
 */
package app.files;

import java.util.Comparator;

class OffsetComparator implements Comparator {
    final TileReader outer;


    OffsetComparator(TileReader outer) {
        this.outer = outer;
    }

    public int compareOffsets(LinkArea a, LinkArea b) {
        int aOff = a.offset + a.extra;
        int bOff = b.offset + b.extra;
        if (aOff == bOff) {
            return 0;
        }
        if (aOff < bOff) {
            return -1;
        }
        return 1;
    }

    @Override
    public int compare(Object x, Object y) {
        return compareOffsets((LinkArea) x, (LinkArea) y);
    }
}
