package com.prirara.map;

/**
 * Callback of the map loading: MapLoadTask reports a failed load, BoundsTask a finished search.
 */
public interface IMapLoaderCallback {

	/**
	 * @param code the negative result of ResourceManager.loadMaps()
	 */
	void onMapLoadError(int code);

	void onMapFinish();
}
