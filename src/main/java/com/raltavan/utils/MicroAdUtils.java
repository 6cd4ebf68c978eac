/*
 * Reports an analytics event as an HTTP request. sendEvent and sendEventDelayedTime5 post to the
 * caller's handler, which then starts a thread that builds the URL and fires the request.
 */
package com.raltavan.utils;

import android.net.Uri;
import android.os.Handler;

import com.raltavan.R;
import com.raltavan.app.App;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports usage events to the ad network's event collector.
 */
public class MicroAdUtils {

	private static final long DELAY_5_SECONDS = 5000;

	private MicroAdUtils() {
	}

	public static void sendEvent(Handler handler, String category, String action, String label, String value) {
		// The handler only schedules the work; the network call runs on the new thread started by
		// send.
		handler.post(() -> send(category, action, label, value));
	}

	/**
	 * The same event five seconds later, so short visits are not counted.
	 */
	public static void sendEventDelayedTime5(Handler handler, String category, String action, String label, String value) {
		handler.postDelayed(() -> send(category, action, label, value), DELAY_5_SECONDS);
	}

	private static void send(String category, String action, String label, String value) {
		new Thread(() -> {
			HttpURLConnection conn = null;
			try {
				// appendQueryParameter URL-encodes each parameter value.
				String url = Uri.parse(App.getInstance().getString(R.string.micro_ad_event_url)).buildUpon()
						.appendQueryParameter("category", category).appendQueryParameter("action", action)
						.appendQueryParameter("label", label).appendQueryParameter("value", value).build().toString();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				// Reading the response code is what actually sends the request. The body is never
				// read, and the code is only logged.
				Logger.d(MicroAdUtils.class.getSimpleName(), "event " + label + " -> " + conn.getResponseCode());
			} catch (Exception e) {
				// A failure is logged and the event is dropped, with no retry.
				Logger.w(MicroAdUtils.class.getSimpleName(), "event not sent: " + e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}).start();
	}
}
