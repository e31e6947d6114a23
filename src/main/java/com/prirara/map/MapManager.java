package com.prirara.map;

import android.content.Context;

import app.files.ResourceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the Context, the one ResourceManager and the registered IMapLoaderCallbacks.
 */
public class MapManager {

	private final Context context;

	private final ResourceManager resourceManager;

	private final List<IMapLoaderCallback> mapListener = new ArrayList<IMapLoaderCallback>();

	/**
	 * Passed to StateHelper.resolve as its isSingular flag when POI names are matched.
	 */
	private boolean nameOption = false;

	public MapManager(Context context) {
		this.context = context;
		resourceManager = new ResourceManager(this);
	}

	public Context getContext() {
		return context;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * The list itself: callbacks register by adding themselves.
	 */
	public List<IMapLoaderCallback> getMapListener() {
		return mapListener;
	}

	public boolean getNameOption() {
		return nameOption;
	}
}
