/*
 * Growable list of primitive ints backed by an array; only the prefix up to size is in use, and
 * later slots keep stale values. Growth at least doubles the array, and clear swaps in a fresh
 * array. Equality, hashing, sorting and printing look only at the used prefix. Externalization
 * writes a zero byte, then size, then the no-entry value, then the whole backing array including
 * unused slots. readExternal reads the same layout back in the same order.
 */
package app.files;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

public class IntArrayList implements Externalizable, SerializableContainer {
    protected int[] data;
    protected int size;
    protected int noEntryValue;

    public IntArrayList() {
        this(10, 0);
    }

    public IntArrayList(int capacity, int noEntryValue) {
        this.data = new int[capacity];
        this.size = 0;
        this.noEntryValue = noEntryValue;
    }

    public void ensureCapacity(int minCapacity) {
        if (minCapacity > this.data.length) {
            // Doubling keeps appends cheap: a full array of 10 grows to 20 on the eleventh add,
            // unless a larger minimum is requested.
            int[] copy = new int[Math.max(this.data.length << 1, minCapacity)];
            System.arraycopy(this.data, 0, copy, 0, this.data.length);
            this.data = copy;
        }
    }

    public int size() {
        return this.size;
    }

    public boolean add(int value) {
        ensureCapacity(this.size + 1);
        this.data[this.size++] = value;
        return true;
    }

    public int get(int index) {
        if (index >= this.size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return this.data[index];
    }

    public void clear() {
        clear(10);
    }

    public void clear(int capacity) {
        // The old array is dropped rather than zeroed, and noEntryValue is left unchanged.
        this.data = new int[capacity];
        this.size = 0;
    }

    public int[] toArray() {
        return copyRange(0, this.size);
    }

    public int[] copyRange(int index, int length) {
        int[] copy = new int[length];
        copyInto(copy, index, length);
        return copy;
    }

    public int[] copyInto(int[] dest, int index, int length) {
        // A zero-length copy returns before the index check, so toArray on an empty list yields an
        // empty array.
        if (length == 0) {
            return dest;
        }
        if (index < 0 || index >= this.size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        System.arraycopy(this.data, index, dest, 0, length);
        return dest;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof IntArrayList) {
            IntArrayList other = (IntArrayList) obj;
            if (other.size() != size()) {
                return false;
            }
            // Compares from the last used slot down to slot 0. It returns true once n passes zero
            // and false on the first mismatch; stale slots past size are never compared.
            int n = this.size;
            do {
                if (n-- <= 0) {
                    return true;
                }
            } while (this.data[n] == other.data[n]);
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        int n = this.size;
        while (true) {
            if (n-- <= 0) {
                return hash;
            }
            // Summing the mixed values makes the hash independent of order, so lists holding the
            // same values in different orders hash alike.
            hash += HashUtil.mix(this.data[n]);
        }
    }

    public void sort() {
        Arrays.sort(this.data, 0, this.size);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        // With size 3, the loop writes the first two values, each followed by a separator, and the
        // last value is appended alone, giving {1, 2, 3}; an empty list prints {}.
        int last = this.size - 1;
        for (int i = 0; i < last; i++) {
            builder.append(this.data[i]);
            builder.append(", ");
        }
        if (size() > 0) {
            builder.append(this.data[this.size - 1]);
        }
        builder.append("}");
        return builder.toString();
    }

    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeByte(0);
        output.writeInt(this.size);
        output.writeInt(this.noEntryValue);
        int length = this.data.length;
        output.writeInt(length);
        for (int i = 0; i < length; i++) {
            output.writeInt(this.data[i]);
        }
    }

    @Override
    public void readExternal(ObjectInput input) throws IOException {
        // The leading byte is read and discarded, matching the zero written by writeExternal.
        input.readByte();
        this.size = input.readInt();
        this.noEntryValue = input.readInt();
        int length = input.readInt();
        // The array is rebuilt at the written capacity, not at size, so spare capacity survives a
        // round trip.
        this.data = new int[length];
        for (int i = 0; i < length; i++) {
            this.data[i] = input.readInt();
        }
    }
}
