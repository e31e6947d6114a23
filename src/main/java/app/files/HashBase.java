package app.files;

/**
 * Growth of an open-addressing table: counts entries and never-used slots and rehashes into a
 * bigger table when the load factor is passed, or into one of the same size when no never-used
 * slot is left. Capacities are primes (see HashUtil.arraySize), as double hashing needs.
 */
public abstract class HashBase {
    protected static final int DEFAULT_SIZE = 10;

    protected float loadFactor = 0.5f;
    protected int entryCount;
    protected int freeSlots;
    protected int maxSize;

    public HashBase() {
        allocate(HashUtil.arraySize(DEFAULT_SIZE / loadFactor));
    }

    public abstract int capacity();

    protected abstract void rehash(int newCapacity);

    /** Returns the capacity for a table of at least size slots; subclasses make their arrays. */
    protected int allocate(int size) {
        int capacity = HashUtil.arraySize(size);
        setLimits(capacity);
        return capacity;
    }

    private void setLimits(int capacity) {
        maxSize = Math.min(capacity - 1, (int) (capacity * loadFactor));
        freeSlots = capacity - entryCount;
    }

    /** Counts a new entry; usedFreeSlot tells that its slot had never been used. */
    protected void postInsert(boolean usedFreeSlot) {
        if (usedFreeSlot) {
            freeSlots--;
        }
        if (++entryCount > maxSize || freeSlots == 0) {
            rehash(entryCount > maxSize ? HashUtil.arraySize(capacity() * 2) : capacity());
            setLimits(capacity());
        }
    }

    protected void removeAt(int index) {
        entryCount--;
    }

    public int size() {
        return entryCount;
    }

    public boolean isEmpty() {
        return entryCount == 0;
    }

    public void clear() {
        entryCount = 0;
        freeSlots = capacity();
    }
}
