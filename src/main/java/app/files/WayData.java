package app.files;

/**
 * A road object as the renderer keeps it: 31-bit x/y pairs, its tag keys, their values and the
 * category that write takes from the tag rules.
 */
class WayData {
    final int[] coords;
    final int[] keys;
    final int[][] rings;
    final long id;
    final IntObjectHashMap tags = new IntObjectHashMap();
    int category = 1;

    WayData(int[] coords, int[] keys, int[][] rings, long id) {
        this.coords = coords;
        this.keys = keys;
        this.rings = rings;
        this.id = id;
    }

    void putTag(int key, String value) {
        tags.set(key, value);
    }

    // Category 0 (transport) when any key, of the types or of the tags, is a category 0 rule.
    void write(TagWriter writer) {
        int[] tagKeys = tags.keys();
        for (int i = 0; i < keys.length + tagKeys.length; i++) {
            if (writer.getCategory(i < keys.length ? keys[i] : tagKeys[i - keys.length]) == 0) {
                category = 0;
            }
        }
    }
}
