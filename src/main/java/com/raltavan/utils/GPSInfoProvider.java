/*
 * Keeps one shared position source per application context: getLocation registers the listener on
 * the GPS and network providers and seeds the newest last-known fix. Later updates overwrite that
 * fix and are forwarded to an optional callback, and myLocation reads whichever fix is current.
 * stopGPSListener unregisters the same listener object, so it must be called on the instance that
 * called getLocation. getNearbyRange is a standalone helper that turns a point and a radius into a
 * bounding box.
 */
package com.raltavan.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.raltavan.api.model.RangeRectF;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide position source: listens to the GPS and network providers and answers the newest
 * fix as a latitude/longitude map.
 */
public class GPSInfoProvider {

	public interface MyLocationListener {
		void onChang(Location location);
	}

	/**
	 * Static, so every construction overwrites it, and all instances share the last manager
	 * fetched.
	 */
	public static LocationManager manager;
	private static GPSInfoProvider instance;
	private Context context;
	private Location location;
	private MyLocationListener myLocationListener;

	/**
	 * Updates arrive on the main looper (see getLocation), and each one replaces the stored fix
	 * before the callback sees it.
	 */
	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location l) {
			location = l;
			if (myLocationListener != null) {
				myLocationListener.onChang(l);
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private GPSInfoProvider(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static synchronized GPSInfoProvider getInstance(Context context) {
		// A new instance is built whenever the caller's application context differs, which drops
		// the old instance's fix and callback.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new GPSInfoProvider(context);
		}
		return instance;
	}

	public void setMyLocationListener(MyLocationListener myLocationListener) {
		this.myLocationListener = myLocationListener;
	}

	private boolean hasPermission() {
		return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Starts listening on the enabled providers and takes the newest last-known fix meanwhile.
	 */
	public void getLocation() {
		if (manager == null || !hasPermission()) {
			return;
		}
		// GPS is examined before network, but the last-known check keeps whichever fix has the
		// later timestamp, so this order does not decide which fix is kept.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (manager.isProviderEnabled(provider)) {
				// Asks for updates at most every 60 s and only after 50 m of movement.
				manager.requestLocationUpdates(provider, 60 * 1000, 50, listener, Looper.getMainLooper());
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
			}
		}
	}

	public void stopGPSListener() {
		if (manager != null) {
			manager.removeUpdates(listener);
		}
	}

	/**
	 * The newest fix as {"latitude", "longitude"}, or an empty map when none is known.
	 */
	public Map<String, String> myLocation() {
		Map<String, String> map = new HashMap<String, String>();
		if (location == null) {
			return map;
		}
		map.put("latitude", String.valueOf(location.getLatitude()));
		map.put("longitude", String.valueOf(location.getLongitude()));
		return map;
	}

	/**
	 * The square of about km kilometres on each side of a point, as west, north, east, south.
	 */
	public static RangeRectF getNearbyRange(double latitude, double longitude, double km) {
		// One degree of latitude is taken as 111 km, and longitude degrees shrink by
		// cos(latitude). Example: km 1.11 at latitude 60 gives dLat 0.01 and dLng 0.02.
		double dLat = km / 111.0;
		double dLng = km / (111.0 * Math.cos(Math.toRadians(latitude)));
		return new RangeRectF((float) (longitude - dLng), (float) (latitude + dLat), (float) (longitude + dLng),
				(float) (latitude - dLat));
	}
}
