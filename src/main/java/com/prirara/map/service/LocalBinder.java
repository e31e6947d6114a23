package com.prirara.map.service;

import android.os.Binder;

/**
 * Binder for clients to access the MapService.
 */
public class LocalBinder extends Binder {
	
	final MapService service;
	
    public LocalBinder(MapService service) {
		this.service = service;
	}

	public MapService getService() {
        return service;
    }
}
