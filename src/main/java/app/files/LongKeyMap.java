package app.files;

import java.util.Collection;

/** A map with long keys */
public interface LongKeyMap {

	int size();

	/**
	 * Keys are primitive longs, so lookups need no boxing.
	 */
	boolean containsKey(long key);

	Object get(long key);

	Object put(long key, Object value);

	Collection values();
}
