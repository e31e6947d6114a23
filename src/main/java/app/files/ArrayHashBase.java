/*
 * Adds a per-slot state byte array to the hash table base. The array is created inside allocate,
 * so it always matches the capacity that the base reports.
 */
package app.files;

public abstract class ArrayHashBase extends HashBase {
    public transient byte[] states;

    public ArrayHashBase() {
    }

    public ArrayHashBase(int expectedSize) {
        this(expectedSize, 0.5f);
    }

    public ArrayHashBase(int expectedSize, float loadFactor) {
        int max = Math.max(1, expectedSize);
        this.loadFactor = loadFactor;
        // The default factor 0.5 doubles the request: 10 expected entries ask HashUtil.arraySize
        // for 20.0 slots. A size of zero or less is raised to 1 first.
        allocate(HashUtil.arraySize(max / loadFactor));
    }

    @Override
    public int capacity() {
        return states.length;
    }

    @Override
    protected void removeAt(int index) {
        // State 2 marks a removed slot. Probes in LongHashSet walk past it, where they would stop
        // at an empty slot.
        states[index] = 2;
        super.removeAt(index);
    }

    @Override
    protected int allocate(int expectedSize) {
        int capacity = super.allocate(expectedSize);
        states = new byte[capacity];
        return capacity;
    }
}
