/*
 * Section with a label, child Records and a data offset that TableParser fills.
 */
package app.files;

import java.util.ArrayList;
import java.util.List;

public class Table extends FileSection {
    String label;
    /**
     * Stays -1 unless TableParser reads a field 7.
     */
    int dataOffset = -1;

    List children = new ArrayList();
    GeoCoordinate owner = null;

    public String getLabel() {
        return label;
    }

    public List getChildren() {
        return children;
    }

    public int getDataOffset() {
        return dataOffset;
    }
}
