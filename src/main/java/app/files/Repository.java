/*
 * Holds a name and a Document owner with an insertion-ordered map and a TreeMap ordered by a
 * collator from CollatorFactory. toString yields the name followed by " repository", e.g. "maps
 * repository".
 */
package app.files;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Repository {

	private Document owner;
	private String name;
	private final LinkedHashMap entries;
	private final Map sortedMap;
	private boolean loaded;
	private final KeyComparator comparator;

	public Repository(Document obj, String name) {
		
		entries = new LinkedHashMap();
		loaded = false;
		owner = obj;
		this.name = name;
		comparator = CollatorFactory.createCollator();
		sortedMap = new TreeMap(CollatorFactory.createCollator());
	}



	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return getName() + " repository";
	}
}
