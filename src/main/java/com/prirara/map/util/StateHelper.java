package com.prirara.map.util;

import app.files.PoiItem;

/**
 * Helper around the {@link PoiItem} class.
 */
public class StateHelper {

	/**
	 * returns the name of the given item.
	 * @param item the PoiItem instance
	 * @param isSingular flag passed on to the item
	 * @return the name.
	 */
	public static String resolve(PoiItem item, boolean isSingular){
		return item.getName(isSingular);
	}
}
