/*
 * Open-addressing set of long keys over the state array, where state 0 is empty, 1 holds a key and
 * 2 is a removed slot. Lookups and inserts use double hashing and step backwards by an amount
 * derived from the same hash. findSlot returns the slot holding a key, or -1. insertSlot returns a
 * free slot to fill, or minus the index minus one when the key is already present.
 */
package app.files;

import java.util.Arrays;

public abstract class LongHashSet extends ArrayHashBase {
    public transient long[] keys;
    protected long noEntryValue = Defaults.DEFAULT_LONG_NO_ENTRY_VALUE;

    public LongHashSet() {
        if (noEntryValue != 0L) {
            Arrays.fill(keys, noEntryValue);
        }
    }

    @Override
    protected int allocate(int expectedSize) {
        int capacity = super.allocate(expectedSize);
        keys = new long[capacity];
        return capacity;
    }

    public boolean contains(long key) {
        if (findSlot(key) >= 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void removeAt(int index) {
        keys[index] = noEntryValue;
        super.removeAt(index);
    }

    protected int findSlot(long key) {
        byte[] states = this.states;
        long[] keys = this.keys;
        int length = states.length;
        // Masking clears the sign bit, so the modulo below is never negative.
        int hash = HashUtil.hash(key) & Integer.MAX_VALUE;
        int index = hash % length;
        if (states[index] != 0 && (states[index] == 2 || keys[index] != key)) {
            // The step lies between 1 and length minus 2. For example, hash 23 with length 11
            // starts at slot 1 and steps by 1+23%9 = 6, visiting slots 1, 6, 0 and 5.
            int step = 1 + hash % (length - 2);
            do {
                index -= step;
                if (index < 0) {
                    index += length;
                }
            } while (states[index] != 0 && (states[index] == 2 || keys[index] != key));
        }
        // Probing stops only at an empty slot or at a live slot holding the key, so stopping at
        // state 0 means the key is absent.
        return states[index] == 0 ? -1 : index;
    }

    protected int insertSlot(long key) {
        byte[] states = this.states;
        long[] keys = this.keys;
        int length = states.length;
        int hash = HashUtil.hash(key) & Integer.MAX_VALUE;
        int index = hash % length;
        if (states[index] == 0) {
            return index;
        }
        if (states[index] == 1 && keys[index] == key) {
            return -index - 1;
        }
        int step = 1 + hash % (length - 2);
        // When the home slot is a removed one, the first probe loop is skipped and the
        // removed-slot branch below handles it.
        if (states[index] != 2) {
            do {
                index -= step;
                if (index < 0) {
                    index += length;
                }
            } while (states[index] == 1 && keys[index] != key);
        }
        if (states[index] == 2) {
            // The first removed slot is remembered for reuse, but probing goes on so that a live
            // copy of the key further along is still found.
            int firstDeleted = index;
            while (states[index] != 0 && (states[index] == 2 || keys[index] != key)) {
                index -= step;
                if (index < 0) {
                    index += length;
                }
            }
            return states[index] == 1 ? -index - 1 : firstDeleted;
        }
        // -index-1 keeps slot 0 negative too: a key found at slot 0 yields -1.
        return states[index] == 1 ? -index - 1 : index;
    }
}
