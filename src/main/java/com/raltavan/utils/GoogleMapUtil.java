/*
 * Static helpers around location fixes and geocoding. getLocation asks one provider for fixes
 * through a RaltaVanLocationListener. It falls back from GPS to network, or to
 * backtrackLastLocation when no usable provider is enabled; that method picks the newest cached
 * fix, then a stored position, and reports to the same callback type. getAddress and getLatlng
 * both go through geocode, which makes a blocking HTTP call and returns the service's first
 * result. setRaltaVanValues saves an address plus a Japan/overseas area, and getDistance computes
 * haversine kilometres.
 */
package com.raltavan.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.raltavan.R;
import com.raltavan.app.App;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.location.listener.RaltaVanLocationListener;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Location fixes, the geocoding service (address to area and back) and distances.
 */
public class GoogleMapUtil {

	private static final String TAG = GoogleMapUtil.class.getSimpleName();
	public static final String SHARED_PREFERENCES_LOCATION = "shared_preferences_location";
	public static final String GOOGLE_MAP_LOCATION_RESPONSE_LANGUAGE_JP = "ja";
	private static final int DEFAULT_TIMEOUT = 10 * 1000;

	private GoogleMapUtil() {
	}

	public static boolean inJapan(RaltaVanLocationModel model) {
		return model != null && model.atJapan();
	}

	/**
	 * Rough bounding box of the Japanese islands.
	 */
	public static boolean isJapanCoordinate(double latitude, double longitude) {
		// All four bounds are inclusive: a point at 35.0, 139.0 passes, while one at 50.0, 139.0
		// does not.
		return latitude >= 20.0 && latitude <= 46.0 && longitude >= 122.0 && longitude <= 154.0;
	}

	/**
	 * One fix, GPS first with a network and last-known fallback after ten seconds.
	 */
	public static void getLocationOnce(Context context, Handler handler, OnJPLocationListener listener) {
		// A minTime and minDistance of zero ask for updates as often as the provider gives them,
		// and the ten-second DEFAULT_TIMEOUT is handed to the listener object.
		getLocation(context, handler, LocationManager.GPS_PROVIDER, 0, 0, DEFAULT_TIMEOUT, listener);
	}

