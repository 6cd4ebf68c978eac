package com.raltavan.location.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.Logger;

/**
 * Woken by the alarm App arms at start: takes one location fix, which the location listener
 * stores with its address for the screens that read the last position.
 */
public class AwakenLocationServiceReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.raltavan.awaken_location_service_receiver_action";
	private static final String TAG = AwakenLocationServiceReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ACTION.equals(intent.getAction())) {
			return;
		}
		final PendingResult result = goAsync();
		final boolean[] finished = { false };
		GoogleMapUtil.getLocationOnce(context.getApplicationContext(), new Handler(Looper.getMainLooper()), new OnJPLocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				Logger.d(TAG, "location " + location.getLatitude() + "," + location.getLongitude());
				finish(result, finished);
			}

			@Override
			public void onLocationFailure() {
				Logger.d(TAG, "no location");
				finish(result, finished);
			}
		});
	}

	/**
	 * The fallbacks of the location listener may report more than once; the broadcast ends once.
	 */
	private static void finish(PendingResult result, boolean[] finished) {
		if (!finished[0]) {
			finished[0] = true;
			result.finish();
		}
	}
}
