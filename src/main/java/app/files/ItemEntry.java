package app.files;

/**
 * A point of a road object: the object and the point's index in it.
 */
class ItemEntry {
    private final Feature key;
    private final int value;

    ItemEntry(Feature key, int value) {
        this.key = key;
        this.value = value;
    }

    public Feature getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
