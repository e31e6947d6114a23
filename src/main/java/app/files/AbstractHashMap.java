/*
 * Keeps int keys in an open-addressed table with double hashing, in two parallel arrays: keyTable
 * for keys and stateTable for each slot's state. insertionIndex probes both arrays and is the base
 * of lookup; indexOf and contains derive from it, and removeAt leaves a removed mark so later
 * probes keep walking. allocateArrays sizes both arrays to whatever capacity the base class
 * returns.
 */
package app.files;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Int keys with double hashing. Slot states: 0 never used, 1 occupied, 2 removed.
 */
public abstract class AbstractHashMap extends HashBase {
    protected transient int[] keyTable;
    protected transient byte[] stateTable;

    @Override
    public int capacity() {
        return keyTable.length;
    }

    @Override
    protected int allocate(int size) {
        return allocateArrays(size);
    }

    protected int allocateArrays(int capacity) {
        capacity = super.allocate(capacity);
        keyTable = new int[capacity];
        stateTable = new byte[capacity];
        return capacity;
    }

    /** The slot to put key in, or -index-1 when key already sits at index. */
    protected int insertionIndex(int key) {
        int length = stateTable.length;
        int hash = HashUtil.hash(key) & Integer.MAX_VALUE;
        int index = hash % length;
        // Example: length 11, hash 25 gives index 3 and step 1 + 25 % 9 = 8; the next probe is 3 -
        // 8 = -5, wrapped to 6. The modulus length - 2 needs a length above 2.
        int step = 1 + hash % (length - 2);
        int removed = -1;
        // The loop ends only at a never-used slot or a match, so the table must always keep at
        // least one slot in state 0.
        while (stateTable[index] != 0) {
            if (stateTable[index] == 1 && keyTable[index] == key) {
                return -index - 1;
            }
            if (stateTable[index] == 2 && removed < 0) {
                removed = index;
            }
            index -= step;
            if (index < 0) {
                index += length;
            }
        }
        // A removed slot seen on the way is reused before the never-used slot that ended the
        // probe.
        return removed < 0 ? index : removed;
    }

    /** The slot holding key, or -1. */
    protected int indexOf(int key) {
        int index = insertionIndex(key);
        return index < 0 ? -index - 1 : -1;
    }

    public boolean contains(int key) {
        return indexOf(key) >= 0;
    }

    @Override
    protected void removeAt(int index) {
        // Marking 2 instead of 0 keeps probe chains through this slot intact; a 0 would stop later
        // searches here and hide keys placed beyond it.
        stateTable[index] = 2;
        super.removeAt(index);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeFloat(loadFactor);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        loadFactor = in.readFloat();
    }
}
