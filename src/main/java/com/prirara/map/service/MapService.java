/*
 * Android service that gives bound clients a LocalBinder and queues map loading on its Handler. A
 * client binds, calls setManager once, then calls indexMap. The task is wrapped in a Message, so
 * it runs later on the handler's looper thread and reads mManager at that time.
 */
package com.prirara.map.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.prirara.map.MapManager;

public class MapService extends Service {

	private static final String TAG = "MapService";
	
	private LocalBinder mBinder = new LocalBinder(this);
	
	MapManager mManager = null;

	private Handler mMapHandler = new Handler();
	
	/**
	 * Service bind callback
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	/**
	 * Service start callback
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		handleCommand(intent);
	}
	
	/**
	 * Service start command callback
	 */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	if (intent != null) {
    		handleCommand(intent);
    	}
        
        // START_STICKY lets the system restart the service with a null intent, which is why the
        // intent is checked for null above.
        return START_STICKY;
    }
	
    private void handleCommand(Intent intent) {
    	
    }
    
    /**
     * set the MapManager reference, only once
     * @param manager
     */
    public void setManager(MapManager manager) {
		// Later calls are ignored, so the first manager set is kept for the life of the service.
		if(mManager == null) {
			mManager = manager;
		}
	}
    
    public void indexMap() {
    	// A Message built with a Runnable callback runs that Runnable in place of handleMessage.
    	final Message m = Message.obtain(mMapHandler, new MapLoadTask(this));
    	mMapHandler.sendMessage(m);
    }
}
