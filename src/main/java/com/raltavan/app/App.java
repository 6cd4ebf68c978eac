/*
 * Holds process-wide state for the app and sets it up in two stages. onCreate stores the
 * singleton, reads the app id resource, switches the locale between simplified and traditional
 * Chinese, starts the map and share SDKs, and schedules a delayed location wake-up broadcast.
 * applicationInit depends on the app id set in onCreate; it probes the network, configures the
 * shared HTTP client, opens the database with this object as its version listener, clears badges
 * and loads the saved permission flag. Token fields are cached lazily from stored settings or the
 * stored user, and each setter also pushes the new value into the shared HTTP client.
 */
package com.raltavan.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mapapi.SDKInitializer;
import com.zenvora.android.framework.convenient.database.listener.DatabaseVersionUpdateListener;
import com.zenvora.android.framework.convenient.database.util.DatabaseUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.api.model.User;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.push.receiver.BaiduPushMessageReceiver;
import com.raltavan.utils.Logger;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.PropertyUtils;
import com.mob.MobSDK;

import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.lang.StringUtils;

public class App extends MapDataApplication implements DatabaseVersionUpdateListener {

    /**
     * Stays false until applicationInit reads it from private shared preferences, and also when
     * nothing was ever stored there.
     */
    public static boolean permissionInstructionsAgree = false;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Static so the static setLanguageEnvironment can read it without an instance; an app id that
     * setLanguageConfig does not list leaves this default of true.
     */
    public static boolean IS_SIMPLIFIED = true;
    /**
     * Assigned in onCreate; static helpers that call getInstance before then get null.
     */
    private static App instance;

    private String token;
    private String userToken;
    private String uuid;
    private String nowSeason;
    private List<PopularAreaModel> tripAreas;

    public static App getInstance() {
        return instance;
    }

    private String appId;//简繁体标示
    private String jwt;


    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before setLanguageConfig and the alarm, because both reach resources or
        // services through the static instance.
        instance = this;
        // The resource must be a decimal integer string, since setLanguageConfig parses it with
        // Integer.valueOf; any other text throws during startup.
        appId = getResources().getString(R.string.appId);
        setLanguageConfig();
        SDKInitializer.initialize(this);//初始化百度地图SDK
        MobSDK.init(getApplicationContext());//初始化分享功能

