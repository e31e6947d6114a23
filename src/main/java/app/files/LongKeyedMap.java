/*
 * Wraps a java.util.HashMap keyed by the long keys boxed as Long; cursor walks its entry set, and
 * advance must be called before currentKey or currentValue, each call moving to the next entry.
 */
package app.files;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map with long keys; cursor() walks its entries.
 */
public class LongKeyedMap implements LongKeyMap {
    private final HashMap map = new HashMap();

    public int size() {
        return map.size();
    }

    public boolean containsKey(long key) {
        return map.containsKey(key);
    }

    public Object get(long key) {
        return map.get(key);
    }

    public Object put(long key, Object value) {
        return map.put(key, value);
    }

    public Collection values() {
        // The HashMap's live values view, so later puts and clear show through it.
        return map.values();
    }

    public void clear() {
        map.clear();
    }

    public LongObjectCursor cursor() {
        final Iterator it = map.entrySet().iterator();
        return new LongObjectCursor() {
            // Null until the first advance.
            private Map.Entry entry;

            public boolean hasNext() {
                return it.hasNext();
            }

            public void advance() {
                entry = (Map.Entry) it.next();
            }

            public long currentKey() {
                // Every key came in through put as a boxed long, so the cast holds.
                return (Long) entry.getKey();
            }

            public Object currentValue() {
                return entry.getValue();
            }
        };
    }
}
