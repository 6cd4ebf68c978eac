package com.raltavan.utils;

import java.io.Serializable;

/**
 * The last map position (centre and zoom) kept while the app runs.
 */
public class MapRecordModel implements Serializable {

	private double latitude;
	private double longitude;
	private int zoom;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}
