package com.prirara.map.service;

import android.os.Environment;

import com.prirara.map.util.Logger;

import java.io.File;

/**
 * Paths are built from the external storage root. Every method yields null or -1 when storage is
 * not mounted.
 */
public class StoragePaths {

	/**
	 * returns the path of an OSMap data directory on the external storage:
	 * 0 - the /osmap directory, 1 - resource, 2 - renderer, 3 - cache.
	 * The path returned by this method always ends with '/'.
	 * 
	 * @return the directory path, or null if the storage is not mounted
	 *         or the index is unknown.
	 */
	public static String getOsmapDir(int fileName) {
		String path = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String root = Environment.getExternalStorageDirectory().getPath();
			// Indexes 0 to 3 map to directories. Any other index falls through to null.
			switch (fileName) {
			case 0: {
				path = String.format("%s/%s/", root, "osmap");
				break;
			}
			case 1: {
				path = String.format("%s/%s/%s/", root, "osmap", "resource");
				break;
			}
			case 2: {
				path = String.format("%s/%s/%s/", root, "osmap", "renderer");
				break;
			}
			case 3: {
				path = String.format("%s/%s/%s/", root, "osmap", "cache");
				break;
			}
			default:
				break;
			}
		} else {
			Logger.error("ExternalStoreService", "external store not mount.");
		}
		
		return path;
	}
	
	/**
	 * returns the file path of the index cache file
	 * in the cache directory
	 * 
	 * @return the cache-file path
	 */
	public static String getIndexCachePath() {
		// Gives "<root>/osmap/cache/ind.cache", relying on the trailing '/' from getOsmapDir.
		String path = StoragePaths.getOsmapDir(3);
		if (path != null) {
			path += "ind.cache";
		}
		
		return path;
	}
	
	/**
	 * create the sub directory, returns 0 if it was created, otherwise -1
	 */
	public static int createDir(int fileName) {
		// An existing directory also yields -1, because 0 is set only when mkdirs creates it.
		int result = -1;
		String path = getOsmapDir(fileName);
		if (path != null) {
			File file = new File(path);
			if (!file.exists()) {
				if (file.mkdirs()) {
					result = 0;
				}
			}
		}
		
		return result;
	}
}
