/*
 * Runnable queued by MapService.indexMap. It asks the manager's resource manager to load maps, and
 * on a negative result it logs the code and reports it to every registered map-loader callback.
 */
package com.prirara.map.service;

import com.prirara.map.IMapLoaderCallback;
import com.prirara.map.util.Logger;

import java.util.List;

class MapLoadTask implements Runnable {
	
	final MapService service;
	
	MapLoadTask(MapService service) {
		this.service = service;
	}

	@Override
	public void run() {
		
		// setManager must have been called before this runs, because mManager stays null until
		// then.
		int result = service.mManager.getResourceManager().loadMaps();
		if (result < 0) {
			Logger.debug("MapService", "map load error: " + result);
			List<IMapLoaderCallback> l = service.mManager.getMapListener();
			for (IMapLoaderCallback listener : l) {
				Logger.debug("MapService", "will notify " + listener + " map load error: " + result);
				listener.onMapLoadError(result);
			}
		}
	}

}
