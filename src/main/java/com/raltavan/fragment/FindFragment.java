/*
 * Shows a grid of shortcut buttons and routes each tap to another screen, most of them logging an
 * analytics event or screen first. The annotated fields are bound to the layout inflated in
 * inflaterView, and taps on the clickable ones arrive in widgetClick, where a switch on the view
 * id builds the Intent. initWidget must run before any tap or initData, because both use the
 * activity it stores in aty. initData sets the title, sends the screen-view analytics on a
 * background thread and picks which region-specific buttons are visible from the app id.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltavan.R;
import com.raltavan.activity.ChatHistoryListActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.TitleBarView;
import com.raltavan.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;

/**
 * find fragment
 *
 */
public class FindFragment extends RaltavanBaseFragment {

    /**
     * Host activity cached in initWidget; used as the Context for every Intent and navigation call
     * below.
     */
    private Activity aty;

    /**
     * Each field marked click = true has a matching case in widgetClick, so adding a clickable
     * view here also needs a case there.
     */
    @BindView(click = true, id = R.id.find_trans_btn)
    private Button find_trans_btn;
    @BindView(click = true, id = R.id.find_bus_btn)
    private Button find_bus_btn;

    @BindView(click = true, id = R.id.find_chat_btn)
    private Button find_chat_btn;

    @BindView(click = true, id = R.id.find_scan_btn)
    private Button find_scan_btn;

    @BindView(click = true, id = R.id.find_weibo_btn)
    private Button find_weibo_btn;

    @BindView(click = true, id = R.id.find_weibo_tw_btn)
    private LinearLayout find_weibo_tw_btn;

    @BindView(click = true, id = R.id.find_air_btn)
    private Button find_air_btn;

    @BindView(click = true, id = R.id.find_instagram_btn)
    private LinearLayout find_instagram_btn;

    /**
     * Title bar only; it is not clickable, so it has no case in widgetClick.
     */
    @BindView(id = R.id.bv_service_title)
    private TitleBarView infoTitle;

    /**
     * Container shown instead of find_weibo_btn for app ids other than 1 and 7; see initData.
     */
    @BindView(click = true, id = R.id.zh_tw_content)
    private LinearLayout zh_tw_content;

