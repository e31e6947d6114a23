/*
 * Immutable point-of-interest record holding an id, name, description, phone, link, type and
 * position. The values are set only through the constructors and read through getters.
 */
package com.prirara.map.util;

import android.net.Uri;

public class PoiData {

	private long id = 0;
	
	private String mName = null;
	
	private String description = null;
	
	private String phone = null;
	
	private Uri uri = null;
	
	private int type = 0;
	
	private double lat = 0.0;

	private double lon = 0.0;

	
	/**
	 * This constructor leaves lat and lon at their 0.0 defaults.
	 */
	public PoiData(long id, String name, String description, String phone,
			String uri, int type) {
		this.id = id;
		this.mName = name;
		this.description = description;
		this.phone = phone;
		// A null link string leaves uri null instead of being parsed.
		if (uri != null) {
			this.uri = Uri.parse(uri);
		}
		this.type = type;
	}

	public PoiData(long id, String name, String description, String phone,
			String uri, double lat, double lon, int type) {
		this.id = id;
		this.mName = name;
		this.description = description;
		this.phone = phone;
		if (uri != null) {
			this.uri = Uri.parse(uri);
		}
		// The second constructor differs from the first only in also storing the position.
		this.lat = lat;
		this.lon = lon;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return mName;
	}

	public String getDescription() {
		return description;
	}

	public String getPhone() {
		return phone;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public Uri getUri() {
		return uri;
	}

	public int getType() {
		return type;
	}

}