	public static void getLocation(Context context, Handler handler, String provider, long minTime, float minDistance,
			int timeOutMillisecond, OnJPLocationListener listener) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Without a location manager or either location permission, the caller is told of the
		// failure synchronously and nothing is registered.
		if (lm == null || !hasPermission(context)) {
			if (listener != null) {
				listener.onLocationFailure();
			}
			return;
		}
		// Only a disabled GPS request switches to network. Any other disabled provider, or GPS
		// with network also off, goes to the cached or stored fix instead.
		if (!lm.isProviderEnabled(provider)) {
			if (LocationManager.GPS_PROVIDER.equals(provider) && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			} else {
				backtrackLastLocation(context, handler, lm, listener);
				return;
			}
		}
		// The wrapper receives the manager, handler, timeout and the caller's listener. Provider,
		// minTime and minDistance are recorded on it as well as passed to requestLocationUpdates.
		RaltaVanLocationListener locationListener = new RaltaVanLocationListener(context, handler, lm, timeOutMillisecond, listener);
		locationListener.setLocationModel(provider);
		locationListener.setMinTime(minTime);
		locationListener.setMinDistance(minDistance);
		// Callbacks run on the handler's thread when a handler is given, else on the main thread.
		Looper looper = handler != null ? handler.getLooper() : Looper.getMainLooper();
		lm.requestLocationUpdates(provider, minTime, minDistance, locationListener, looper);
	}

	/**
	 * Hands the newest last-known fix of any provider to the listener, or the last stored one, or
	 * reports a failure.
	 */
	public static void backtrackLastLocation(Context context, Handler handler, LocationManager lm, OnJPLocationListener listener) {
		Location best = null;
		if (lm != null && hasPermission(context)) {
			// getProviders(true) lists only enabled providers, and the fix with the latest getTime
			// wins. For example, a 5-minute-old network fix beats a 1-hour-old GPS fix.
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		}
		if (best == null) {
			// Falls back to the position saved under "Latitude"/"Longitude". Both keys must be
			// present, and stored text that is not a number makes Double.valueOf throw out of this
			// method.
			SharedPreferences sp = context.getSharedPreferences(SHARED_PREFERENCES_LOCATION, Context.MODE_PRIVATE);
			String lat = sp.getString("Latitude", null);
			String lng = sp.getString("Longitude", null);
			if (lat != null && lng != null) {
				best = new Location("stored");
				best.setLatitude(Double.valueOf(lat));
				best.setLongitude(Double.valueOf(lng));
			}
		}
		if (listener == null) {
			return;
		}
		final Location found = best;
		// The result is captured in a final local so the lambda can deliver it. With a handler it
		// is delivered later on the handler's thread; otherwise it is delivered before this method
		// returns.
		Runnable r = () -> {
			if (found != null) {
				listener.onLocationChanged(found);
			} else {
				listener.onLocationFailure();
			}
		};
		if (handler != null) {
			handler.post(r);
		} else {
			r.run();
		}
	}

	private static boolean hasPermission(Context context) {
		return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Stores the address of a fix for RaltaVanLocationUtil.
	 */
	public static void setRaltaVanValues(Context context, String country, String province, String city, String district,
			String latitude, String longitude, boolean success) {
		int area;
		// A named country decides the area, and "JP" is what getAddress stores from short_name.
		// Without a country the coordinates decide, so latitude and longitude must then be numeric
		// text: country "" with 35.0, 139.0 gives AREA_JAPAN.
		if (country != null && country.length() > 0) {
			area = ("JP".equalsIgnoreCase(country) || "Japan".equalsIgnoreCase(country) || "日本".equals(country))
					? RaltaVanLocationModel.AREA_JAPAN : RaltaVanLocationModel.AREA_OVERSEAS;
		} else {
			area = isJapanCoordinate(Double.valueOf(latitude), Double.valueOf(longitude))
					? RaltaVanLocationModel.AREA_JAPAN : RaltaVanLocationModel.AREA_OVERSEAS;
		}
		// All fields go through one editor, applied together in memory and written to disk in the
		// background.
		context.getSharedPreferences(RaltaVanLocationUtil.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("country", country).putString("province", province).putString("city", city)
				.putString("district", district).putString("latitude", latitude).putString("longitude", longitude)
				.putInt("area", area).putBoolean("success", success).apply();
	}

	/**
	 * Reverse geocoding of "lat,lng": an object with country, province, city and district, or null.
	 */
	public static JSONObject getAddress(String latlng) {
		// Results are requested in Japanese. The latlng text is URL-encoded, so the comma in
		// "lat,lng" is sent as %2C.
		JSONObject result = geocode("latlng=" + encode(latlng) + "&language=" + GOOGLE_MAP_LOCATION_RESPONSE_LANGUAGE_JP);
		if (result == null) {
			return null;
		}
		try {
			// All four keys start empty, so callers find every key even when the result lacks that
			// component.
			JSONObject address = new JSONObject();
			address.put("country", "");
			address.put("province", "");
			address.put("city", "");
			address.put("district", "");
			JSONArray components = result.getJSONArray("address_components");
			for (int i = 0; i < components.length(); i++) {
				JSONObject c = components.getJSONObject(i);
				// The types array is matched as JSON text. The quotes around "country" and
				// "locality" keep "sublocality" from being taken as a city, and because the
				// branches are exclusive a component counts only once. A later component of the
				// same kind overwrites an earlier one.
				String types = c.getJSONArray("types").toString();
				if (types.contains("\"country\"")) {
					// short_name gives a country code such as "JP", which setRaltaVanValues
					// recognises; the other fields use long_name.
					address.put("country", c.optString("short_name"));
				} else if (types.contains("administrative_area_level_1")) {
					address.put("province", c.optString("long_name"));
				} else if (types.contains("\"locality\"")) {
					address.put("city", c.optString("long_name"));
				} else if (types.contains("sublocality") || types.contains("ward")) {
					address.put("district", c.optString("long_name"));
				}
			}
			return address;
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
			return null;
		}
	}

	/**
	 * Geocodes an address to its viewport: left/right are the west/east longitudes, top/bottom
	 * the north/south latitudes (as MapDataApplication.setAreaRectF reads a RectF). Null when nothing is found.
	 */
	public static RectF getLatlng(String address, String language) {
		JSONObject result = geocode("address=" + encode(address) + "&language=" + language);
		if (result == null) {
			return null;
		}
		try {
			JSONObject viewport = result.getJSONObject("geometry").getJSONObject("viewport");
			JSONObject sw = viewport.getJSONObject("southwest");
			JSONObject ne = viewport.getJSONObject("northeast");
			// The doubles are narrowed to float, which keeps about seven significant digits. Top
			// (north) is numerically greater than bottom, unlike a screen rectangle.
			return new RectF((float) sw.getDouble("lng"), (float) ne.getDouble("lat"),
					(float) ne.getDouble("lng"), (float) sw.getDouble("lat"));
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
			return null;
		}
	}

	private static String encode(String s) {
		try {
			// A null input encodes as an empty value. UTF-8 is always supported by Java, so the
			// catch only satisfies the checked exception.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Calls the geocoding service and returns its first result, or null.
	 */
	private static JSONObject geocode(String query) {
		// Blocks for up to two ten-second timeouts, so it must run off the main thread, where
		// Android rejects network calls.
		HttpURLConnection conn = null;
		try {
			String base = App.getInstance().getString(R.string.geocode_url);
			conn = (HttpURLConnection) new URL(base + "?" + query).openConnection();
			conn.setConnectTimeout(DEFAULT_TIMEOUT);
			conn.setReadTimeout(DEFAULT_TIMEOUT);
			// Any status other than 200 returns null before the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream; the loop copies the whole body into memory
			// before it is parsed as UTF-8.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			JSONArray results = json.optJSONArray("results");
			// The service's status must be "OK" with at least one result present, and only the
			// first result is used.
			if (!"OK".equals(json.optString("status")) || results == null || results.length() == 0) {
				return null;
			}
			return results.getJSONObject(0);
		} catch (Exception e) {
			Logger.e(TAG, "geocode failed: " + e.getMessage());
			return null;
		} finally {
			// Runs on every path, including the early returns, so the connection is always
			// released.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Great-circle distance in km.
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		// Haversine formula with a mean Earth radius of 6371 km. Two points one degree of latitude
		// apart on the same meridian give about 111.2 km, matching the 111 km per degree that
		// GPSInfoProvider.getNearbyRange assumes.
		double r = 6371.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// atan2(√a, √(1−a)) stays numerically stable both near zero distance and for points on
		// opposite sides of the globe.
		return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
