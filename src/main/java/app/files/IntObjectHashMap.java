/*
 * Stores int keys with Object values in parallel arrays: the inherited keyTable and stateTable
 * plus values, where slot i is live only when stateTable[i] is 1. Probing comes from
 * AbstractHashMap's indexOf and insertionIndex, growth from rehash and removal from removeAt. A
 * missing key reads back as null, and isSet tells that apart from a stored null. IntObjectIterator
 * walks the slots in place, and IntObjectStringVisitor builds toString.
 */
package app.files;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/** Open-addressing hash map with int keys and object values.
 * A slot state of 1 marks an occupied slot.
 */
public class IntObjectHashMap extends AbstractHashMap implements Externalizable, ObjectList {



	/** @noinspection NonSerializableFieldInSerializableClass*/
	protected transient Object[] values;

	/**
	 * Key value written into the slots of a cleared map.
	 * 
	 * @serial
	 */
	protected int emptyKey;

	public IntObjectHashMap() {
	}

	@Override
	protected int allocateArrays(int capacity) {
		capacity = super.allocateArrays(capacity);
		// Sized to the capacity the superclass returns, so values lines up with keyTable and
		// stateTable.
		values = new Object[capacity];
		return capacity;
	}

	@Override
	protected void rehash(int newCapacity) {

		// Fresh arrays are swapped in first, then each live slot is reinserted, so entries may
		// land in new positions.
		int oldCapacity = keyTable.length;
		int oldKeys[] = keyTable;
		Object oldValues[] = values;
		byte oldStates[] = stateTable;

		keyTable = new int[newCapacity];
		values = new Object[newCapacity];
		stateTable = new byte[newCapacity];

		for (int i = oldCapacity; i-- > 0;) {
			if (oldStates[i] == 1) {
				int o = oldKeys[i];
				int index = insertionIndex(o);
				keyTable[index] = o;
				values[index] = oldValues[i];
				stateTable[index] = 1;
			}
		}
	}



	@Override
	public boolean isSet(int key) {
		return contains(key);
	}

	@Override
	public Object get(int key) {
		int index = indexOf(key);
		// null covers both a missing key and a stored null; isSet tells them apart.
		return index < 0 ? null : values[index];
	}

	@Override
	public Object set(int key, Object value) {
		int index = insertionIndex(key);
		return insertAt(key, value, index);
	}

	/**
	 * A negative insertionIndex result -i-1 marks an existing key in slot i, whose old value is
	 * returned with no postInsert call. Otherwise null is returned and postInsert learns whether
	 * the slot had state 0.
	 */
	private Object insertAt(int key, Object value, int index) {

		boolean probablyNew = true;
		Object previous = null;
		if (index < 0) {
			index = -index - 1;
			previous = values[index];
			probablyNew = false;
		}

		byte previousState = stateTable[index];

		keyTable[index] = key;
		stateTable[index] = 1;
		values[index] = value;

		if (probablyNew) {
			postInsert(previousState == 0);
		}
		return previous;
	}

	@Override
	protected void removeAt(int index) {
		// Drops the reference so the removed value can be garbage collected.
		values[index] = null;
		super.removeAt(index);
	}

	@Override
	public void clear() {
		super.clear();
		// Every key slot gets emptyKey, and values are nulled to release references.
		Arrays.fill(keyTable, 0, keyTable.length, emptyKey);
		Arrays.fill(stateTable, 0, stateTable.length, (byte) 0);
		Arrays.fill(values, 0, values.length, null);
	}

	/**
	 * Returns the keys of the map. Note that this copies all the keys!
	 */
	public int[] keys() {
		int[] a = new int[size()];
		int[] keys = this.keyTable;
		byte[] states = stateTable;
		// Walks slots from the highest index down, so key order follows slot layout.
		for (int i = keys.length, j = 0; i-- > 0;) {
			if (states[i] == 1) {
				a[j++] = keys[i];
			}
		}
		return a;
	}

	/** Returns a cursor over the entries of this map. Does not copy anything.
	 * Note that the iteration order is the order in which the
	 * map stores the entries, which may change over time.
	 */
	public IntObjectCursor iterator() {
		// The map passes itself as both owner and map; entries come in slot order, which rehash
		// can change.
		return new IntObjectIterator(this, this);
	}

	/** Invokes a callback for each entry in the map.*/
	public boolean forEach(IntObjectVisitor visitor) {
		byte[] states = stateTable;
		int[] keys = keyTable;
		Object[] values = this.values;
		for (int i = keys.length; i-- > 0;) {
			if (states[i] == 1 && !visitor.visit(keys[i], values[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ObjectList)) {
			return false;
		}
		ObjectList map = (ObjectList) o;
		if (map.size() != size()) {
			return false;
		}

		try {
			IntObjectCursor it = iterator();
			while (it.hasNext()) {
				it.advance();
				int key = it.currentKey();
				Object value = it.currentValue();
				// A null value matches only when the other map has the key set and holding null.
				if (value == null) {
					if (map.get(key) != null || !map.isSet(key))
						return false;
				} else {
					if (!value.equals(map.get(key)))
						return false;
				}
			}
		} catch (ClassCastException unused) {
			// ignore
		}

		return true;
	}

	@Override
	public int hashCode() {
		int h = 0;
		Object[] values = this.values;
		byte[] states = stateTable;
		for (int i = values.length; i-- > 0;) {
			if (states[i] == 1) {
				// A null value adds the key hash alone; the sum makes the result independent of
				// slot order.
				h += HashUtil.hashInt(keyTable[i])
						^ (values[i] == null ? 0 : values[i].hashCode());
			}
		}
		return h;
	}

	@Override
	public void writeExternal(ObjectOutput o) throws IOException {
		// Order is byte 0, superclass state, emptyKey, entry count, then a key and object for each
		// live slot; readExternal reads in this same order.
		o.writeByte(0);
		super.writeExternal(o);
		o.writeInt(emptyKey);

		o.writeInt(entryCount);

		int[] keys = keyTable;
		byte[] states = stateTable;
		Object[] values = this.values;
		for (int i = stateTable.length; i-- > 0;) {
			if (states[i] == 1) {
				o.writeInt(keys[i]);
				o.writeObject(values[i]);
			}
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		in.readByte();
		super.readExternal(in);
		emptyKey = in.readInt();

		int size = in.readInt();
		// Only the pairs are stored, so set rebuilds slot positions after allocating for the
		// count.
		allocateArrays(size);
		while (size-- > 0) {
			int key = in.readInt();
			set(key, in.readObject());
		}
	}

	private final IntObjectVisitor putVisitor = new IntObjectPutVisitor(this);

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append('{');
		forEach(new IntObjectStringVisitor(this, buf));
		buf.append('}');
		return buf.toString();
	}
}
