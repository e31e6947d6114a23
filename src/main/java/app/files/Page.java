package app.files;

import java.util.ArrayList;
import java.util.List;

/**
 * A page section: a name and its blocks in file order. A page named like "basemap" is wide.
 */
public class Page extends FileSection {
    List blocks = new ArrayList();

    public List getBlocks() {
        return blocks;
    }

    public boolean isWide() {
        return name != null && name.toLowerCase().contains("basemap");
    }
}
