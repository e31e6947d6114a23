package app.files;

/**
 * Holds each tag rule once under its key (the item index in its link map), with its category:
 * 0 for transport, 1 for everything else.
 */
class TagWriter {
    private final IntObjectHashMap pairs = new IntObjectHashMap();
    private final IntObjectHashMap categories = new IntObjectHashMap();

    boolean isWritten(int key) {
        return pairs.isSet(key);
    }

    void addTag(int category, int key, String tag, String value) {
        pairs.set(key, new Item(tag, value));
        categories.set(key, Integer.valueOf(category));
    }

    Item findPair(int key) {
        return (Item) pairs.get(key);
    }

    // Keys never added count as category 1.
    int getCategory(int key) {
        Integer category = (Integer) categories.get(key);
        return category == null ? 1 : category.intValue();
    }
}
