package com.raltavan.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.raltavan.push.receiver.CloakAlarmReceiver;

import java.util.Date;

/**
 * Arms a reminder alarm for a booking time.
 */
public class AlarmManagerUtils {

	private AlarmManagerUtils() {
	}

	/**
	 * Sets a one-shot alarm advanceMillis before time (Japan time in format). A time already
	 * past is ignored. The same requestCode replaces the earlier alarm.
	 */
	public static void setAlarmService(Context context, int requestCode, String time, String format, long advanceMillis) {
		Date date = DateUtil.getDateForJp(time, format);
		if (date == null) {
			return;
		}
		long triggerAt = date.getTime() - advanceMillis;
		if (triggerAt <= System.currentTimeMillis()) {
			return;
		}
		Intent intent = new Intent(context, CloakAlarmReceiver.class);
		intent.setAction(CloakAlarmReceiver.ACTION);
		intent.putExtra(CloakAlarmReceiver.EXTRA_TIME, time);
		PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (am != null) {
			am.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
		}
	}
}
