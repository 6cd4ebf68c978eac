/*
 * Handles callbacks from the push service: binding, incoming messages, notifications and tag
 * results. A successful bind registers the channel and user ids with the server on a background
 * thread, but only for a logged-in user with a token. An incoming message is parsed from JSON,
 * filtered by the configured push types and stored in the database, keeping the clicked, deleted
 * and date state of a stored copy. Unread broadcasts are then sent, and the push is shown as a
 * PushtipsActivity dialog when the app is in front, or otherwise as a system notification. The
 * static list of notified pushes drives the app icon's unread count, and setPushs replaces that
 * list.
 */
package com.raltavan.push.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.PushtipsActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.request.RegisterRequest;
import com.raltavan.api.response.RegisterResponse;
import com.raltavan.app.App;
import com.raltavan.utils.BaiduPushUtils;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;
import com.raltavan.utils.ToastUtil;

import db.Selector;
import db.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = "BaiduPushMessageReceiver";
    /**
     * Static and therefore shared by every receiver instance; it grows by one per background
     * notification, and its size becomes the icon badge count.
     */
    private static List<PushMessage> pushs = new ArrayList<>();
    /**
     * Set in onMessage before any call to backgroundNotification, which reads it to reach the
     * notification service.
     */
    private Context app = null;
    /**
     * The current time cut to an int serves as both notification id and pending-intent request
     * code, so each notification from one instance replaces the previous one.
     */
    public int id = (int) System.currentTimeMillis();
    /**
     * onMessage overwrites this only when the message text is non-null.
     */
    private PushMessage push = null;



    public static void setPushs(List<PushMessage> pushs) {
        BaiduPushMessageReceiver.pushs = pushs;
    }

    /**
     * A zero error code marks the device as bound and, if a token exists, starts registration.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        Log.d("BaiDuPush", "errorCode == " + errorCode);
        if (errorCode == 0) {
            BaiduPushUtils.setBind(context, true);
            final String channelid = channelId;
            final String userid = userId;
            final App appData = (App) context.getApplicationContext();
            // A null or blank token skips server registration; the bind flag has already been set.
            if (appData.getToken() != null && appData.getToken().trim().length() > 0) {
                // The blocking HTTP call runs on a new thread, and its outcome is only logged.
                new Thread() {
                    @Override
                    public void run() {
                        RegisterRequest req = new RegisterRequest();
                        req.setToken(appData.getToken());
                        req.setChannelId(channelid);
                        req.setUserId(userid);
                        try {
                            RegisterResponse resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
                            if (resp == null) {
                                Logger.i("REGISTER RESPONSE IS NULL !");
                            } else if (resp.getCode() == Constants.RESPONSE_CODE_SUCCESS) {
                                Logger.i("REGISTER SUCCESS!");
                            } else {
                                Logger.i(resp.getMsg());
                            }
                        } catch (HttpApiException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Log.d("BaiDuPush", "message == " + message);

        try {
            if (message != null) {
                Gson gson = new Gson();
                push = gson.fromJson(message, PushMessage.class);
            }

            // Messages without a type are ignored completely: nothing is stored, broadcast or
            // shown.
            if (push != null && !TextUtils.isEmpty(push.getType())) {
                // A non-numeric type throws here, and the outer catch then logs and drops the whole
                // message.
                int pushType = Integer.valueOf(push.getType());
                boolean state = false;
                // only filter when a list of accepted push types is configured
                if (Constants.PUSH_TYPES != null && Constants.PUSH_TYPES.length > 0) {
                    for (int type : Constants.PUSH_TYPES) {
                        if (pushType == type) {
                            state = true;
                            break;
                        }
                    }
                    // With accepted types {1, 3}, a push of type "2" returns here before anything
                    // is stored or shown; with no configured list every type passes.
                    if (!state) {
                        return;
                    }
                }
                // keep the stored state of an already known push
                try {
                    PushInfoModel pushInfoModel = new PushInfoModel();
                    pushInfoModel.init(push);
                    // A missing or non-positive push date falls back to the receipt time, unless a
                    // stored copy supplies its own date below.
                    if (pushInfoModel.getPushDateTimestamp() <= 0) {
                        pushInfoModel.setPushDateTimestamp(System.currentTimeMillis());
                    }
                    // Finds a stored row with the same pushId and pushType 0; copying its clicked,
                    // deleted and timestamp values means a repeated delivery does not reset read
                    // state or date.
                    Selector selector = new Selector("pushId", "=", push.getPushId());
                    selector.and("pushType", "=", 0);
                    PushInfoModel selectResultModel = DatabaseUtil.find(PushInfoModel.class, selector);
                    if (selectResultModel != null) {
                        pushInfoModel.setClicked(selectResultModel.isClicked());
                        pushInfoModel.setLocationDelete(selectResultModel.isLocationDelete());
                        pushInfoModel.setPushDateTimestamp(selectResultModel.getPushDateTimestamp());
                    }
                    // Two broadcasts follow, one for the home screen envelope and one for the
                    // bottom bar, both flagging unread messages.
                    DatabaseUtil.saveOrUpdate(pushInfoModel);
                    // 通知主页显示信封有新消息
                    Intent hasUnreadIntent = new Intent(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_PUSH);
                    hasUnreadIntent.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, true);
                    context.sendBroadcast(hasUnreadIntent);
                    hasUnreadIntent = new Intent(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR);
                    hasUnreadIntent.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, true);
                    context.sendBroadcast(hasUnreadIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                app = context.getApplicationContext();

                // The dialog needs both checks to pass; in every other case the push becomes a
                // system notification.
                if (isTopActivity(context)) {
                    if (isAppRun(context)) {
                        Intent intent = new Intent(context, PushtipsActivity.class);
                        intent.putExtra("PUSH", push);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        backgroundNotification(context, push);
                    }
                } else {
                    backgroundNotification(context, push);
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to handle push message", e);
        }
    }

    /**
     * Sends one screen-view hit named by key to the app's analytics tracker.
     */
    public void tracker(String key) {
        Tracker t = App.getInstance().getTracker();
        t.setScreenName(key);
        t.send(new HitBuilders.AppViewBuilder().build());
    }


    private void backgroundNotification(Context context, PushMessage push) {
        // Needs the app field set by onMessage; called before that, it would have no context.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the previous notification with this id before posting the new one.
        nm.cancel(id);
        long when = System.currentTimeMillis();
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("PUSH", push);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT with the same request code reuses an existing pending intent and
        // replaces its extras with the latest push.
        PendingIntent contentIntent = PendingIntent.getActivity(app, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL).setWhen(when).setSmallIcon(R.drawable.icon)
                .setContentTitle(push.getTitle()).setContentText(push.getContent()).setDefaults(NotificationCompat.DEFAULT_ALL).
                setContentIntent(contentIntent).setAutoCancel(true);
        nm.notify(id, builder.build());
        if (pushs == null) {
            pushs = new ArrayList<>();
        }
        pushs.add(push);
        // The badge equals the list size after this push was added, for example 3 after three
        // background notifications.
        App.setAppIconUnReadCount(pushs == null ? 0 : pushs.size());
    }


    /**
     * Scans up to 20 running tasks and returns true if any task's top activity belongs to this
     * package, not only the front task.
     */
    private static boolean isTopActivity(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(20);
        for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos) {
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isAppRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the front task; true when this package name contains the package of that
        // task's top activity.
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        return context.getPackageName().contains(taskInfoList.get(0).topActivity.getPackageName());
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        Logger.i("ON NOTIFICATION CLICKED");
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        // The arriving notification's title is also shown as a toast.
        ToastUtil.showToast(context, title);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        Logger.i("ON SET TAGS");
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId) {
        Logger.i("ON DEL TAGS");
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        Logger.i("ON LIST TAGS");
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        Logger.i("ON UNBIND");
        // Only a zero error code clears the stored bind flag.
        if (errorCode == 0) {
            BaiduPushUtils.setBind(context, false);
        }
    }
}