    @Override
    protected View inflaterView(LayoutInflater paramLayoutInflater,
            ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        return paramLayoutInflater.inflate(R.layout.find_layout, null);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent = null;
        Map<Integer, String> mGAUserParams = null;
        // Every case logs a "tap" event before or while navigating; unknown ids fall through to
        // default and do nothing.
        switch (v.getId()) {
            case R.id.find_trans_btn:
                trackerEvent("find_rate", "tap", null);
                ActivityUtils.skipActivity(aty,
                        new Intent(aty, CurrencyExchangeActivity.class));
                break;
            case R.id.find_bus_btn:
                trackerEvent("find_transfer", "tap", null);
                intent = new Intent(aty, TransitActivity.class);
                // Tells TransitActivity which transit mode to open with, here the string "1".
                intent.putExtra("transitTypeKey", "1");
                ActivityUtils.skipActivity(aty, intent);
                mGAUserParams = new HashMap<Integer, String>();
                mGAUserParams.put(GAUtils.SEARCH_PAGE_FLAG, "0");
                trackerCustomDimension("/Transfer/", mGAUserParams);

                tracker("/Transfer/Find/");
                break;
            case R.id.find_chat_btn:
                trackerEvent("find_chat", "tap", null);
                // A missing user or an empty user id both count as logged out and go to the login
                // screen instead of the chat list.
                User user = PropertyUtils.getUserInfo(aty);
                intent = new Intent();
                if (user == null || TextUtils.isEmpty(user.getUserID())) {
                    // Lets the login screen know it was opened from the chat list.
                    intent.putExtra("from_page", "chat_list_page");
                    intent.setClass(getActivity(), LoginActivity.class);
                    // This analytics call runs on its own thread so the click handler does not
                    // wait for it before navigating.
                    new Thread(() -> {
                        trackerCustomDimension("/Chat/Login/", null);
                    }).start();
                } else {
                    intent.setClass(getActivity(), ChatHistoryListActivity.class);
                }
                // Set on both branches, so the next screen receives the same analytics screen name
                // whether it is login or the chat list.
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Chat-his/Find/");
                ActivityUtils.skipActivity(aty, intent);
                break;
            case R.id.find_scan_btn:
                trackerEvent("find_scan", "tap", null);
                intent = new Intent(getActivity(), ScanActivity.class);
                // Passes the app-wide simplified flag so the scanner screen can match it.
                intent.putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED);
                ActivityUtils.skipActivity(aty, intent);

                trackerCustomDimension("/QR/", null);
                trackerCustomDimension("/QR/Find/", null);
                break;
            // Both ids share one handler, so find_weibo_btn and the find_weibo_tw_btn container
            // open the same page.
            case R.id.find_weibo_btn:
            case R.id.find_weibo_tw_btn:
                String appId = App.getInstance().getAppId();
                String snsName = "";
                // The event label depends on the app id: "1" and "3" each map to a network name,
                // and any other id logs an empty label.
                if ("1".equals(appId)) {
                    snsName = "SinaWeibo";
                } else if ("3".equals(appId)) {
                    snsName = "Facebook";
                }
                trackerEvent("find_sns", "tap", snsName);

                SettingsLogic settingsLogic = new SettingsLogic(aty);
                SettingsEntity settings = settingsLogic.getSettings();
                intent = new Intent(aty, CommonWebViewActivity.class);
                // The page URL comes from stored settings rather than a resource, so it can differ
                // per installation.
                intent.putExtra("WebURL", settings.getMynaviUrl());
                intent.putExtra("WebURLName", aty.getString(R.string.top_share));
                ActivityUtils.skipActivity(aty, intent);
                break;
            case R.id.find_air_btn:
                trackerEvent("find_ticket", "tap", null);
                intent = new Intent(aty, CommonWebViewActivity.class);
                intent.putExtra("WebURL", getResources().getString(R.string.service_flight_url));
                intent.putExtra("WebURLName", getResources().getString(R.string.service_flight_title));
                // Only this web page gets an explicit analytics screen name through the "GAName"
                // extra.
                intent.putExtra("GAName", "/Webview/FlightTicket/");
                ActivityUtils.skipActivity(aty, intent);
                break;
            case R.id.find_instagram_btn:
                trackerEvent("find_instagram", "tap", null);
                intent = new Intent(aty, CommonWebViewActivity.class);
                // A fixed external profile address, unlike the air-ticket case, which reads its
                // URL from resources.
                intent.putExtra("WebURL", "https://www.instagram.com/example_account/");
                intent.putExtra("WebURLName", aty.getString(R.string.find_instagram_label));
                ActivityUtils.skipActivity(aty, intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Stored once the views exist; later handlers depend on it being set here.
        this.aty = getActivity();

    }

    @Override
    protected void initData() {
        super.initData();
        // Analytics is sent off the UI thread, while the view setup below continues without
        // waiting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<Integer, String> mGAUserParams = MyNaviGAUtils.getGAUserParams(aty);
                trackerCustomDimension("/Find/", mGAUserParams);
                // actionGA is a pending screen name set elsewhere; it is sent once and then
                // cleared, so a later initData does not send it again.
                if (!TextUtils.isEmpty(actionGA)) {
                    trackerCustomDimension(actionGA, mGAUserParams);
                }
                actionGA = null;
            }
        }).start();

        infoTitle.setTitle(getResources().getString(R.string.tab_find));
        // 通过 dist value 显示不同的界面
        String tempDistId = App.getInstance().getAppId();
        // The app id string is parsed as a number, for example "7", which takes the first branch.
        int distId = Integer.valueOf(tempDistId);
        switch (distId) {
            case 1:
            case 7:
                find_weibo_btn.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the
                // other controls do not shift.
                zh_tw_content.setVisibility(View.INVISIBLE);
                break;

            default:
                find_weibo_btn.setVisibility(View.INVISIBLE);
                zh_tw_content.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
