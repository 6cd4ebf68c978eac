/*
 * Common AppCompatActivity base that sends the user's position when started, tracks whether the
 * app came back from the background, and wraps the Google Analytics tracker. fromBackstage is set
 * in onStop from the process importance and read by the next onStart. When it is true, onStart
 * clears the app icon's unread count and checks unread push messages, then recomputes the flag.
 * The screen, custom-dimension, event and social helpers all send through the tracker held by App.
 */
package com.raltavan.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.zenvora.android.framework.convenient.util.SetUtil;
import com.zenvora.android.framework.convenient.util.TextUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raltavan.apithread.SendMyPositionAsyncTask;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MessageUpdateUtils;

import java.util.List;
import java.util.Map;

/**
 * AppCompatActivity的通用基类
 */
public class RaltaVanAppCompatBaseActivity extends AppCompatActivity {

    /**
     * Set in onStop when the process was at background importance, then read and overwritten in
     * the next onStart.
     */
    private boolean fromBackstage = false;

    /**
     * GA
     */
    protected String actionGA;

    /**
     * 在Activity方法栈的最顶部时
     */
    @Override
    protected void onStart() {
        // Order matters: fromBackstage is read before it is recomputed, so the unread check reacts
        // to the state saved by the last onStop.
        super.onStart();

        Log.d(RaltavanBaseActivity.class.getSimpleName(), "[onStart]");

        // 権限説明に同意済みの場合
        if (App.permissionInstructionsAgree) {
            // ユーザ位置データを送信します。
            sendUserPosition();
        }

        // 从后台唤醒
        if (fromBackstage) {
            // AppIcon的未读推送数量
            App.clearAppIconUnReadCount();

            // 推送历史画面以外的场合
            if (!getClass().getSimpleName().equals(PushHistoryListActivity.class.getSimpleName())) {

                // 检查最新的未读消息
                checkUnreadMessage();
            }
        }

        // 是否从后台唤醒
        fromBackstage = isRunningOnBackground(RaltaVanAppCompatBaseActivity.this);

        Log.d(RaltavanBaseActivity.class.getSimpleName(), "[onStart]-->" + " " + fromBackstage);
    }

    /**
     * 启动 用户同意许可说明（启动：位置获取权限）
     */
    protected void startUserAgreePermissionInstructions() {
        // ユーザ位置データを送信します。
        sendUserPosition();
    }

    /**
     * 用户位置发送
     */
    protected void sendUserPosition() {
        // ユーザ位置データを送信します
        SendMyPositionAsyncTask mPostDataAsyncTask = new SendMyPositionAsyncTask(this);
        // A new task is built per call, since an AsyncTask instance can run only once; the
        // argument is the string "0".
        mPostDataAsyncTask.execute("0");
    }

    /**
     * 检查最新的未读消息
     */
    protected void checkUnreadMessage() {
        // 最新のプッシュメッセージの確認(主にプッシュの未読を確認する)
        MessageUpdateUtils.checkUnreadMessage(this);
    }

    /**
     * 位于后台的时候
     */
    @Override
    protected void onStop() {
        // 是否从后台唤醒
        fromBackstage = isRunningOnBackground(RaltaVanAppCompatBaseActivity.this);

        Log.d(RaltavanBaseActivity.class.getSimpleName(), "[onStop]-->" + " " + fromBackstage);

        super.onStop();
    }

    /**
     * Lets callers force or clear the handling that the next onStart does on return from the
     * background.
     */
    public void setFromBackstage(boolean fromBackstage) {
        this.fromBackstage = fromBackstage;
    }

    /**
     * 应用程序是否位于后台
     */
    private boolean isRunningOnBackground(Context context) {

        // Returns true only when this app's process is listed with importance exactly
        // IMPORTANCE_BACKGROUND; a missing ActivityManager, an empty process list, no match or any
        // other importance gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (am != null) {

            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

            if (processes != null && !processes.isEmpty()) {

                for (ActivityManager.RunningAppProcessInfo process : processes) {

                    // 包名
                    if (process.processName.equals(context.getPackageName())) {

                        // 代表该应用是在后台
                        if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * スクリーンビューの送信
     */
    public void tracker(String sendScreenValue) {
        // Sends a plain screen view through App's shared tracker; the screen name stays set on the
        // tracker for later hits.
        Tracker t = ((App) RaltaVanAppCompatBaseActivity.this.getApplication()).getTracker();
        t.setScreenName(sendScreenValue);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Google Analytics custom dimension 송신
     * @param sendScreenValue
     * @param customDimension
     */
    public void trackerCustomDimension(String sendScreenValue, Map<Integer, String> customDimension) {
        Logger.e("カスタムディメンション計測: [screen]=" + sendScreenValue + "((((((((((((");

        // An empty dimension map falls back to a plain screen view through tracker.
        if (SetUtil.isEmpty(customDimension)) {
            tracker(sendScreenValue);
            return;
        }

        Tracker t = ((App) RaltaVanAppCompatBaseActivity.this.getApplication()).getTracker();

        t.setScreenName(sendScreenValue);

        HitBuilders.ScreenViewBuilder s = new HitBuilders.ScreenViewBuilder();
        // Each map key is used as the dimension index and its value as the dimension text, e.g. an
        // entry 1 to "ja" sets dimension 1.
        for (int index : customDimension.keySet()) {
            s.setCustomDimension(index, customDimension.get(index));
        }

        Logger.e(s.build() + ")))))))))))))");

        // build() is called twice: once for the log line and once for the hit that is sent.
        t.send(s.build());
    }

    /**
     * イベントの送信
     */
    public void trackerEvent(String sendCategoryValue, String sendActionValue, String sendLabelValue) {

        ((App) RaltaVanAppCompatBaseActivity.this.getApplication()).getTracker()
                .send(new HitBuilders.EventBuilder().setCategory(sendCategoryValue)
                        .setAction(sendActionValue)
                        .setLabel(TextUtils.isEmpty(sendLabelValue)
                                || "null".equals(sendLabelValue) ? "" : sendLabelValue)
                        .build());

        // The log shows the raw label, while the hit above sends an empty label when the label is
        // empty or exactly "null".
        Logger.e("イベント計測: [カテゴリ]=" + sendCategoryValue + " [action]=" + sendActionValue +" [label]=" + sendLabelValue);
    }


    /**
     * イベントの送信
     */
    public void trackerEventByTap(String sendCategoryValue, String sendLabelValue) {
        // Fixes the action to "tap" for every event sent this way.
        trackerEvent(sendCategoryValue, "tap" , sendLabelValue);
    }

    /**
     * ソーシャルの送信
     */
    public void trackerSocial(String sendNetworkValue, String sendActionValue,
                              String sendTargetVal) {
        ((App) RaltaVanAppCompatBaseActivity.this.getApplication()).getTracker()
                .send(new HitBuilders.SocialBuilder().setNetwork(sendNetworkValue)
                        .setAction(sendActionValue)
                        .setTarget(sendTargetVal).build());
    }
}
