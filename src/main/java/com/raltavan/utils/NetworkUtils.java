/*
 * Wraps ConnectivityManager's active network for online, Wi-Fi and mobile checks. It also probes a
 * configured map-service URL on a background thread to tell callers whether that service is
 * reachable.
 */
package com.raltavan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltavan.R;
import com.raltavan.app.App;
import com.raltavan.callback.ComputeGoogleNetworkCallBack;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Connectivity checks, and whether the Google map service can be reached (Google map) or not
 * (Baidu map).
 */
public class NetworkUtils {

	private static final int GOOGLE_CHECK_TIMEOUT = 5000;

	public interface OnConnectionListener {
		void onConnected();

		void onNotConnect();
	}

	private NetworkUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiDataEnable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileDataEnable(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo activeInfo(Context context) {
		// A null context or a missing service is reported as no network rather than throwing.
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * Checks on a worker thread whether the map service answers; the listener is called on that
	 * thread.
	 */
	public static void isGoogleNetwork(final OnConnectionListener listener) {
		// Starts a new thread per call because reachGoogle blocks on the network. Callers must
		// switch threads themselves before touching the UI.
		new Thread(() -> {
			if (reachGoogle()) {
				listener.onConnected();
			} else {
				listener.onNotConnect();
			}
		}).start();
	}

	public static void isGoogleNetwork(final ComputeGoogleNetworkCallBack callBack) {
		// Runs the same probe and reports the boolean through getResult on the worker thread.
		new Thread(() -> callBack.getResult(reachGoogle())).start();
	}

	/**
	 * Any HTTP answer from the configured map service address counts as reachable.
	 */
	private static boolean reachGoogle() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(App.getInstance().getString(R.string.google_network_check_url)).openConnection();
			conn.setConnectTimeout(GOOGLE_CHECK_TIMEOUT);
			conn.setReadTimeout(GOOGLE_CHECK_TIMEOUT);
			// getResponseCode returns -1 when the answer is not valid HTTP, so only a real status
			// line counts. Even a 404 or a 500 is taken as reachable.
			return conn.getResponseCode() > 0;
		} catch (Exception e) {
			// Timeouts (5 s to connect, 5 s to read) and DNS failures land here and mean
			// unreachable.
			Logger.w(NetworkUtils.class.getSimpleName(), "map service not reachable: " + e.getMessage());
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
