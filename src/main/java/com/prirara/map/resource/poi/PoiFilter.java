package com.prirara.map.resource.poi;

import app.files.PoiItem;

import java.util.Arrays;
import java.util.List;

/**
 * The POI types to show and a search keyword. The keyword is matched by the search task, not
 * here.
 */
public class PoiFilter {
	private final String keyword;
	private final List types;

	public PoiFilter(String keyword, String... types) {
		this.keyword = keyword;
		this.types = Arrays.asList(types);
	}

	public boolean accept(PoiItem item) {
		return types.contains(item.getType());
	}

	public String getKeyword() {
		return keyword;
	}
}
