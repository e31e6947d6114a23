/*
 * Stores int keys with long values in parallel slot arrays: the inherited keyTable and stateTable
 * plus longValues, where slot i is live only when stateTable[i] is 1. Probing comes from the
 * superclass indexOf and insertionIndex, while rehash and removeAt keep longValues aligned with
 * the other arrays. Missing keys read back as freeValue.
 */
package app.files;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/** Open-addressing hash map with int keys and long values.
  * A slot state of 1 marks an occupied slot.
  */
public class IntLongHashMap extends AbstractIntLongHashMap
                           implements Externalizable, LongSequence {

  /** @noinspection NonSerializableFieldInSerializableClass*/
  protected transient long[] longValues;

  /**
   * Allocates longValues at the capacity the superclass returns, so all slot arrays share one
   * length.
   */
  @Override
  protected int allocateArrays(int capacity) {
    capacity = super.allocateArrays(capacity);

    longValues = new long[capacity];
    return capacity;
  }

  @Override
  protected void rehash(int newCapacity) {
    // Swaps in fresh arrays first so reinsertion writes into them, then copies only live slots, so
    // non-live slots do not carry over.
    int oldLength = keyTable.length;

    int    oldKeys  [] = keyTable;
    long   oldValues[] = longValues;
    byte   oldStates[] = stateTable;

    keyTable  = new int   [newCapacity];
    longValues = new long  [newCapacity];
    stateTable  = new byte  [newCapacity];

    for (int i = oldLength; i-- > 0;) {
      if(oldStates[i] == 1) {
        int o = oldKeys[i];
        int n = insertionIndex(o);

        keyTable  [n] = o;
        longValues[n] = oldValues[i];
        stateTable  [n] = 1;
      }
    }
  }

  public IntLongHashMap() {
  }

  public long put(int key, long value) {
    int index = insertionIndex(key);
    return insertAt(key, value, index);
  }

  /**
   * A negative insertionIndex result -i-1 marks an existing key in slot i: -4 means slot 3, whose
   * old value is returned without calling postInsert. For a new key freeValue is returned and
   * postInsert learns whether the slot had state 0.
   */
  private long insertAt(int key, long value, int index) {
    boolean added = true;
    long previous = freeValue;
    if (index < 0) {
      index = -index -1;
      previous = longValues[index];
      added = false;
    }

    byte previousState = stateTable[index];
    keyTable[index] = key;
    stateTable[index] = 1;
    longValues[index] = value;

    if(added) {
      postInsert(previousState == 0);
    }
    return previous;
  }



  @Override
  public long get(int key) {
    int index = indexOf(key);
    // An absent key and a key stored with freeValue both return freeValue.
    return index < 0 ? freeValue : longValues[index];
  }



  @Override
  public void clear() {
    super.clear();
    Arrays.fill(keyTable,    0, keyTable.length,    freeKey);
    Arrays.fill(longValues,   0, longValues.length,   freeValue);
    Arrays.fill(stateTable,    0, stateTable.length,    (byte)0);
  }

  @Override
  public boolean isEmpty() {
    return entryCount  == 0;
  }

  @Override
  protected void removeAt(int index) {
    longValues[index] = freeValue;
    super.removeAt(index);
  }

  public int[] keys() {
    int[] a = new int[size()];
    int[] keys = this.keyTable;
    byte[] states = stateTable;
    // Walks slots from the highest index down, so key order follows slot layout rather than
    // insertion.
    int i = keys.length, j = 0;
    while(i-- > 0) {
      if(states[i] == 1) {
        a[j++] = keys[i];
      }
    }
    return a;
  }

  /** Invokes a callback for each entry in the map.*/
  public boolean forEach(IntLongVisitor visitor) {
    byte[] states = stateTable;
    int[] keys = keyTable;
    long[] values = longValues;
    for(int i = keys.length; i-- > 0;) {
      // Stops at the first visit that returns false and reports false.
      if (states[i] == 1 && !visitor.visit(keys[i], values[i])) {
        return false;
      }
    }
    return true;
  }

    /** Tests whether the given object is a map of the same size whose
    * entries match the entries of this map.
    */
   @Override
   public boolean equals(Object o) {
       if(!(o instanceof LongSequence)) return false;

       LongSequence map = (LongSequence) o;

       if(map.size() != size()) return false;

       long[] values = this.longValues;
       int[] keys = this.keyTable;
       byte[] states = stateTable;
       final long noEntryValue = this.lastValue();
       final long otherNoEntryValue = map.lastValue();

       for(int i = values.length; i-- > 0;) {
         if(states[i] == 1) {
           long result = map.get(keys[i]);
           long value  = values[i];
           if(value != result && value != noEntryValue && result != otherNoEntryValue) {
             return false;
           }
         }
       }
       return true;
    }

    /** @return a hash code for the map. This is the sum of the hash codes
    * of each element of the map.
    */
  @Override
  public int hashCode() {
    // A sum of per-entry mixes, so the result does not depend on slot order.
    int h = 0;
    byte[] states = stateTable;
    for (int i = longValues.length; i-- > 0;) {
      if(states[i] == 1) {
        h += HashUtil.hashInt(keyTable[i]) ^ HashUtil.hashLong(longValues[i]);
      }
    }
    return h;
  }

  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append('{');
    forEach(new IntLongStringVisitor(this, buf));
    buf.append('}');
    return buf.toString();
  }

  @Override
  public void writeExternal(ObjectOutput o) throws IOException {
    // Writes a byte 0, the superclass state, the entry count, then a key and value for each live
    // slot; readExternal reads in this same order.
    o.writeByte(0);

    super.writeExternal(o);

    o.writeInt(entryCount);

    int[] keys = keyTable;
    byte[] states = stateTable;
    long[] values = longValues;
    int keysLength = keys.length;

    for (int i = keysLength; i-- > 0;) {
      if(states[i] == 1) {
        o.writeInt   (keys[i]  );
        o.writeLong(values[i]);
      }
    }
  }

  @Override
  public void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException
  {
    in.readByte();

    super.readExternal(in);

    int size = in.readInt();
    // Only the pairs are stored, so put rebuilds slot positions after allocating for the count.
    allocateArrays(size);

    while (size-- > 0) {
      put(in.readInt  (), in.readLong());
    }
  }
}
