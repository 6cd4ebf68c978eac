package com.raltavan.location.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.raltavan.api.model.LocalPush;
import com.raltavan.api.response.GetLocalPushResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetLocalPushLogic;
import com.raltavan.push.receiver.LocalPushReceiver;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * Woken by the alarm App arms at start: takes one location fix, which the location listener
 * stores with its address for the screens that read the last position, and asks for the local
 * pushes of the shops around it, which it hands to LocalPushReceiver.
 */
public class AwakenLocationServiceReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.raltavan.awaken_location_service_receiver_action";
	private static final String TAG = AwakenLocationServiceReceiver.class.getSimpleName();
	/** Half the side of the square searched for local pushes, in degrees (about 1 km). */
	private static final double RANGE = 0.01;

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
				synchronized (finished) {
					if (finished[0]) {
						return;
					}
					finished[0] = true;
				}
				new Thread(() -> {
					sendLocalPushes(context.getApplicationContext(), location);
					result.finish();
				}).start();
			}

			@Override
			public void onLocationFailure() {
				Logger.d(TAG, "no location");
				finish(result, finished);
			}
		});
	}

	/**
	 * The local pushes of the shops within RANGE degrees of the fix, stamped with the time and
	 * place they were sent, broadcast to LocalPushReceiver.
	 */
	private static void sendLocalPushes(final Context context, final Location location) {
		String start = (location.getLatitude() - RANGE) + "," + (location.getLongitude() - RANGE);
		String end = (location.getLatitude() + RANGE) + "," + (location.getLongitude() + RANGE);
		new GetLocalPushLogic(new IDataLaunch() {
			@Override
			public void launchData(ResponseInfo responseInfo) {
				List<LocalPush> pushes = ((GetLocalPushResponse) responseInfo.getData()).getLocalPushes();
				if (pushes == null || pushes.isEmpty()) {
					return;
				}
				for (LocalPush push : pushes) {
					push.setSentLocalPushTime(System.currentTimeMillis());
					push.setTheLastOneLatitude(String.valueOf(location.getLatitude()));
					push.setTheLastOneLongitude(String.valueOf(location.getLongitude()));
				}
				Intent intent = new Intent(LocalPushReceiver.ACTION);
				intent.setPackage(context.getPackageName());
				intent.putExtra("LOCAL_PUSH", (Serializable) pushes);
				context.sendBroadcast(intent);
			}

			@Override
			public void launchDataError(ErrorInfo errorInfo) {
				Logger.d(TAG, "no local push");
			}

			@Override
			public void launchNoData() {
			}
		}).exeGetLocalPush(start, end, App.getInstance().getToken());
	}

	/**
	 * The fallbacks of the location listener may report more than once; the broadcast ends once.
	 */
	private static void finish(PendingResult result, boolean[] finished) {
		synchronized (finished) {
			if (!finished[0]) {
				finished[0] = true;
				result.finish();
			}
		}
	}
}
