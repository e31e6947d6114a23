/*
 * Rectangular area of a link map: its owning map, four edges, a file region and an extra value.
 */
package app.files;

import java.util.List;

public class LinkArea {
    public final LinkMap owner;
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int length;
    public int offset;
    public int extra;
    public List children = null;
    public List pieces = null;

    public LinkArea(LinkMap owner) {
        this.owner = owner;
    }

    /**
     * Copies owner, edges and region only; extra stays 0 and both lists stay null.
     */
    public LinkArea(LinkArea area) {
        this.owner = area.owner;
        this.left = area.left;
        this.right = area.right;
        this.top = area.top;
        this.bottom = area.bottom;
        this.offset = area.offset;
        this.length = area.length;
    }
}
