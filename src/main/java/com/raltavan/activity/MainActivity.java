/*
 * Builds one instance of each tab fragment when created, and switches between them through
 * showTab. Every entry point leads there: the tab buttons, the page number in the launch or new
 * intent, and onTabChange calls from fragments. The field current holds the shown fragment, and
 * showTab keeps it, the buttons' selected state and the fragment manager in step. A background
 * thread loads settings and then top ads, and hands each result to the home fragment on the UI
 * thread. The bottom bar slides out on downward scrolls and comes back on upward scrolls or on any
 * tab switch.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.User;
import com.raltavan.api.request.GetSettingsRequest;
import com.raltavan.api.request.GetTopAdsRequest;
import com.raltavan.api.response.GetSettingsResponse;
import com.raltavan.api.response.GetTopAdsResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ChangeTabInfo;
import com.raltavan.callback.IChangeTab;
import com.raltavan.callback.OnBottomBarVisibilityListener;
import com.raltavan.data.SettingsEntity;
import com.raltavan.fragment.CloakBusinessFragment;
import com.raltavan.fragment.FavoriteFragment;
import com.raltavan.fragment.FindFragment;
import com.raltavan.fragment.InfoFragment;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.fragment.MapFragment;
import com.raltavan.fragment.MapSwitchFragment;
import com.raltavan.fragment.RaltavanBaseFragment;
import com.raltavan.fragment.RaltavanProductListFragment;
import com.raltavan.fragment.TopFragment;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ShopType;
import com.raltavan.views.RaltavanNavigationButton;
import com.raltavan.zxing.CaptureActivity;
import com.zenvora.android.framework.convenient.database.util.DatabaseUtil;

import org.kymjs.aframe.callback.OnListScrollListener;

/**
 * The launcher: hosts the tab fragments above a bottom bar, opens the page named by
 * INTENT_EXTRA_PAGE and forwards tapped push notifications.
 */
public class MainActivity extends RaltaVanAppCompatBaseActivity implements IChangeTab, View.OnClickListener {

    /**
     * Bundle key of the map child fragment class in a tab change.
     */
    public static final String MAP_CHILD_FRAGMENT = "MAP_CHILD_FRAGMENT";
    /**
     * Extra holding a RaltavanNavigationButton page number. handleIntent reads it on the first
     * launch and on every new intent.
     */
    public static final String INTENT_EXTRA_PAGE = "INTENT_EXTRA_PAGE";

    /**
     * Set to the most recently created activity in onCreate and never cleared here, so it is null
     * until the first onCreate.
     */
    public static MainActivity instance;

    /**
     * The seven bottom bar buttons. Each gets this activity as its click listener in onCreate, and
     * showTab clears the selected state of all of them before selecting one.
     */
    private static final int[] TAB_IDS = {R.id.tab_top, R.id.tab_map, R.id.tab_itinerary, R.id.tab_cloak, R.id.tab_find, R.id.tab_favorite, R.id.tab_info};

    private View bottomBar;
    private TopFragment topFragment;
    private MapSwitchFragment mapSwitchFragment;
    private ItineraryFragment itineraryFragment;
    private CloakBusinessFragment cloakBusinessFragment;
    private InfoFragment infoFragment;
    private FindFragment findFragment;
    private FavoriteFragment favoriteFragment;
    /**
     * The fragment shown now. It is null until the first showTab, which onCreate calls with the
     * home fragment.
     */
    private Fragment current;

    /**
     * Given to the map-switch and cloak fragments, so that scrolling their lists down hides the
     * bar and scrolling up brings it back.
     */
    private OnListScrollListener onListScrollListener = new OnListScrollListener() {
        @Override
        public void onScrollUp() {
            showBottomBar();
        }

        @Override
        public void onScrollDown() {
            hideBottomBar();
        }
    };

