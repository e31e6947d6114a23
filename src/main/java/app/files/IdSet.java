/*
 * A set of longs kept in LongHashSet's keys and states arrays: add takes the slot from insertSlot
 * and tells HashBase.postInsert whether it was never used (state 0), which may trigger rehash.
 */
package app.files;

/**
 * The ids seen so far.
 */
public class IdSet extends LongHashSet {

    /** Returns false when id was already in the set. */
    public boolean add(long id) {
        int index = insertSlot(id);
        if (index < 0) {
            return false;
        }
        byte state = states[index];
        keys[index] = id;
        states[index] = 1;
        postInsert(state == 0);
        return true;
    }

    @Override
    protected void rehash(int newCapacity) {
        long[] oldKeys = keys;
        byte[] oldStates = states;
        keys = new long[newCapacity];
        states = new byte[newCapacity];
        // Keys and states already point at the new arrays, so insertSlot probes those; only slots
        // in state 1 carry over.
        for (int i = oldKeys.length; i-- > 0;) {
            if (oldStates[i] == 1) {
                int index = insertSlot(oldKeys[i]);
                keys[index] = oldKeys[i];
                states[index] = 1;
            }
        }
    }
}
