package app.files;

/**
 * A road object of a link map: points (31-bit x/y), types and tag keys (item indexes of tagTable),
 * tag values, way id and one node reference per point ((node id << 3) | flags).
 */
public class Feature {
    public LinkMap tagTable;
    public int[] xs;
    public int[] ys;
    public int[] types;
    public int[][] rings;
    public long id;
    public IntObjectHashMap tags;
    public long[] nodeRefs;

    public Feature(LinkMap tagTable) {
        this.tagTable = tagTable;
    }

    public int getSize() {
        return xs.length;
    }
}