    /**
     * Lets the map-switch fragment bring the bar back when it asks for it.
     */
    private OnBottomBarVisibilityListener onBottomBarVisibilityListener = this::showBottomBar;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is not passed up. savedInstanceState is used only below, to skip
        // handling the launch intent a second time after re-creation.
        super.onCreate(null);
        instance = this;
        App.getInstance().applicationInit();
        setContentView(R.layout.activity_main);
        bottomBar = findViewById(R.id.bottom_bar);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Every tab fragment is created fresh here. Each is added to the fragment manager only the
        // first time showTab picks it.
        topFragment = new TopFragment();
        topFragment.setDelegate(this);
        mapSwitchFragment = new MapSwitchFragment(onListScrollListener, onBottomBarVisibilityListener);
        itineraryFragment = new ItineraryFragment();
        cloakBusinessFragment = new CloakBusinessFragment(onListScrollListener);
        infoFragment = new InfoFragment();
        findFragment = new FindFragment();
        favoriteFragment = new FavoriteFragment();
        // The home tab is shown first, so a page in the intent switches away from it and an intent
        // without a page leaves it in place.
        showTab(topFragment);
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        // Settings must finish before ads, because loadTopAds reads the token that loadSettings
        // puts in App. If settings fail, the ads request goes out with whatever token App already
        // had.
        new Thread(() -> {
            loadSettings();
            loadTopAds();
        }).start();
    }

    /**
     * Fetches the app's settings, stores them as the settings row, gives App the token and the home tab the row.
     */
    private void loadSettings() {
        try {
            GetSettingsResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(new GetSettingsRequest());
            // Only code 0 with a system setting counts as success. Any other answer, or an
            // exception (which is only logged), leaves the stored row, App and the home tab
            // unchanged.
            if (response != null && response.getCode() == 0 && response.getSysSetting() != null) {
                SettingsEntity settings = new SettingsEntity();
                settings.setToken(response.getSysSetting().getToken());
                // The row's mynavi url field holds the response's SNS url.
                settings.setMynaviUrl(response.getSysSetting().getSnsUrl());
                DatabaseUtil.saveOrUpdate(settings);
                App.getInstance().setToken(settings.getToken());
                // This runs on the background thread, so the home tab is updated on the UI thread.
                runOnUiThread(() -> topFragment.setSettingEntity(settings));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Fetches the banner ads and hands them to the home tab, which shows them now or on its next resume.
     */
    private void loadTopAds() {
        try {
            GetTopAdsRequest request = new GetTopAdsRequest();
            request.setToken(App.getInstance().getToken());
            GetTopAdsResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if (response != null && response.getCode() == 0 && response.getAds() != null) {
                // Both calls touch the home fragment, so they are posted to the UI thread. The
                // message asks it to show the ad image.
                runOnUiThread(() -> {
                    topFragment.setTopAds(response.getAds());
                    topFragment.mHandler.sendEmptyMessage(TopFragment.HANDLER_TOP_AD_IMG_SHOW);
                });
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // A page and a push can both be present; both are handled, the page first.
        if (intent.hasExtra(INTENT_EXTRA_PAGE)) {
            openPage(intent.getIntExtra(INTENT_EXTRA_PAGE, 0));
        }
        // A tapped notification is opened the way the push history list opens it.
        if (intent.hasExtra("PUSH") || intent.hasExtra("LocalPush")) {
            Intent pushIntent = new Intent();
            pushIntent.putExtras(intent);
            PremiumJumpLoginUtils.setFromActivityClose(false);
            // Only a "PUSH" message's own flag can require login. A "LocalPush" on its own is
            // jumped with false.
            PremiumJumpLoginUtils.exeJump(pushIntent, this, intent.hasExtra("PUSH") && ((PushMessage) intent.getSerializableExtra("PUSH")).isNeedLogin());
        }
    }

    /**
     * Shows the tab, or opens the screen, that RaltavanNavigationButton's page number names.
     */
    private void openPage(int page) {
        switch (page) {
            case RaltavanNavigationButton.NAVIGATION_PAGE_MAP:
                showMap(MapSwitchFragment.SWITCH_MAP_FRAGMENT, false, ShopType.CUSTOM);
                break;
            // Chat needs a saved user with a non-empty ID. Without one, login opens with from_page
            // set to "chat_list_page".
            case RaltavanNavigationButton.NAVIGATION_PAGE_CHAT: {
                Intent intent = new Intent();
                User user = PropertyUtils.getUserInfo(this);
                if (user != null && !TextUtils.isEmpty(user.getUserID())) {
                    intent.setClass(this, ChatHistoryListActivity.class);
                } else {
                    intent.putExtra("from_page", "chat_list_page");
                    intent.setClass(this, LoginActivity.class);
                }
                startActivity(intent);
                break;
            }
            case RaltavanNavigationButton.NAVIGATION_PAGE_DESTINE:
                showTab(itineraryFragment);
                break;
            case RaltavanNavigationButton.NAVIGATION_PAGE_FIND:
                showTab(findFragment);
                break;
            case RaltavanNavigationButton.NAVIGATION_PAGE_ME:
                showTab(infoFragment);
                break;
            case RaltavanNavigationButton.NAVIGATION_PAGE_QR: {
                Intent intent = new Intent(this, ScanActivity.class);
                // The scanner receives the app's simplified flag.
                intent.putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED);
                startActivity(intent);
                break;
            }
            case RaltavanNavigationButton.NAVIGATION_PAGE_CLOAK_BUSINESS:
                showTab(cloakBusinessFragment);
                break;
            case RaltavanNavigationButton.NAVIGATION_PAGE_TRANSFER: {
                Intent intent = new Intent(this, TransitActivity.class);
                intent.putExtra("transitTypeKey", "1");
                startActivity(intent);
                break;
            }
            case RaltavanNavigationButton.NAVIGATION_PAGE_RATE:
                startActivity(new Intent(this, CurrencyExchangeActivity.class));
                break;
            // Any page number not listed falls back to the home tab.
            default:
                showTab(topFragment);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one fragment. The map button always opens the map child with the
        // custom shop type and no product.
        switch (v.getId()) {
            case R.id.tab_top:
                showTab(topFragment);
                break;
            case R.id.tab_map:
                showMap(MapSwitchFragment.SWITCH_MAP_FRAGMENT, false, ShopType.CUSTOM);
                break;
            case R.id.tab_itinerary:
                showTab(itineraryFragment);
                break;
            case R.id.tab_cloak:
                showTab(cloakBusinessFragment);
                break;
            case R.id.tab_find:
                showTab(findFragment);
                break;
            case R.id.tab_favorite:
                showTab(favoriteFragment);
                break;
            case R.id.tab_info:
                showTab(infoFragment);
                break;
            // Other views are ignored.
            default:
                break;
        }
    }

    @Override
    public void onTabChange(ChangeTabInfo info) {
        Class<? extends Fragment> target = info.getTarget();
        Bundle data = info.getData();
        if (target == MapSwitchFragment.class) {
            // No data or a MapFragment child selects the map view. RaltavanProductListFragment
            // selects the product list. Any other class selects the shop fragment.
            Class<?> child = data == null ? null : (Class<?>) data.getSerializable(MAP_CHILD_FRAGMENT);
            int index = child == null || MapFragment.class.equals(child) ? MapSwitchFragment.SWITCH_MAP_FRAGMENT
                    : RaltavanProductListFragment.class.equals(child) ? MapSwitchFragment.SWITCH_PRODUCT_LIST
                    : MapSwitchFragment.SWITCH_SHOP_FRAGMENT;
            // When data is present, the shop type is taken as is and is null if "shopType" is
            // absent. isShowProduct is false unless data sets it, since getBoolean defaults to
            // false.
            ShopType shopType = data == null ? ShopType.CUSTOM : (ShopType) data.getSerializable("shopType");
            showMap(index, data != null && data.getBoolean("isShowProduct"), shopType);
        } else if (target == ItineraryFragment.class) {
            showTab(itineraryFragment);
        } else if (target == CloakBusinessFragment.class) {
            showTab(cloakBusinessFragment);
        } else {
            showTab(topFragment);
        }
    }

    /**
     * The child is switched before the tab is shown, so the map tab appears on the requested
     * child.
     */
    private void showMap(int index, boolean isShowProduct, ShopType shopType) {
        mapSwitchFragment.switchChildFragment(index, true, isShowProduct, shopType, null, null);
        showTab(mapSwitchFragment);
    }

    /**
     * Top and itinerary keep their views and are hidden; the other tabs are detached and attached
     * again, so they rebuild their views and reload on entry.
     */
    private void showTab(Fragment target) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Example: pressing Find while on Find detaches and reattaches it in one transaction, so
        // it reloads. Pressing Top while on Top removes nothing and only shows it again.
        if (current != null && (current != target || !keepsView(target))) {
            // The outgoing fragment is hidden if it keeps its view; otherwise it is detached,
            // which destroys its view.
            if (keepsView(current)) {
                transaction.hide(current);
            } else {
                transaction.detach(current);
            }
        }
        // Every RaltavanBaseFragment target has its will-change flag set before it is shown.
        if (target instanceof RaltavanBaseFragment) {
            ((RaltavanBaseFragment) target).setFragmentWillChangeFlag(true);
        }
        // A fragment with no manager has never been added. It is added with its class name as tag,
        // and after that it is only shown or reattached.
        if (target.getFragmentManager() == null) {
            transaction.add(R.id.main_content, target, target.getClass().getName());
        } else if (keepsView(target)) {
            transaction.show(target);
        } else {
            transaction.attach(target);
        }
        // commitAllowingStateLoss lets a switch go through even after the state is saved, for
        // example when an intent arrives then. Such a change is left out of the saved state.
        transaction.commitAllowingStateLoss();
        current = target;
        for (int id : TAB_IDS) {
            findViewById(id).setSelected(false);
        }
        // Any fragment that matches none of the checks selects the info button.
        int selected = target == topFragment ? R.id.tab_top : target == mapSwitchFragment ? R.id.tab_map
                : target == itineraryFragment ? R.id.tab_itinerary : target == cloakBusinessFragment ? R.id.tab_cloak : target == findFragment ? R.id.tab_find
                : target == favoriteFragment ? R.id.tab_favorite : R.id.tab_info;
        findViewById(selected).setSelected(true);
        // Every switch brings the bar back, even if a scroll had hidden it.
        showBottomBar();
    }

    /**
     * Only these two are hidden and shown again; every other tab is detached.
     */
    private boolean keepsView(Fragment fragment) {
        return fragment == topFragment || fragment == itineraryFragment;
    }

    public void hideBottomBar() {
        // Slides the bar down by its own height over 200 ms. Only the translation changes, so the
        // bar keeps its space in the layout. If the bar has no height yet, nothing moves.
        bottomBar.animate().translationY(bottomBar.getHeight()).setDuration(200).start();
    }

    public void showBottomBar() {
        // Returns the bar to its laid-out position over the same 200 ms.
        bottomBar.animate().translationY(0).setDuration(200).start();
    }
}