        startAwakenLocationServiceAlarm();
    }

    public void applicationInit() {
        // The probe reports back through callbacks: networkType ends as 4 on connect or 5
        // otherwise, and getNetworkType returns the initial 4 until a callback runs.
        NetworkUtils.isGoogleNetwork(new NetworkUtils.OnConnectionListener() {
            @Override
            public void onConnected() {
                networkType = 4;
            }

            @Override
            public void onNotConnect() {
                networkType = 5;
            }
        });
        DefaultHttpApiClient apiClient = DefaultHttpApiClient.getDefaulRestApiClient();
        apiClient.setAppId(appId);
        //初始化数据库
        DatabaseUtil.init(this, getResources().getString(R.string.app_name), 2, this);
        // getToken and getUserToken load persisted values on first use, so the client starts with
        // stored credentials, or "" when none exist.
        apiClient.setToken(getToken());
        apiClient.setLoginToken(getUserToken());

        clearAppIconUnReadCount();

        permissionInstructionsAgree = getSharedPreferences("sharedpreferences_file_key_name_permission_instructions_agree", Context.MODE_PRIVATE).getBoolean("sharedpreferences_key_name_permission_instructions_agree", false);
    }


    public void setLanguageConfig() {
        // Worked example: appId "3" sets traditional, "7" sets simplified, and an unlisted id such
        // as "2" keeps whatever IS_SIMPLIFIED already holds.
        switch (Integer.valueOf(appId)) {
            case 1:
                IS_SIMPLIFIED = true;
                break;
            case 3:
                IS_SIMPLIFIED = false;
                break;
            case 5:
                IS_SIMPLIFIED = false;
                break;
            case 7:
                IS_SIMPLIFIED = true;
                break;
            case 9:
                IS_SIMPLIFIED = false;
                break;
            case 11:
                IS_SIMPLIFIED = false;
                break;
            default:
                break;
        }
        setLanguageEnvironment();
    }

    /**
     * Static so it can be reapplied after IS_SIMPLIFIED changes; it needs instance to be set
     * already.
     */
    public static void setLanguageEnvironment() {
        Resources resources = instance.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale;

        // The default locale gets a country on API 24+, but below that simplified uses language
        // "zh" alone; the configuration locale is chosen separately from the Locale constants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (IS_SIMPLIFIED) {
                locale = new Locale("zh", "CN");
            } else {
                locale = new Locale("zh", "TW");
            }
        } else {
            if (IS_SIMPLIFIED)
                locale = new Locale("zh");
            else
                locale = new Locale("zh", "TW");
        }

        DisplayMetrics displayMetrics = instance.getResources().getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(IS_SIMPLIFIED ? Locale.SIMPLIFIED_CHINESE : Locale.TRADITIONAL_CHINESE);
        } else {
            configuration.locale = IS_SIMPLIFIED ? Locale.SIMPLIFIED_CHINESE : Locale.TRADITIONAL_CHINESE;
        }
        // Changes the JVM default used for formatting, then pushes the configuration into the
        // application's resources so string lookups follow the chosen script.
        Locale.setDefault(locale);
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * 用AlarmManager在30秒后唤醒定位服务
     */
    public static void startAwakenLocationServiceAlarm() {

        Intent intent = new Intent("com.raltavan.awaken_location_service_receiver_action");
        // Request code 0 and an equal intent yield the same PendingIntent each time, so a repeat
        // call replaces the pending alarm rather than adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                App.getInstance(), 0, intent, 0
        );
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(ALARM_SERVICE);

        if (alarmManager != null) {
            // Wall-clock time plus 30 000 ms, and RTC_WAKEUP lets it fire while the device sleeps.
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 30 * 1000,
                    pendingIntent);
        }
    }


    @Override
    public void update(int beforeVersion, int afterVersion) {
        // The migration runs on a new thread, so the caller does not block on it. Only
        // beforeVersion 1 is handled: all feature-area rows are read into memory, the table is
        // cleared and dropped, then each row is saved again. Between the drop and the saves the
        // rows exist only in that list; other versions do nothing.
        new Thread(() -> {
            if (beforeVersion == 1) {
                List<FeatureAreaModel> featureAreas = DatabaseUtil.findAll(FeatureAreaModel.class, null);
                DatabaseUtil.deleteAll(FeatureAreaModel.class, null);
                DatabaseUtil.dropTable(FeatureAreaModel.class);
                if (featureAreas != null && featureAreas.size() > 0) {
                    for (FeatureAreaModel featureArea : featureAreas) {
                        DatabaseUtil.saveOrUpdate(featureArea);
                    }
                }
            }
        }).start();
    }

    /**
     * Starts at 4 and is overwritten by the network probe in applicationInit.
     */
    private static int networkType = 4;

    private static String[] excludeBrands = {"xiaomi", "meizu"};//需要排除唤醒应用角标的手机品牌

    //判断是否需要角标的手机
    private static boolean excludeBrand() {
        //获取手机品牌并转化为小写，只是为了更加方便判断机型
        String brand = Build.BRAND;
        // The brand is lowercased before an exact match, so a value differing only in case
        // matches, but one with extra characters does not.
        if (brand != null) {
            brand = brand.toLowerCase();
        }
        for (String excludeBrand : excludeBrands) {
            if (excludeBrand.equals(brand)) {
                return true;
            }
        }
        return false;
    }

    public static void setAppIconUnReadCount(int number) {
        if (excludeBrand()) return;
        // On excluded brands the badge count is never set.
        ShortcutBadger.applyCount(App.getInstance(), number);
    }

    public static void clearAppIconUnReadCount() {
        // Excluded brands skip the whole block, so notifications are not cancelled there either.
        // An exception at any step silently ends the sequence, and the later steps do not run.
        if (excludeBrand()) return;
        try {
            ShortcutBadger.removeCount(getInstance());
            BaiduPushMessageReceiver.setPushs(null);
            NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
        }
    }

    /**
     * Held only in memory, so both flags are false again after the process restarts.
     */
    private boolean noticeUnreadMessageState,
            pushUnreadMessageState;//消息通知tab和推送tab是否有未读消息

    public boolean isNoticeUnreadMessageState() {
        return noticeUnreadMessageState;
    }

    public void setNoticeUnreadMessageState(boolean noticeUnreadMessageState) {
        this.noticeUnreadMessageState = noticeUnreadMessageState;
    }

    public boolean isPushUnreadMessageState() {
        return pushUnreadMessageState;
    }

    public void setPushUnreadMessageState(boolean pushUnreadMessageState) {
        this.pushUnreadMessageState = pushUnreadMessageState;
    }

    public static int getNetworkType() {
        return networkType;
    }

    private Tracker mTracker;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */

    synchronized public Tracker getTracker() {
        // Synchronized lazy creation means concurrent first callers share a single tracker.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);

            // Assign the default global tracker as the projected tracker of the google analytics
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }

        return mTracker;
    }

    public String getToken() {
        // Null or empty triggers a reload from settings. With no settings it returns "" without
        // caching, so later calls read storage again.
        if (StringUtils.isEmpty(token)) {
            SettingsEntity settings = new SettingsLogic(this).getSettings();
            if (settings == null) return "";
            token = settings.getToken();
            Logger.d("TAG", "app get the token from db.");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        // Keeps the cached field and the HTTP client in step; no storage is written here.
        DefaultHttpApiClient.getDefaulRestApiClient().setToken(token);
    }

    public String getUserToken() {
        // Same lazy pattern as getToken, but the source is the stored user and its user token.
        if (StringUtils.isEmpty(userToken)) {
            User user = PropertyUtils.getUserInfo(this);
            if (user == null) return "";
            userToken = user.getUserToken();
            Logger.d("TAG", "app get the login token from the stored user.");
        }
        return userToken;
    }

    public void setUserToken(String token) {
        this.userToken = token;
        // Future requests carry the new login token.
        DefaultHttpApiClient.getDefaulRestApiClient().setLoginToken(token);

    }

    public String getAppId() {
        return appId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    //获取登录凭证
    public String getTempUserJwt() {
        // Kept only in memory and null until setTempUserJwt is called.
        return jwt;
    }

    /**
     * 设置临时用户JWT
     *
     * @param jwt 登录凭证
     */
    public void setTempUserJwt(String jwt) {
        this.jwt = jwt;
    }

    public boolean isSimplified() {
        return IS_SIMPLIFIED;
    }

    public String getLanguage() {
        // Derived from IS_SIMPLIFIED, so it follows the last setLanguageConfig.
        return isSimplified() ? "zh-cn" : "zh-tw";
    }

    public String getNowSeason() {
        return nowSeason;
    }

    public void setNowSeason(String nowSeason) {
        this.nowSeason = nowSeason;
    }

    public List<PopularAreaModel> getTripAreas() {
        return tripAreas;
    }

    public void setTripAreas(List<PopularAreaModel> tripAreas) {
        this.tripAreas = tripAreas;
    }

    public void setTransparentBar(Activity activity) {
        // Applies on API 21+ only, where the layout extends under a transparent status bar; older
        // devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = activity.getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }

    }

}
