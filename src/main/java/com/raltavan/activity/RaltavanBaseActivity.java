/*
 * Base for the app's screens. onCreate registers the activity with KJActivityManager, calls
 * setContent, binds the @BindView fields against the decor view, then calls initWidget and
 * initData in that order. This lets subclasses use bound fields and aty inside initData. Every
 * View.OnClickListener event is forwarded to widgetClick. The tracker helpers send Google
 * Analytics screen views and events through the App's Tracker.
 */
package com.raltavan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raltavan.apithread.SendMyPositionAsyncTask;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;

import java.util.Map;

import org.kymjs.aframe.ui.AnnotateUtil;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 画面の共通基类: setContent → @BindView → initWidget → initData, clicks to widgetClick, GA helpers.
 */
public abstract class RaltavanBaseActivity extends FragmentActivity implements View.OnClickListener {

    /** プッシュ未読ありの通知 */
    public static final String INTENT_UNREAD_MESSAGE_FOR_PUSH = "com.raltavan.INTENT_UNREAD_MESSAGE_FOR_PUSH";
    /** 下部バー未読ありの通知 */
    public static final String INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR = "com.raltavan.INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR";
    /** 未読有無 */
    public static final String INTENT_HAS_UNREAD_MESSAGE_STATE = "INTENT_HAS_UNREAD_MESSAGE_STATE";

    /**
     * Set to this in onCreate before setContent, so subclasses can use it as their Context from
     * initData onward.
     */
    public Activity aty;

    /** GA */
    protected String actionGA;
    protected String trackerEventActionGA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        KJActivityManager.create().addActivity(this);
        setContent();
        // Must follow setContent, because binding looks the ids up in the views that setContent
        // inflated.
        AnnotateUtil.initBindView(this, getWindow().getDecorView());
        initWidget();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 権限説明に同意済みの場合、ユーザ位置データを送信します。
        if (App.permissionInstructionsAgree) {
            // Runs on every onStart, so each return of a screen to the foreground starts a new
            // position send.
            new SendMyPositionAsyncTask(this).execute("0");
        }
    }

    protected abstract void setContent();

    protected void initWidget() {
    }

    protected void initData() {
    }

    protected abstract void changeFragment(BaseFragment targetFragment);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    protected void widgetClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the manager before the framework teardown, matching the add in
        // onCreate.
        KJActivityManager.create().removeActivity(this);
        super.onDestroy();
    }

    /**
     * スクリーンビューの送信
     */
    public void tracker(String sendScreenValue) {
        Tracker t = ((App) getApplication()).getTracker();
        t.setScreenName(sendScreenValue);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * カスタムディメンション付きスクリーンビューの送信
     */
    public void trackerCustomDimension(String sendScreenValue, Map<Integer, String> customDimension) {
        // A null or empty map falls back to a plain screen view instead of building one with no
        // dimensions.
        if (customDimension == null || customDimension.isEmpty()) {
            tracker(sendScreenValue);
            return;
        }
        Tracker t = ((App) getApplication()).getTracker();
        t.setScreenName(sendScreenValue);
        HitBuilders.ScreenViewBuilder s = new HitBuilders.ScreenViewBuilder();
        // Each map entry becomes one dimension: {1: "member"} sets custom dimension 1 to "member".
        for (int index : customDimension.keySet()) {
            s.setCustomDimension(index, customDimension.get(index));
        }
        t.send(s.build());
    }

    /**
     * イベントの送信
     */
    public void trackerEvent(String sendCategoryValue, String sendActionValue, String sendLabelValue) {
        ((App) getApplication()).getTracker()
                .send(new HitBuilders.EventBuilder().setCategory(sendCategoryValue)
                        .setAction(sendActionValue)
                        .setLabel(TextUtils.isEmpty(sendLabelValue)
                                || "null".equals(sendLabelValue) ? "" : sendLabelValue)
                        .build());
        // Logs the raw label, while the event sent above turned an empty or literal "null" label
        // into an empty string.
        Logger.e("イベント計測: [カテゴリ]=" + sendCategoryValue + " [action]=" + sendActionValue + " [label]=" + sendLabelValue);
    }

    /**
     * タップイベントの送信
     */
    public void trackerEventByTap(String sendCategoryValue, String sendLabelValue) {
        // Fixes the action to "tap", so only the category and label vary.
        trackerEvent(sendCategoryValue, "tap", sendLabelValue);
    }
}
