/*
 * Handles the reminder broadcast by posting a notification whose text includes the booked time
 * from the intent extra; tapping it opens the booking list screen and dismisses the notification.
 */
package com.raltavan.push.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.raltavan.R;
import com.raltavan.activity.CloakStateListActivity;

/**
 * Shows the reminder notification of a luggage-storage booking; the tap opens the booking list.
 */
public class CloakAlarmReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.raltavan.push.receiver.CloakAlarmReceiver";
	public static final String EXTRA_TIME = "booked_from";
	/**
	 * One fixed id, so a new reminder replaces one still showing instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 9001;

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent open = new Intent(context, CloakStateListActivity.class);
		// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP brings an
		// existing list screen forward instead of stacking a new one above it.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every reminder share one PendingIntent,
		// updated in place.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.cloak_alarm_title))
				.setContentText(context.getString(R.string.cloak_alarm_content, intent.getStringExtra(EXTRA_TIME)))
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.notify(NOTIFICATION_ID, builder.build());
		}
	}
}
