/*
 * Receives a broadcast carrying a list of nearby-shop local pushes and shows each one to the user.
 * onReceive merges each shop's sent time and last position into the list cached in shared
 * preferences, then queues every shop on a Handler with a three-second delay. The handler drops
 * shops whose transition type is not in the configured list. It then opens LocalPushDialogActivity
 * when the app is in front, or posts a system notification. The context saved in onReceive is what
 * the delayed handler and the helpers use later, so onReceive must run before any queued message
 * is handled.
 */
package com.raltavan.push.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.raltavan.R;
import com.raltavan.activity.LocalPushDialogActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.api.model.LocalPush;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;

import java.util.List;

public class LocalPushReceiver extends BroadcastReceiver {
	public static String ACTION = "com.raltavan.push.receiver.LocalPushReceiver";
	
	/**
	 * Saved by onReceive and read later by the delayed handler and by saveAllLocalPushShops.
	 */
	private Context mContext;
	private List<LocalPush> localPushes;
	
	/**
	 * Every shop gets the same 3000 ms delay, so all of them are handled back to back about three
	 * seconds after receipt, not one every three seconds.
	 */
	private final int DEFAULT_TIME_INTERVAL = 1000 * 3;	//设置间隔
	private Context app = null;
	/**
	 * Starts from the current time cut to an int and is incremented before each notification.
	 */
	public int id = (int) System.currentTimeMillis();
	
	/**
	 * Uses the looper of the thread that creates the receiver, so delayed messages are handled on
	 * that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LocalPush shop = (LocalPush) msg.obj;
			try {
				// A non-numeric type, or a null shop, throws, and the empty catch lets the shop
				// through without filtering.
				int transition_type = Integer.valueOf(shop.getTransitionType());
				boolean state = false;
				// only filter when a list of accepted transition types is configured
				if(Constants.LOCAL_PUSH_TYPES != null && Constants.LOCAL_PUSH_TYPES.length > 0){
					for(int type : Constants.LOCAL_PUSH_TYPES){
						if(transition_type == type){
							state = true;
							break;
						}
					}
					
					if(!state){
						return;
					}
				}
			} catch (Exception e) {
			}
			
			// Assigned before backgroundNotification, which reads app for the notification service
			// and pending intent.
			app = mContext.getApplicationContext();
			if (isTopActivity(mContext)) {
				if (isAppRun(mContext)) {
					Intent intent = new Intent(mContext, LocalPushDialogActivity.class);
					intent.putExtra(LocalPush.class.getSimpleName(), shop);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} else {
					backgroundNotification(mContext, shop);
				}
			} else {
				backgroundNotification(mContext, shop);
			}
			
			
			
			
		};
	};

	public LocalPushReceiver() {
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		mContext = context;
		// A missing extra returns at once, so nothing is cached or scheduled.
		localPushes = (List<LocalPush>) intent.getSerializableExtra("LOCAL_PUSH");
		
		if(localPushes == null) return;
		// The cache is updated before scheduling, so it already holds the new sent times when the
		// shops are shown.
		saveAllLocalPushShops(localPushes);
		for(LocalPush shop : localPushes){
			Message msg = new Message();
			msg.obj = shop;
			mHandler.sendMessageDelayed(msg, DEFAULT_TIME_INTERVAL);		// each shop is delivered after the delay
		}
		
	}
	
	// store the sent time and last position of each shop in the cached list
	private void saveAllLocalPushShops(List<LocalPush> mshops){
		// A failed or empty read leaves nothing to update, and nothing is written back.
		List<LocalPush> pushShops = null;
		try {
			pushShops = SharedPreferencesUtil.getDataList(mContext, "LOCAL_PUSH", LocalPush.class, "local_push_file");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only shops already in the cache are updated; incoming shops without a cached entry are
		// never added.
		if(pushShops == null || pushShops.size() == 0){
			return;
		}
		
		for(LocalPush localshop : mshops){
			for(LocalPush pushShop : pushShops){
				// Shops are matched by shop id; a duplicate id updates every matching cached
				// entry.
				if(localshop.getShopId().equals(pushShop.getShopId())){
					pushShop.setSentLocalPushTime(localshop.getSentLocalPushTime());
					pushShop.setTheLastOneLatitude(localshop.getTheLastOneLatitude());
					pushShop.setTheLastOneLongitude(localshop.getTheLastOneLongitude());
				}
			}
		}
		
		// The whole merged list replaces the stored one.
		SharedPreferencesUtil.setDataList(mContext, "LOCAL_PUSH", pushShops, "local_push_file");
	}
	
	/**
	 * Same test as in the push receiver: true if any of up to 20 running tasks has a top activity
	 * from this package.
	 */
	private static boolean isTopActivity(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(20);

		for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
			if (runningTaskInfo.topActivity.getPackageName().equals(
					context.getPackageName())) {
				return true;
			}
		}

		return false;
	}
	
	private boolean isAppRun(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
		return context.getPackageName().contains(
				taskInfoList.get(0).topActivity.getPackageName());
	}

	/**
	 * The notification opens MainActivity with the shop and a transition_from value of "1".
	 */
	private void backgroundNotification(Context context, LocalPush push) {
		NotificationManager nm = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		Intent notificationIntent = new Intent(context, MainActivity.class);

		notificationIntent.putExtra(LocalPush.class.getSimpleName(), push);
		notificationIntent.putExtra("transition_from", "1");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// setFlags replaces the earlier value, so the intent ends up with NEW_TASK and CLEAR_TOP
		// only.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The next id per notification keeps each shop's notification separate, also for shops
		// delivered in the same millisecond. FLAG_CANCEL_CURRENT drops any earlier pending intent
		// with the same request code.
		id++;
		PendingIntent contentIntent = PendingIntent.getActivity(app, id,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setWhen(when)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(push.getTitle())
				.setContentText(push.getContent())
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				.setContentIntent(contentIntent).setAutoCancel(true);
		
		// The notification id matches the pending intent's request code, so each shop's
		// notification stays separate.
		nm.notify(id, builder.build());

	}
}
