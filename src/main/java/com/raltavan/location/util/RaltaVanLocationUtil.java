/*
 * Builds a location model from preferences. It prefers the full record with address parts and
 * falls back to the raw coordinates stored under GoogleMapUtil's preference file. With neither
 * available, it returns an empty model instead of null.
 */
package com.raltavan.location.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.utils.GoogleMapUtil;

/**
 * Reads the stored location model. Never returns null: with nothing stored the model reports no
 * success and an unknown area.
 */
public class RaltaVanLocationUtil {

	public static final String SHARED_PREFERENCES_NAME = "raltavan_location";

	private RaltaVanLocationUtil() {
	}

	public static RaltaVanLocationModel get(Context context) {
		RaltaVanLocationModel model = new RaltaVanLocationModel();
		// Both coordinates must be present in this file to use its address data; one without the
		// other counts as absent.
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		String latitude = sp.getString("latitude", null);
		String longitude = sp.getString("longitude", null);
		if (latitude == null || longitude == null) {
			// Only a fix without an address is known.
			SharedPreferences fix = context.getSharedPreferences(GoogleMapUtil.SHARED_PREFERENCES_LOCATION, Context.MODE_PRIVATE);
			latitude = fix.getString("Latitude", null);
			longitude = fix.getString("Longitude", null);
			if (latitude == null || longitude == null) {
				// Neither file has both coordinates, so the model keeps success false and area
				// unknown.
				return model;
			}
			model.setLatitude(latitude);
			model.setLongitude(longitude);
			model.setLocationSuccess(true);
			// The area is computed from the coordinates, which must parse as doubles here. No
			// address parts are set on this path.
			model.setArea(GoogleMapUtil.isJapanCoordinate(Double.valueOf(latitude), Double.valueOf(longitude))
					? RaltaVanLocationModel.AREA_JAPAN : RaltaVanLocationModel.AREA_OVERSEAS);
			return model;
		}
		model.setLatitude(latitude);
		model.setLongitude(longitude);
		model.setCountry(sp.getString("country", null));
		model.setProvince(sp.getString("province", null));
		model.setCity(sp.getString("city", null));
		model.setDistrict(sp.getString("district", null));
		// On this path the area and success flag come from storage, with unknown and false as
		// defaults when they were never written.
		model.setArea(sp.getInt("area", RaltaVanLocationModel.AREA_UNKNOWN));
		model.setLocationSuccess(sp.getBoolean("success", false));
		return model;
	}
}
