/*
 * Fetches one location fix, trying GPS first and, through a one-shot timer, switching to the
 * network provider or to the last known location when no fix arrives in time. The constructor arms
 * the timer, and the location manager delivers fixes to onLocationChanged; the volatile isEnd flag
 * is the shared state that lets only the first of these two paths do the work. A fix is written to
 * SharedPreferences on a background thread. When a network is available, the fix is
 * reverse-geocoded on another thread and the callback is then posted through the handler;
 * otherwise the callback runs at once on the calling thread.
 */
package com.raltavan.location.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RaltaVanLocationListener implements LocationListener {
    private final String TAG = RaltaVanLocationListener.class.getSimpleName();
    private Context context;
    private Handler handler;
    private LocationManager locationManager;
    /**
     * Only the timeout task reads this value. While it stays GPS, a timeout hands over to the
     * network provider; any other value set through setLocationModel makes a timeout go straight
     * to the last-known fallback.
     */
    private String provider = LocationManager.GPS_PROVIDER;
    private OnJPLocationListener onJPLocationListener;
    /**
     * Both stay 0 until their setters run, and they are read only when forwarding the request to
     * the network provider on timeout, so set them before the timer fires.
     */
    private long minTime;
    private float minDistance;
    /**
     * Written by the location callback and read on the timer's thread, hence volatile; once true,
     * later fixes and the timeout task both do nothing.
     */
    private volatile boolean isEnd = false;


    /**
     * Retrieve location using GPS first, and if the timer times out before the
     * process ends, switch the retrieval method to using the NETWORK_PROVIDER.
     *
     * @param context
     * @param handler
     * @param locationManager
     * @param timeOutMillisecond
     * @param onJPLocationListener
     */
    public RaltaVanLocationListener(Context context, Handler handler, LocationManager locationManager, int timeOutMillisecond, OnJPLocationListener onJPLocationListener) {
        this.context = context;
        this.handler = handler;
        this.locationManager = locationManager;
        this.onJPLocationListener = onJPLocationListener;
        // A zero or negative timeout creates no timer, so the request waits for a fix with neither
        // fallback.
        if (timeOutMillisecond > 0) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The network switch happens only while the provider is GPS, which is the
                    // default, and no fix has arrived yet.
                    if (!isEnd && LocationManager.GPS_PROVIDER.equals(provider)) {
                        locationManager.removeUpdates(RaltaVanLocationListener.this);
                        if (null != handler) {
                            // The network request reuses the same minTime, minDistance, timeout
                            // and callback, and runs on the handler's thread.
                            handler.post(() -> GoogleMapUtil.getLocation(context, handler, LocationManager.NETWORK_PROVIDER, minTime, minDistance, timeOutMillisecond, onJPLocationListener));
                            Log.d("GPS", "LocationManager.NETWORK_PROVIDER");
                            // Returning here skips the last-known fallback below; with a null
                            // handler, control falls through to that fallback instead.
                            return;
                        }
                    }
                    // Reached when the provider is not GPS, when a fix already arrived, or when no
                    // handler was given.
                    if (!isEnd) {
                        locationManager.removeUpdates(RaltaVanLocationListener.this);
                    }
                    // Both a callback and a context are required; without either, a timeout
                    // reports nothing.
                    if (onJPLocationListener != null && context != null) {
                        Log.d(TAG, "[RaltaVanLocationListener] --> " + "TimerTask time over");
                        Log.d(TAG, "[RaltaVanLocationListener] --> " + onJPLocationListener.hashCode());
                        // No location arrived in time: fall back to the last known one
                        if(!isEnd) {
                            GoogleMapUtil.backtrackLastLocation(context, handler, locationManager, onJPLocationListener);
                        }
                    }
                }
            };
            // A daemon timer fires once and is not cancelled when a fix arrives; it then does nothing.
            new Timer(true).schedule(timerTask, timeOutMillisecond);
        }
    }

    /**
     * Write the latest obtained location to local.
     *
     * @param location
     */
    @SuppressLint("ApplySharedPref")
    private void saveLocation2Local(Location location) {
        // A null context skips only persistence; the callback path below still runs.
        if (context == null) return;
        // commit() writes synchronously, so it runs on its own thread; both coordinates are stored
        // as decimal strings under "Latitude" and "Longitude".
        new Thread(() ->
                context.getSharedPreferences(GoogleMapUtil.SHARED_PREFERENCES_LOCATION, Context.MODE_PRIVATE).edit()
                        .putString("Latitude", String.valueOf(location.getLatitude()))
                        .putString("Longitude", String.valueOf(location.getLongitude()))
                        .commit()
        ).start();
    }

    /**
     * The first stop when the location has actually changed.
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        // The first fix wins: the flag is set and updates are removed before any other work, so
        // repeated callbacks are ignored.
        if (isEnd) return;
        isEnd = true;
        locationManager.removeUpdates(this);

        Log.d(TAG, "[RaltaVanLocationListener] --> " + "onLocationChanged -> " + "save Location into SharedPreferences");
        saveLocation2Local(location);

        if (onJPLocationListener != null) {
            Log.d(TAG, "[RaltaVanLocationListener] --> " + this.hashCode() + " --> " + location.getLatitude() + ":" + location.getLongitude());
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // No network connection
                onJPLocationListener.onLocationChanged(location);
            } else {
                new Thread(() -> {
                    try {
                        // For example, latitude 35.5 and longitude 139.7 give "35.5,139.7", which
                        // the split below turns back into "35.5" and "139.7".
                        String latlng = location.getLatitude() + "," + location.getLongitude();
                        Log.d(RaltaVanLocationListener.class.getSimpleName(), "[onLocationChanged]--> " + latlng);
                        JSONObject addressJO = GoogleMapUtil.getAddress(latlng);
                        String[] laglng = latlng.split(",");
                        // If any of the five keys is missing, getString throws and the address
                        // values are not stored.
                        GoogleMapUtil.setRaltaVanValues(context, addressJO.getString("country"), addressJO.getString("province"), addressJO.getString("city"), addressJO.getString("district"), laglng[0], laglng[1], true);
                    } catch (Exception e) {
                        // The listener is still notified in the finally block
                    } finally {
                        // On this path the callback goes only through the handler, so a null
                        // handler means no notification.
                        if (handler != null) {
                            handler.post(() -> onJPLocationListener.onLocationChanged(location));
                        }
                    }
                }).start();
            }
        }
    }

    public void setLocationModel(String provider) {
        this.provider = provider;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setMinDistance(float minDistance) {
        this.minDistance = minDistance;
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

}
