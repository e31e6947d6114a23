package app.files;

/**
 * Walks the occupied slots of a map from the last slot down; position is the current slot.
 */
abstract class AbstractIterator {
    private final AbstractHashMap map;
    protected int position;

    AbstractIterator(AbstractHashMap map) {
        this.map = map;
        this.position = map.capacity();
    }

    public boolean hasNext() {
        return nextIndex() >= 0;
    }

    protected void moveToNext() {
        position = nextIndex();
    }

    private int nextIndex() {
        byte[] states = map.stateTable;
        int i = position;
        while (i-- > 0 && states[i] != 1) {
        }
        return i;
    }
}
