/*
 * Holds one stored position snapshot: coordinates as strings, address parts, a success flag, and
 * an area code. It is serializable and carries no behaviour beyond atJapan. RaltaVanLocationUtil
 * fills it from preferences.
 */
package com.raltavan.location.model;

import java.io.Serializable;

/**
 * The last known position of the device with its address parts. Area 2 means inside Japan, 1
 * outside, 0 unknown.
 */
public class RaltaVanLocationModel implements Serializable {

	/**
	 * The three area codes are used by setArea and atJapan; any other int is stored as given.
	 */
	public static final int AREA_UNKNOWN = 0;
	public static final int AREA_OVERSEAS = 1;
	public static final int AREA_JAPAN = 2;

	private String latitude;
	private String longitude;
	private String country;
	private String province;
	private String city;
	private String district;
	/**
	 * Starts at unknown, so a model that no one filled reports neither inside nor outside Japan.
	 */
	private int area = AREA_UNKNOWN;
	/**
	 * False until set, so an empty model reads as no location.
	 */
	private boolean locationSuccess;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public boolean isLocationSuccess() {
		return locationSuccess;
	}

	public void setLocationSuccess(boolean locationSuccess) {
		this.locationSuccess = locationSuccess;
	}

	/**
	 * False both for overseas and for unknown area.
	 */
	public boolean atJapan() {
		return area == AREA_JAPAN;
	}
}
