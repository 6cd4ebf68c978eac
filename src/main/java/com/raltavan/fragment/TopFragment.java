/*
 * Builds the home screen: it binds layout views by id, sizes the shortcut tiles and banner images,
 * and wires taps either to activities or to tab switches sent through an IChangeTab delegate.
 * Loading starts in initData, which checks the network and starts a GetTopFeatureThread. That
 * thread's IDataLaunch callbacks toggle the empty view and post the response to topFeatureHandler.
 * The handler calls refreshTopFeature on the main thread, which fills the area, feature, shop and
 * hot-area sections. Banner ads arrive through setTopAds and are turned into TopAdFragment pages
 * by showTopAdImg. Most taps record an event through trackerEvent, and area and banner taps also
 * send a log request.
 */
package com.raltavan.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvora.android.framework.convenient.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltavan.R;
import com.raltavan.activity.CalendarSelectActivity;
import com.raltavan.activity.ChatHistoryListActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.FeatureAreaSelectActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureListActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.NewOpenShopListActivity;
import com.raltavan.activity.QuickSearchActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.adapter.FeatureListAdapter;
import com.raltavan.adapter.NewFeatureAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.AdTop;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.TagFeature;
import com.raltavan.api.model.User;
import com.raltavan.api.request.AdvertisementClickRateRequest;
import com.raltavan.api.response.TopFeatureResponse;
import com.raltavan.api.response.TopSuggestItineraryResponse;
import com.raltavan.apithread.GetTopFeatureThread;
import com.raltavan.app.App;
import com.raltavan.callback.ChangeTabInfo;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IChangeTab;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.AddFeatureLogLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.GridViewUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ShopType;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.FeatureRecycleLinear;
import com.raltavan.views.NewMarkView;
import com.raltavan.zxing.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.utils.SystemTool;

import permission.util.PermissionsUtil;

/**
 * Views bound with click = true are the ones matched in widgetClick's switch; every other tappable
 * view gets a lambda listener in initData, showChoiceContent or refreshTopFeature.
 */
public class TopFragment extends RaltavanBaseFragment {

    /**
     * Read only by mHandler, which switches each mark between VISIBLE and INVISIBLE, so a hidden
     * mark still keeps its space in the layout.
     */
    private NewMarkView mSearchNewMark, mNewShopNewMark, mPopularityProductNewMark, mFeatureNewMark, mNotifyNewMark;

    /**
     * Filled through newFeatureAdapter; after each setDatas in refreshTopFeature, GridViewUtils
     * recomputes its height from its children.
     */
    @BindView(id = R.id.new_feature_grid)
    private GridView new_feature_grid;

    /**
     * Scrolling down hides MainActivity's bottom bar and scrolling up shows it again; emptyView
     * swaps with this view for the network-error and no-data states.
     */
    @BindView(id = R.id.topScrollView)
    private MyNaviScrollview topScrollView;
    /**
     * The seven shortcut tiles from here to fly_layout each get a width from setWidth and a lambda
     * click listener in initData.
     */
    @BindView(id = R.id.scan_layout)
    private LinearLayout scan_layout;
    @BindView(id = R.id.message_layout)
    private LinearLayout message_layout;
    @BindView(id = R.id.clock_layout)
    private LinearLayout clock_layout;
    @BindView(id = R.id.bus_layout)
    private LinearLayout bus_layout;
    @BindView(id = R.id.trans_layout)
    private LinearLayout trans_layout;
    @BindView(id = R.id.itinerary_layout)
    private LinearLayout itinerary_layout;
    @BindView(id = R.id.fly_layout)
    private LinearLayout fly_layout;

    //特色content
    @BindView(id = R.id.top_special_content)
    private LinearLayout top_special_content;
    /**
     * Rebuilt on every refresh with at most three shop items.
     */
    @BindView(id = R.id.top_shops_content)
    private LinearLayout top_shops_content;
    /**
     * Hidden in initData and shown, together with new_shop_line, by showNewShop once a response
     * carries a shop list.
     */
    @BindView(id = R.id.top_new_shop_content)
    private LinearLayout top_new_shop_content;
    /**
     * Shown, together with hot_area_line, by showHotArea once a response carries a non-null
     * featureAreas list.
     */
    @BindView(id = R.id.top_hot_area_content)
    private LinearLayout top_hot_area_content;
    @BindView(id = R.id.special_line)
    private View special_line;
    @BindView(id = R.id.new_shop_line)
    private View new_shop_line;
    //hot area line
    @BindView(id = R.id.hot_area_line)
    private View hot_area_line;

    //繁體字组建的容器
    @BindView(id = R.id.bew_zh_tw_content)
    private LinearLayout bew_zh_tw_content;
    /**
     * The _tw buttons share widgetClick cases with btn_eat, btn_play and btn_buy, so both rows act
     * the same; displayZhTwView shows only one of the two rows.
     */
    @BindView(click = true, id = R.id.btn_eat_tw)
    private Button btn_eat_tw;
    @BindView(click = true, id = R.id.btn_play_tw)
    private Button btn_play_tw;
    @BindView(click = true, id = R.id.btn_buy_tw)
    private Button btn_buy_tw;

    //简体字组建容器
    @BindView(id = R.id.bew_zh_content)
    private LinearLayout bew_zh_content;
    @BindView(click = true, id = R.id.btn_buy)
    private Button btn_buy;
    @BindView(click = true, id = R.id.btn_play)
    private Button btn_play;
    @BindView(click = true, id = R.id.btn_eat)
    private Button btn_eat;

    //选择区域
    @BindView(id = R.id.choice_area_content)
    private LinearLayout choice_area_content;
    /**
     * Alternates with choice_area_content: showAreaTextContent shows this container and
     * showChoiceContent shows the other, while isShowAreaText records which one is current.
     */
    @BindView(id = R.id.area_name_text_content)
    private LinearLayout area_name_text_content;
    //定位想区域
    @BindView(id = R.id.area_name_content)
    private LinearLayout area_name_content;
    @BindView(id = R.id.area_name)
    private TextView area_name;
    @BindView(id = R.id.area_name_en)
    private TextView area_name_en;

    /**
     * Opens FeatureFolderActivity for a fixed feature id that is set in initData.
     */
    @BindView(id = R.id.coupon_id)
    private Button coupon_id;
    @BindView(id = R.id.eventListButton)
    private Button eventListButton;

    //新区域layout
    @BindView(id = R.id.feature_area_linear)
    private LinearLayout feature_area_linear;
    //一级区域
    @BindView(id = R.id.btn_feature)
    private ImageView featureBtn;
    /**
     * Placeholder for the banner; showTopAdImg hides it and makes it visible again if building the
     * banner throws.
     */
    @BindView(click = true, id = R.id.default_img)
    private ImageView default_img;
    //二级区域
    @BindView(id = R.id.image_content)
    private LinearLayout image_content;
    //新店舗
    @BindView(click = true, id = R.id.btn_new_shop)
    private Button newShopBtn;

    @BindView(click = true, id = R.id.btn_func_search)
    private Button btn_func_search;

    @BindView(id = R.id.ad_content)
    private LinearLayout ad_content;

    @BindView(id = R.id.ad_line)
    private View ad_line;

    /**
     * Holds one FeatureRecycleLinear per TagFeature; addFeatureRecycleFlag limits the build to the
     * first refresh that carries tags.
     */
    @BindView(id = R.id.feature_list_linear)
    private LinearLayout frature_linear;

    @BindView(click = true, id = R.id.chat_btn)
    private ImageView chat_btn;

    @BindView(click = true, id = R.id.scan_btn)
    private ImageView scan_btn;

    @BindView(id = R.id.top_trip_recycle)
    private RecyclerView top_trip_recycle;

    /**
     * 空页面
     */
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;

    @BindView(id = R.id.top_feature_button)
    private Button top_feature_button;

    @BindView(id = R.id.feature_id)
    private Button feature_id;

    @BindView(id = R.id.top_itinerary_button)
    private Button top_itinerary_button;

    /**
     * Set to GONE at the start of every refreshTopFeature call and never shown in this class.
     */
    @BindView(id = R.id.top_itinerary_ll)
    private LinearLayout top_itinerary_ll;

    @BindView(id = R.id.top_root)
    private FrameLayout rootView;
    //热门区域
    @BindView(id = R.id.feature_areas)
    private LinearLayout feature_areas;

    /**
     * Last fragment whose view was inflated. It is set in inflaterView, so getInstance returns
     * null before any inflation, and a newer instance replaces an older one.
     */
    private static TopFragment instance;

    public TopFragment() {

    }

    /**
     * The system recreates fragments through the no-argument constructor, which drops this
     * listener; setOnGetDataListener can assign it again.
     */
    @SuppressLint("ValidFragment")
    public TopFragment(OnGetDataListener listener) {
        this.onGetDataListener = listener;
    }

    public void setOnGetDataListener(OnGetDataListener listener) {
        this.onGetDataListener = listener;
    }

    /**
     * The show/hide helpers below flip a section and, where the section has one, its divider line
     * together, so the two never disagree.
     */
    private void hideNewShop() {
        new_shop_line.setVisibility(View.GONE);
        top_new_shop_content.setVisibility(View.GONE);

    }

    private void showNewShop() {
        new_shop_line.setVisibility(View.VISIBLE);
        top_new_shop_content.setVisibility(View.VISIBLE);
    }

    private void hideHotArea() {
        hot_area_line.setVisibility(View.GONE);
        top_hot_area_content.setVisibility(View.GONE);
    }

    private void showHotArea() {
        hot_area_line.setVisibility(View.VISIBLE);
        top_hot_area_content.setVisibility(View.VISIBLE);
    }

    private void hideSpecial() {
        top_special_content.setVisibility(View.GONE);
    }

    private void showSpecial() {
        top_special_content.setVisibility(View.VISIBLE);
    }


    /**
     * Receives the requests built in changeTabClass; while it is null, every tab-switching tap
     * does nothing.
     */
    private IChangeTab delegate;

    public IChangeTab getDelegate() {
        return delegate;
    }

    public void setDelegate(IChangeTab delegate) {
        this.delegate = delegate;
    }

    /**
     * Inflates the layout without a parent, gives clock_layout a layout weight of 300, and records
     * this fragment in the static instance before returning the view.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.top_layout_new, null);
        clock_layout = (LinearLayout) view.findViewById(R.id.clock_layout);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) clock_layout.getLayoutParams();
        p.weight = 300.0F;
        clock_layout.setLayoutParams(p);
        instance = this;
        return view;
    }

    public static TopFragment getInstance() {
        return instance;
    }


    /**
     * Banner pager hosted by the activity and looked up through the framework FragmentManager;
     * showTopAdImg hands it the image views and the ads.
     */
    private TopAdFragment adFragment;
    /**
     * The four session values below are captured only in initWidget, and userId, token and
     * location are sent with every area log written in refreshTopFeature.
     */
    private User user;
    private String userId;
    private String token;
    private String location;

    /**
     * Caches the host activity, the banner fragment and the session values. userId stays an empty
     * string when PropertyUtils returns no user.
     */
    @Override
    @SuppressLint("NewApi")
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = getActivity();
        adFragment = (TopAdFragment) aty.getFragmentManager().findFragmentById(R.id.ad_viewpager_content);
        user = PropertyUtils.getUserInfo(aty);
        userId = "";
        if (user != null) {
            userId = user.getUserID();
        }
        token = ((App) aty.getApplication()).getToken();
        // Uses the activity field set in onAttach, which runs before the view is created.
        SharedPreferences sharedPreferences = activity.getSharedPreferences(GoogleMapUtil.SHARED_PREFERENCES_LOCATION,
                Context.MODE_PRIVATE);
        // Joins the stored latitude and longitude with a comma. If a key is absent, getString
        // returns null and the text "null" takes its place, for example "null,null".
        location = sharedPreferences.getString("Latitude", null) + "," + sharedPreferences.getString("Longitude", null);

    }

    /**
     * Sets up the screen and starts the top-feature load. A tap on the error view calls this
     * method again, which rebuilds the adapter, the listeners and the loader thread.
     */
    @Override
    protected void initData() {
        super.initData();

        // Offline: shows the network-error view in place of the scroll view and returns before the
        // listener, the sizing or the load runs.
        if (!SystemTool.isCheckNet(getActivity())) {
            activity.runOnUiThread(() -> emptyView.showAndHold(EmptyMessageView.Type.NetworkError, topScrollView));
            return;
        }
        // Lets the host react, for example to fetch banner ads that arrive through setTopAds.
        if (onGetDataListener != null) {
            onGetDataListener.onGetData();
        }
        // Each tile gets the same width, so the seven tiles line up in equal columns; see setWidth
        // for the arithmetic.
        setWidth(clock_layout);
        setWidth(bus_layout);
        setWidth(trans_layout);
        setWidth(scan_layout);
        setWidth(message_layout);
        setWidth(itinerary_layout);
        setWidth(fly_layout);

        // init view data.
        displayZhTwView();
        // Sections start hidden so no empty block shows before data arrives; refreshTopFeature
        // shows each section only when its list is present.
        hideSpecial();
        hideHotArea();
        hideNewShop();
        hideFeatureTwo();

        // Sizes the banner slot and the main area image before any image loads into them.
        setImageViewStyle();

        // The listener removes itself on the first layout pass and does no other work.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        topScrollView.setScrollViewListener(new ScrollViewListener() {

            public void onScrollStop(ScrollView scrollView) {

            }

            public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {
                // t is the new vertical offset and oldt the previous one. A scroll from oldt 100
                // to t 140 gives 40, which hides the bar; a change of zero or less shows it.
                if (t - oldt > 0) {
                    //向下滚动
                    MainActivity.getInstance().hideBottomBar();
                } else {//向上滚动
                    MainActivity.getInstance().showBottomBar();
                }
            }
        });

        // Same as the listener in showChoiceContent, plus the top_areaSelect event. It reloads the
        // stored JSON area list, when one exists, so the selection screen gets the latest saved
        // areas even if refreshTopFeature has not run in this session.
        area_name_content.setOnClickListener(v -> {
            String areasAll = SharedPreferencesUtil.getFromFile(aty, FEATURE_AREA_ALL);
            if (!TextUtils.isEmpty(areasAll)) {
                Type type = new TypeToken<ArrayList<FeatureAreaModel>>() {
                }.getType();
                featureAreasAll = new Gson().fromJson(areasAll, type);
            }
            Intent intent = new Intent();
            intent.setClass(aty, FeatureAreaSelectActivity.class);
            intent.putParcelableArrayListExtra(FeatureAreaSelectActivity.INTENT_KEY_SELECT_AREA_MODELS, featureAreasAll);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Area-choice/Top/");
            ActivityUtils.skipActivity(aty, intent);
            trackerEvent("top_areaSelect", "tap", null);
        });

        // The adapter starts with the empty features list; refreshTopFeature later replaces both
        // the field and the adapter data.
        newFeatureAdapter = new NewFeatureAdapter(aty, features);
        new_feature_grid.setAdapter(newFeatureAdapter);
        newFeatureAdapter.setOnNewFeatureListener(onNewFeatureListener);
        // Tag-feature rows built in refreshTopFeature use the same listener, so clicks there
        // update this adapter's category.
        featureListAdapter.setOnNewFeatureListener(onNewFeatureListener2);
        // The thread reports through topFeatureDataLaunch; its callbacks must run after the views
        // are bound because they touch emptyView and the sections.
        getTopFeatureThread = new GetTopFeatureThread(activity, null);
        getTopFeatureThread.setiDataLaunch(topFeatureDataLaunch);
        getTopFeatureThread.start();

        // Same destination and screen extra as top_feature_button, which refreshTopFeature wires
        // only after data arrives.
        feature_id.setOnClickListener(v -> {
            Intent intent = new Intent(aty, FeatureListActivity.class);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/FeatureList/TOP/FeatureList/");
            ActivityUtils.skipActivity(aty, intent);
            trackerEvent("top_featureList", "tap", null);
        });

        //优惠列表按钮
        coupon_id.setOnClickListener(v -> {
            Intent intent = new Intent(aty, FeatureFolderActivity.class);
            // Only the feature id is filled in before the object is passed as the FEATURE extra.
            Feature feature = new Feature();
            feature.setFeatureId(Integer.valueOf("237"));
            intent.putExtra("FEATURE", feature);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/CouponList/TOP/");

            ActivityUtils.skipActivity(aty, intent);
            trackerEvent("top_coupon", "tap", null);
        });

        //活动列表按钮
        eventListButton.setOnClickListener(v -> {
            Intent intent = new Intent(aty, EventListActivity.class);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/EventList/TOP/");
            ActivityUtils.skipActivity(aty, intent);
            trackerEvent("top_event", "tap", null);
        });


        // Asks the delegate for the ItineraryFragment tab; any exception is printed and the tap
        // then does nothing.
        itinerary_layout.setOnClickListener(v -> {
            try {
                changeTabClass(null, ItineraryFragment.class, ItineraryFragment.class, true, true, ShopType.BUY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // 机票
        fly_layout.setOnClickListener(v -> {
            trackerEvent("find_ticket", "tap", null);
            // The URL, the title and the screen name all come from resources or literals here, so
            // changing the target needs no other code.
            Intent intent = new Intent(aty, CommonWebViewActivity.class);
            intent.putExtra("WebURL", getResources().getString(
                    R.string.service_flight_url));
            intent.putExtra("WebURLName", getResources().getString(
                    R.string.service_flight_title));
            intent.putExtra("GAName", "/Webview/FlightTicket/");
            ActivityUtils.skipActivity(aty, intent);
        });

        // Requests the CloakBusinessFragment tab; any exception skips the top_ecbo event and is
        // swallowed without a trace.
        clock_layout.setOnClickListener(v -> {
            try {
                changeTabClass(null, CloakBusinessFragment.class, CloakBusinessFragment.class, true, true, ShopType.BUY);
                trackerEvent("top_ecbo", "tap", null);
            } catch (Exception e) {
            }

        });

        bus_layout.setOnClickListener(v -> {
            trackerEvent("top_transfer", "tap", null);
            Intent intent = new Intent(aty, TransitActivity.class);
            // The transit screen receives its type as the string "1", not an int.
            intent.putExtra("transitTypeKey", "1");
            ActivityUtils.skipActivity(aty, intent);
        });

        trans_layout.setOnClickListener(v -> {
            trackerEvent("top_rate", "tap", null);
            ActivityUtils.skipActivity(aty, new Intent(aty, CurrencyExchangeActivity.class));
        });

        scan_layout.setOnClickListener(v -> {
            // The event and the scan screen happen only when the camera permission check returns
            // true; scan_btn in widgetClick records its events before the check.
            if (PermissionsUtil.checkSelfPermission(activity, Manifest.permission.CAMERA, 0)) {
                trackerEvent("top_scan2", "tap", null);
                jump2QR();
            }
        });
        message_layout.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Reads the user again instead of the cached field, so a login made after initWidget
            // counts. A user with an empty id is treated as logged out and sent to LoginActivity
            // with from_page set.
            User user = PropertyUtils.getUserInfo(aty);
            if (user != null && !TextUtils.isEmpty(user.getUserID())) {
                intent.setClass(getActivity(), ChatHistoryListActivity.class);
            } else {
                intent.putExtra("from_page", "chat_list_page");
                intent.setClass(getActivity(), LoginActivity.class);
            }
            trackerEvent("top_chat2", "tap", null);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Chat-his/Top/");
            ActivityUtils.skipActivity(aty, intent);
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the ad count through Logger.e.
        Logger.e(this.topAds.size());
        // Builds the banner only while no build has succeeded yet and some ads are present, which
        // covers ads set through setTopAds before the fragment resumed.
        if (!topAdDsped) {
            if (topAds != null && topAds.size() > 0) showTopAdImg();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GAParamModel model = MyNaviGAUtils.getGAUserParams(getActivity());
        trackerCustomDimension("/Top/", model);
        if (isShowAreaText) {
            showAreaTextContent();
        } else {
            showChoiceContent();
        }

    }

    /**
     * Stores the list only; the banner is built on the next onResume or when mHandler receives
     * HANDLER_TOP_AD_IMG_SHOW.
     */
    public void setTopAds(List<AdTop> topAds) {
        this.topAds = topAds;
    }

    public void setSettingEntity(SettingsEntity settingEntity) {
        this.settingEntity = settingEntity;
    }

    /**
     * Builds one image view per ad plus one copy at each end. With three ads A0, A1 and A2, views
     * becomes [A2, A0, A1, A2, A0], five entries. Each view loads its image through a new
     * KJBitmap, with loading_image as the placeholder.
     */
    private void showTopAdImg() {
        try {
            default_img.setVisibility(View.GONE);
            views.clear();
            loadingBitmap = BitmapFactory.decodeResource(aty.getResources(),R.drawable.loading_image);
            // last ad first and first ad last, so the pager can cycle
            ImageView imageView = (ImageView) LayoutInflater.from(aty)
                    .inflate(R.layout.view_adimg, null);
            kjb = CommonUtil.makeKJBitmap(aty);
            kjb.display(imageView, topAds.get(topAds.size() - 1).getImage(), loadingBitmap);
            views.add(imageView);
            for (int index = 0; index < topAds.size(); index++) {
                ImageView image = (ImageView) LayoutInflater.from(aty)
                        .inflate(R.layout.view_adimg, null);
                kjb = CommonUtil.makeKJBitmap(aty);
                kjb.display(image, topAds.get(index).getImage(), loadingBitmap);
                views.add(image);
            }

            imageView = (ImageView) LayoutInflater.from(aty)
                    .inflate(R.layout.view_adimg, null);
            kjb = CommonUtil.makeKJBitmap(aty);
            kjb.display(imageView, topAds.get(0).getImage(), loadingBitmap);
            views.add(imageView);
            // Cycling and automatic turning are switched on only with two or more ads, so a single
            // banner stays still.
            if (topAds.size() > 1) {
                adFragment.setCycle(true);
            }
            adFragment.setData(views, topAds, mAdViewListener);
            if (topAds.size() > 1) {
                adFragment.setWheel(true);
            }
            // Passes 3000 to the pager's timer and centres its indicator.
            adFragment.setTime(3000);
            adFragment.setIndicatorCenter();
            // Marks the build as done, so onResume does not rebuild it; the catch below clears the
            // flag so a later resume tries again.
            topAdDsped = true;
        } catch (Exception e) {
            topAdDsped = false;
            default_img.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Packs the child fragment class, the isShowProduct flag and the shopType into a Bundle under
     * the keys the delegate reads, then wraps it with the target tab class. tabInfo is not read.
     */
    private void changeTabClass(ChangeTabInfo tabInfo, Class<? extends Fragment> targetTab,
                                Class<? extends RaltavanBaseFragment> childFragment, boolean isShowMap, boolean isShowProduct, ShopType shopType) {
        if (delegate == null)
            return;
        Bundle info = new Bundle();
        info.putSerializable(MainActivity.MAP_CHILD_FRAGMENT, childFragment);
        info.putBoolean("isShowProduct", isShowProduct);
        info.putSerializable("shopType", shopType);
        ChangeTabInfo changeTabInfo = new ChangeTabInfo();
        changeTabInfo.setTarget(targetTab);
        changeTabInfo.setData(info);
        delegate.onTabChange(changeTabInfo);
        // Written after every delegated tab change, even when the target is not a shop list.
        SharedPreferencesUtil.saveToFile(getActivity(), "has_new_shop", "no");
    }

    /**
     * Handles the views bound with click = true. An exception that escapes any case is caught at
     * the bottom and shows the AE0005 string as a toast.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void widgetClick(View view) {
        super.widgetClick(view);
        try {
            switch (view.getId()) {
                case R.id.btn_buy:
                case R.id.btn_buy_tw:
                    try {
                        // Shopping is the only category that opens the map with isShowProduct
                        // true; playing and eating pass false with their own ShopType.
                        changeTabClass(null, MapSwitchFragment.class, MapShopListFragment.class, true, true, ShopType.BUY);
                        tracker("/Product-list/Top-shopping/");
                    } catch (Exception e) {
                    }
                    trackerEvent("top_shopping", "tap", null);
                    break;
                case R.id.btn_play:
                case R.id.btn_play_tw:
                    try {
                        changeTabClass(null, MapSwitchFragment.class, MapShopListFragment.class, true, false, ShopType.PLAY);
                    } catch (Exception e) {
                    }
                    trackerEvent("top_playing", "tap", null);
                    break;
                case R.id.btn_eat:
                case R.id.btn_eat_tw:
                    try {
                        changeTabClass(null, MapSwitchFragment.class, MapShopListFragment.class, true, false, ShopType.EAT);

                    } catch (Exception e) {
                    }
                    trackerEvent("top_eating", "tap", null);
                    break;
                // Records three screens or events for one tap: /Search/, top_search and
                // /Search/Top/.
                case R.id.btn_func_search:
                    Intent intent = new Intent(aty, QuickSearchActivity.class);
                    ActivityUtils.skipActivity(aty, intent);
                    tracker("/Search/");
                    trackerEvent("top_search", "tap", null);
                    tracker("/Search/Top/");
                    break;
                // Passes the feature id as the string "19" and clears the has_new_open_shop
                // preference before tracking.
                case R.id.btn_new_shop: {
                    Intent shoplistIntent = new Intent();
                    shoplistIntent.putExtra("FEATUREID", "19");
                    shoplistIntent.setClass(aty, NewOpenShopListActivity.class);
                    ActivityUtils.skipActivity(aty, shoplistIntent);
                    SharedPreferencesUtil.saveToFile(getActivity(), "has_new_open_shop", "no");
                    tracker("/Top/shoplist/");
                    trackerEvent("top_shoplist", "tap", null);
                    break;
                }
                case R.id.chat_btn: {
                    Intent chatIntent = new Intent();
                    User user = PropertyUtils.getUserInfo(aty);
                    // Same login rule as the message tile in initData, but it records top_chat
                    // instead of top_chat2.
                    if (user != null && !TextUtils.isEmpty(user.getUserID())) {
                        chatIntent.setClass(getActivity(), ChatHistoryListActivity.class);
                    } else {
                        chatIntent.putExtra("from_page", "chat_list_page");
                        chatIntent.setClass(getActivity(), LoginActivity.class);
                    }
                    trackerEvent("top_chat", "tap", null);
                    chatIntent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Chat-his/Top/");
                    ActivityUtils.skipActivity(aty, chatIntent);
                    break;
                }
                case R.id.scan_btn:
                    // Records the QR screens and the event before the permission check, so they
                    // are logged even when the camera permission is denied.
                    trackerCustomDimension("/QR/", null);
                    trackerCustomDimension("/QR/Top/", null);
                    trackerEvent("top_scan", "tap", null);
                    if (PermissionsUtil.checkSelfPermission(activity, Manifest.permission.CAMERA, 0)) {
                        jump2QR();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ToastUtils mToastUtil = new ToastUtils(getActivity());
            mToastUtil.show(R.string.AE0005);
        }
    }

    /**
     * Two separate checks, so one result can meet both.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 switches to the itinerary tab.
        if (resultCode == 1) {
            try {
                changeTabClass(null, ItineraryFragment.class, ItineraryFragment.class, true, true, ShopType.BUY);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A selected date arrives under the start-date key if that extra exists; otherwise the
        // end-date key is read. The chosen date string is shown as a toast.
        if (resultCode == CalendarSelectActivity.RESULT_DATE_SELECTED) {
            String gotDate;
            String key = CalendarSelectActivity.INTENT_KEY_END_DATE;
            if (data.getStringExtra(CalendarSelectActivity.INTENT_KEY_START_DATE) != null) {
                key = CalendarSelectActivity.INTENT_KEY_START_DATE;
            }
            gotDate = data.getStringExtra(key);
            ToastUtil.showToast(aty, gotDate);
        }
    }

    /**
     * Passes the script flag App.IS_SIMPLIFIED so the scan screen can pick its mode.
     */
    public void jump2QR() {
        Intent intent = new Intent(getActivity(), ScanActivity.class);
        intent.putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED);
        ActivityUtils.skipActivity(aty, intent);
    }

    /**
     * Values for msg.what in mHandler; SEARCH, NOTIFY and FUNC_BTN_INFO_SHOW have no case there
     * and fall to default.
     */
    public static final int HANDLER_NEW_MARK_SEARCH = 0;
    public static final int HANDLER_NEW_MARK_NEW_SHOP = 1;
    public static final int HANDLER_NEW_MARK_POPULARITY_PRODUCT = 2;
    public static final int HANDLER_NEW_MARK_NOTIFY = 3;
    public static final int HANDLER_NEW_MARK_FEATURE = 4;
    public static final int HANDLER_TOP_AD_IMG_SHOW = 5;
    public static final int HANDLER_TOP_FUNC_BTN_INFO_SHOW = 6;
    /**
     * Values for msg.arg1, not msg.what, so HIDE having the same value as NEW_SHOP causes no
     * clash.
     */
    public static final int HANDLER_NEW_MARK_HIDE = 1;
    public static final int HANDLER_NEW_MARK_SHOW = 0;

    private Message msg = new Message();
    private boolean isNewMarkLayout = false;

    /**
     * True once showTopAdImg has finished without an exception.
     */
    private boolean topAdDsped = false;

    /**
     * Preference key for the JSON copy of the full area list. refreshTopFeature writes it and both
     * area-selection listeners read it back.
     */
    public static final String FEATURE_AREA_ALL = "FEATURE_AREA_ALL";
    public static final int FEATURE_AREA_ALL_REQUEST_CODE = 9;
    /**
     * Replaced by the response list or by the decoded JSON. A response without that list leaves
     * null here, and null is then passed to the selection screen unless saved JSON exists.
     */
    private ArrayList<FeatureAreaModel> featureAreasAll = new ArrayList<>();

    /**
     * Starts empty and is replaced by the response's list, which may be null.
     */
    private List<Feature> features = new ArrayList<>();
    private NewFeatureAdapter newFeatureAdapter;
    private Bitmap loadingBitmap;
    private KJBitmap kjb;
    private Activity activity;
    private List<ImageView> views = new ArrayList<>();
    private List<AdTop> topAds = new ArrayList<>();

    /**
     * Set after the first non-empty tag list is rendered; later refreshes keep the old rows even
     * if the tags change.
     */
    private boolean addFeatureRecycleFlag = false;
    private boolean addFeatureAreaFlag = false;
    private Activity aty;
    private GetTopFeatureThread getTopFeatureThread;
    /**
     * True while the area name header is shown; onStart and refreshTopFeature read it.
     */
    private boolean isShowAreaText = false;
    private SettingsEntity settingEntity;
    /**
     * Called in initData only when the network check passes.
     */
    public OnGetDataListener onGetDataListener;

    private String[] imageUrls = new String[]{
            "http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
            "http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
            "http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
            "http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
            "http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg"};


    /**
     * Records the tap with a label of id, title and template flag, for example "12,Title,3", then
     * sets the adapter's category from the template flag. Detail and folder set their own paths;
     * shop, product and any other value leave it unchanged.
     */
    NewFeatureAdapter.OnNewFeatureListener onNewFeatureListener = new NewFeatureAdapter.OnNewFeatureListener() {

        @Override
        public void OnNewFeatureClick(Feature feature) {
            trackerEvent("top_feature", "tap", feature.getFeatureId() + "," + feature.getFeatureTitle() + "," + feature.getTemplateFlg());
            // Integer.valueOf needs a numeric template flag string.
            int templateFlag = Integer.valueOf(feature.getTemplateFlg());
            switch (templateFlag) {
                case Constants.TYPE_FEATURE_SHOP:
                case Constants.TYPE_FEATURE_PRODUCT:
                    break;
                case Constants.TYPE_FEATURE_DETAIL:
                    newFeatureAdapter.setGaCategory("/Article/Top/");
                    break;
                case Constants.TYPE_FEATURE_FOLDER:
                    newFeatureAdapter.setGaCategory("/Folder/Top/");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gets onNewFeatureListener2 in initData; that listener keeps its category current.
     */
    FeatureListAdapter featureListAdapter = new FeatureListAdapter(aty);
    /**
     * Same logic as onNewFeatureListener, but it updates featureListAdapter and serves the
     * FeatureRecycleLinear rows.
     */
    NewFeatureAdapter.OnNewFeatureListener onNewFeatureListener2 = new NewFeatureAdapter.OnNewFeatureListener() {

        @Override
        public void OnNewFeatureClick(Feature feature) {
            trackerEvent("top_feature", "tap", feature.getFeatureId() + "," + feature.getFeatureTitle() + "," + feature.getTemplateFlg());

            int templateFlag = Integer.valueOf(feature.getTemplateFlg());
            switch (templateFlag) {
                case Constants.TYPE_FEATURE_SHOP:
                case Constants.TYPE_FEATURE_PRODUCT:
                    break;
                case Constants.TYPE_FEATURE_DETAIL:
                    featureListAdapter.setGaCategory("/Article/Top/");
                    break;
                case Constants.TYPE_FEATURE_FOLDER:
                    featureListAdapter.setGaCategory("/Folder/Top/");
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Overrides dispatchMessage, which Handler calls for every message, so the cases run directly
     * without going through handleMessage. It runs on the looper of the thread that created the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_NEW_MARK_NEW_SHOP:
                    // arg1 equal to HANDLER_NEW_MARK_SHOW makes the mark visible; any other value
                    // makes it INVISIBLE.
                    if (msg.arg1 == HANDLER_NEW_MARK_SHOW) {
                        mNewShopNewMark.setVisibility(View.VISIBLE);
                    } else {
                        mNewShopNewMark.setVisibility(View.INVISIBLE);
                    }
                    break;
                case HANDLER_NEW_MARK_POPULARITY_PRODUCT:
                    if (msg.arg1 == HANDLER_NEW_MARK_SHOW) {
                        mPopularityProductNewMark.setVisibility(View.VISIBLE);
                    } else {
                        mPopularityProductNewMark.setVisibility(View.INVISIBLE);
                    }
                    break;
                case HANDLER_NEW_MARK_FEATURE:
                    if (msg.arg1 == HANDLER_NEW_MARK_SHOW) {
                        mFeatureNewMark.setVisibility(View.VISIBLE);
                    } else {
                        mFeatureNewMark.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Lets other code trigger a banner build on this handler's thread, for example
                // after ads arrive in the background.
                case HANDLER_TOP_AD_IMG_SHOW:
                    showTopAdImg();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Handles banner taps. It records the tap, builds an intent carrying the ad, adds feature
     * extras for ad type 6, opens the target through PremiumJumpLoginUtils, and logs the click on
     * a background thread. Any exception inside it is swallowed, and the steps after the failing
     * one are skipped.
     */
    private TopAdFragment.AdViewListener mAdViewListener = new TopAdFragment.AdViewListener() {

        @Override
        public void onImageClick(AdTop ad, int position, View v) {
            try {
                if (ad != null) {
                    // Label is id, feature title and ad type joined by commas, for example
                    // "5,Title,6".
                    String label = String.format("%1$s,%2$s,%3$s", ad.getAdId(), ad.getFeatureTitle(), ad.getAdType());
                    trackerEvent("top_banner", "tap", label);
                }
                Intent intent = new Intent();
                intent.putExtra("AD", ad);
                if (ad != null) {
                    // Ad type 6 builds a Feature from the ad's target id. The template flag then
                    // picks the screen extra: detail sends the Feature, folder replaces it with a
                    // GAParamModel holding the same id, and shop or product keep the Feature set
                    // just above.
                    if (6 == Integer.valueOf(ad.getAdType())) {
                        Feature feature = new Feature();
                        feature.setFeatureId(Integer.valueOf(ad.getTargetId()));
                        intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
                        int templateFlg = Integer.parseInt(ad.getTemplateFlg());
                        switch (templateFlg) {
                            case Constants.TYPE_FEATURE_SHOP:
                                break;
                            case Constants.TYPE_FEATURE_PRODUCT:
                                break;
                            case Constants.TYPE_FEATURE_DETAIL:
                                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Article/Top-Banner/");
                                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, feature);
                                break;
                            case Constants.TYPE_FEATURE_FOLDER:
                                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Folder/Top-Banner/");
                                GAParamModel model = new GAParamModel();
                                model.setId(feature.getFeatureId() + "");
                                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, model);
                                break;
                            default:
                                break;
                        }
                    }
                }
                // isMustLogin turns the ad's premium flag into the login requirement. The click
                // log starts only after the jump call returns normally.
                PremiumJumpLoginUtils.exeJump(intent, aty, PremiumJumpLoginUtils.isMustLogin(ad.getPremiumFlg()));
                new TopADLogSend(ad.getAdId()).start();
            } catch (Exception e) {
            }
        }

    };

    /**
     * Posts one advertisement click-rate request per tap off the main thread; a failure is printed
     * and not retried.
     */
    private class TopADLogSend extends Thread {
        private int ADId;

        public TopADLogSend(int ADId) {
            this.ADId = ADId;
        }


        @Override
        public void run() {
            try {
                // Uses getUserToken, while initWidget caches getToken; the two are separate values
                // on App.
                String token = ((App) aty.getApplication()).getUserToken();
                AdvertisementClickRateRequest request = new AdvertisementClickRateRequest();
                request.setToken(token);
                request.setAdId(ADId);
                // The top flag "1" is sent with every request from this class.
                request.setTopFlag("1");
                DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Moves loader results onto the main thread. Only what 0 carries a ResponseInfo with the
     * feature data in getData and the itinerary data in getUserData; other codes are not handled
     * here.
     */
    @SuppressLint("HandlerLeak")
    public Handler topFeatureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ResponseInfo responseInfo = (ResponseInfo) msg.obj;
                TopFeatureResponse topFeatureResponse = (TopFeatureResponse) responseInfo.getData();
                TopSuggestItineraryResponse topSuggestItineraryResponse = (TopSuggestItineraryResponse) responseInfo.getUserData();
                refreshTopFeature(topFeatureResponse, topSuggestItineraryResponse);
            }
        }

    };
    /**
     * Callbacks from GetTopFeatureThread. Each one switches emptyView through runOnUiThread before
     * any UI change; data is then forwarded to topFeatureHandler.
     */
    public IDataLaunch topFeatureDataLaunch = new IDataLaunch() {
        @Override
        public void launchData(ResponseInfo obj) {
            // Shows the scroll view again before the data is posted, so the sections appear as
            // refreshTopFeature fills them.
            activity.runOnUiThread(() -> emptyView.holdAndShow(topScrollView));
            Message msg = topFeatureHandler.obtainMessage();
            msg.what = 0;
            msg.obj = obj;
            msg.sendToTarget();
        }

        @Override
        public void launchNoData() {
            // Uses getActivity() instead of the activity field, so it depends on the fragment
            // still being attached.
            getActivity().runOnUiThread(() ->
                    emptyView.showAndHold(EmptyMessageView.Type.NoData, topScrollView)
            );
        }

        @Override
        public void launchDataError(ErrorInfo obj) {
            activity.runOnUiThread(() -> {
                emptyView.showAndHold(EmptyMessageView.Type.NetworkError, topScrollView);
                // Makes the error view a retry button: a tap runs initData again, which repeats
                // the network check and restarts the loader.
                emptyView.setOnClickListener(view -> initData());
            });
            // Sends the error's throwable with what 1; topFeatureHandler only refreshes on what 0.
            Message msg = topFeatureHandler.obtainMessage();
            msg.what = 1;
            msg.obj = obj.getThrowable();
            msg.sendToTarget();
        }
    };

    /**
     * Redraws every section from one response; a null response leaves every local list null. The
     * second parameter is not read, and shops come from topFeatureResponse.getShops(). Each
     * section is rebuilt only when its list is non-null, except that the special section also
     * depends on the tag list.
     */
    public void refreshTopFeature(TopFeatureResponse topFeatureResponse, final TopSuggestItineraryResponse suggestItineraryResponse) {
        List<FeatureAreaModel> featureAreaOnes = null;
        List<FeatureAreaModel> featureAreaTwos = null;
        List<FeatureAreaModel> featureAreas = null;
        List<TagFeature> tagFeatureInfo = null;
        List<Shop> suggestItinerarys = null;
        if (topFeatureResponse != null) {
            featureAreaOnes = topFeatureResponse.getFeatureAreaOnes();
            featureAreaTwos = topFeatureResponse.getFeatureAreaTwos();
            featureAreas = topFeatureResponse.getFeatureAreas();
            tagFeatureInfo = topFeatureResponse.getTagFeatureInfo();
            topFeatureResponse.getTopFeatureAreas();
            topFeatureResponse.getFeatureTeachMes();
            featureAreasAll = topFeatureResponse.getFeatureAreasAll();//要保存到sharedPreference中
            suggestItinerarys = topFeatureResponse.getShops();
            features = topFeatureResponse.getFeatures();
        }

        // The itinerary block is hidden on every refresh, whatever the response holds.
        top_itinerary_ll.setVisibility(View.GONE);
        // Saves the full area list as JSON only when it is non-empty, so an empty response keeps
        // the last saved list for the selection screen.
        if (featureAreasAll != null && !featureAreasAll.isEmpty()) {
            //将数据保存到本地文件
            String areasAll = new Gson().toJson(featureAreasAll);
            SharedPreferencesUtil.saveToFile(aty, FEATURE_AREA_ALL, areasAll);

        }

        // One placeholder bitmap is shared by the area images and the shop images below.
        loadingBitmap = BitmapFactory.decodeResource(aty.getResources(),
                R.drawable.top_area_default_img);
        LayoutInflater inflater = LayoutInflater.from(aty);


        // Only the first top-level area is used: its names fill the header and its image fills
        // featureBtn, whose tap opens SpecialEditionActivity with that id and logs type "1".
        if (featureAreaOnes != null && !featureAreaOnes.isEmpty()) {
            final FeatureAreaModel featureAreaone = featureAreaOnes.get(0);
            area_name.setText(featureAreaone.getFeatureAreaName());
            area_name_en.setText(featureAreaone.getFeatureAreaNameEng());
            area_name_content.setVisibility(View.VISIBLE);
            kjb = CommonUtil.makeKJBitmap(aty);
            kjb.display(featureBtn, featureAreaone.getFeatureAreaImage(), loadingBitmap);
            featureBtn.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("FEATURE_AREA_ONE_ID", featureAreaone.getFeatureAreaId());
                intent.setClass(aty, SpecialEditionActivity.class);
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/B-area/Top/");
                ActivityUtils.skipActivity(aty, intent);

                new AddFeatureLogLogic(null).exeAddFeatureLog(userId, token, featureAreaone.getFeatureAreaId(), "1", location);
                trackerEvent("top_mainArea", "tap", featureAreaone.getFeatureAreaName());
            });
            showAreaTextContent();
        } else {
            // Without a top-level area the choice prompt appears, unless the area name header is
            // already showing from an earlier refresh.
            if (!isShowAreaText) {
                showChoiceContent();
            }
        }

        // Computed once and shared by all sub-area tiles so they come out the same size.
        final int[] twoImageSizes = DensityUtil.getImageWidthAndHeight(aty, 3, 30);
        if (featureAreaTwos != null && !featureAreaTwos.isEmpty()) {

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(twoImageSizes[0], twoImageSizes[1]);
            p.leftMargin = (int) aty.getResources().getDimension(R.dimen.margin_1_level);
            p.rightMargin = (int) aty.getResources().getDimension(R.dimen.margin_1_level);

            // Clears the old tiles so repeated refreshes do not stack duplicates.
            if (image_content.getChildCount() != 0) {
                image_content.removeAllViews();
            }

            final List<FeatureAreaModel> areaOnes = featureAreaOnes;
            int length;
            // Caps the tile count at three: five sub-areas give three tiles and two give two.
            if (featureAreaTwos.size() >= 3) {
                length = 3;
            } else {
                length = featureAreaTwos.size();
            }
            for (int i = 0; i < length; i++) {
                final FeatureAreaModel fartwo = featureAreaTwos.get(i);
                RelativeLayout featureAreaTwoView = (RelativeLayout) inflater.inflate(R.layout.two_area_item_layout, null);
                featureAreaTwoView.setLayoutParams(p);
                image_content.addView(featureAreaTwoView);

                ImageView area_img = (ImageView) featureAreaTwoView.findViewById(R.id.imageView);
                TextView az_name = (TextView) featureAreaTwoView.findViewById(R.id.area_name);
                TextView en_name = (TextView) featureAreaTwoView.findViewById(R.id.area_name_en);
                String areaImage = fartwo.getFeatureAreaImage();
                String areaText = fartwo.getFeatureAreaName();
                kjb = CommonUtil.makeKJBitmap(aty);
                kjb.display(area_img, areaImage, loadingBitmap);
                ViewGroup.LayoutParams params = area_img.getLayoutParams();
                params.width = twoImageSizes[0];
                params.height = twoImageSizes[1];
                area_img.setLayoutParams(params);

                az_name.setText(areaText);
                en_name.setText(fartwo.getFeatureAreaNameEng());
                area_img.setOnClickListener(v -> {
                    Intent intent1 = new Intent();
                    intent1.putExtra("FEATURE_AREA_ONE_ID",
                            fartwo.getFeatureParentAreaId());
                    intent1.putExtra("FEATURE_AREA_TWO_ID",
                            fartwo.getFeatureAreaId());
                    intent1.setClass(aty, SpecialEditionActivity.class);
                    intent1.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/S-area/Top/");
                    ActivityUtils.skipActivity(aty, intent1);
                    new AddFeatureLogLogic(null).exeAddFeatureLog(userId, token, fartwo.getFeatureAreaId(), "1", location);
                    // Label is the first top-level area's name, or empty, then a comma and the
                    // sub-area name, for example "A,B" or ",B".
                    FeatureAreaModel featureAreaModel = areaOnes != null && !areaOnes.isEmpty() ? areaOnes.get(0) : null;
                    StringBuffer sBuffer = new StringBuffer();
                    sBuffer.append(featureAreaModel != null && !TextUtils.isEmpty(featureAreaModel.getFeatureAreaName()) ?
                            featureAreaModel.getFeatureAreaName() : "");
                    sBuffer.append(",");
                    sBuffer.append(fartwo.getFeatureAreaName());

                    trackerEvent("top_subArea", "tap", sBuffer.toString());

                });
            }
            // The tile row is revealed only with more than two sub-areas. With exactly two, both
            // tiles are added but the row stays hidden if it was hidden.
            if (featureAreaTwos.size() > 2) {
                showFeatureTwo();
            }

        }

        //features
        if (features != null) {
            // Wired only once feature data exists; same destination as feature_id.
            top_feature_button.setOnClickListener(v -> {
                Intent intent = new Intent(aty, FeatureListActivity.class);
                intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/FeatureList/TOP/FeatureList/");
                ActivityUtils.skipActivity(aty, intent);
                trackerEvent("top_featureList", "tap", null);
            });
            newFeatureAdapter.setDatas(features);
            GridViewUtils.setGridViewHeightBasedOnChildren(new_feature_grid);
            // Sets the special section from the feature list, but the tag check below runs
            // afterwards and decides the final state: features with no tags end hidden.
            if (features.isEmpty()) {
                hideSpecial();
            } else {
                showSpecial();
            }
        }

        if (tagFeatureInfo != null && tagFeatureInfo.size() > 0) {
            showSpecial();
            // Rows are built once; see addFeatureRecycleFlag.
            if (!addFeatureRecycleFlag) {
                frature_linear.removeAllViews();
                for (TagFeature tagFeature : tagFeatureInfo) {
                    FeatureRecycleLinear featureRecycleLinear = new FeatureRecycleLinear(aty, tagFeature, onNewFeatureListener2);
                    frature_linear.addView(featureRecycleLinear);
                }
                addFeatureRecycleFlag = true;
            }
        } else {
            hideSpecial();
        }

        if (suggestItinerarys != null) {
            top_shops_content.setVisibility(View.VISIBLE);
            top_shops_content.removeAllViews();
            int[] childSize = DensityUtil.getImageWidthAndHeight(aty, 3, 30);

            // The button appears only with more than three shops, matching the three-item cap
            // below; it is never hidden again here.
            if (suggestItinerarys.size() > 3) {
                newShopBtn.setVisibility(View.VISIBLE);
            }

            inflater = LayoutInflater.from(aty);
            final int TOP_HOT_SHOP_SIZE = 3;
            // Takes min(size, 3): five shops give three items and two shops give two.
            int index = suggestItinerarys.size() > TOP_HOT_SHOP_SIZE ? TOP_HOT_SHOP_SIZE : suggestItinerarys.size();
            for (int i = 0; i < index; i++) {
                final Shop shop = suggestItinerarys.get(i);
                LinearLayout itemView = (LinearLayout) inflater.inflate(R.layout.top_shop_item_layout, null);
                ImageView shopImg = (ImageView) itemView.findViewById(R.id.top_shop_img);
                TextView shopName = (TextView) itemView.findViewById(R.id.top_shop_name);
                ViewGroup.LayoutParams params = shopImg.getLayoutParams();
                params.width = childSize[0];
                // Integer division runs before the multiply: a width of 325 gives 325 / 4 = 81,
                // then 81 * 3 = 243.
                params.height = childSize[0] / 4 * 3;
                shopImg.setLayoutParams(params);
                shopImg.setImageBitmap(loadingBitmap);
                kjb = CommonUtil.makeKJBitmap(aty);
                kjb.display(shopImg, suggestItinerarys.get(i).getShopImage(), loadingBitmap);
                shopName.setText(suggestItinerarys.get(i).getShopName());
                top_shops_content.addView(itemView);
                itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, ShopInfoActivity.class);
                    intent.putExtra("shopId", shop.getShopId());
                    if (shop.getShopName() != null) {
                        intent.putExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP", shop.getShopName());
                    }
                    ArrayList<GAModel> gaModels = new ArrayList<>();
                    GAModel model = new GAModel();

                    model.setScreenName("/Shop/Top/");
                    ArrayList<String> gaParams = new ArrayList<>();
                    gaParams.add(shop.getShopId());
                    gaParams.add(shop.getShopName());
                    model.setParams(gaParams);
                    gaModels.add(model);
                    intent.putExtra(GAModel.class.getSimpleName(), gaModels);
                    ActivityUtils.skipActivity(aty, intent);
                    trackerEvent("top_shop", "tap", shop.getShopId() + "," + shop.getShopName());
                });
            }
            showNewShop();
        }


        // One text chip per hot area, with a level-1 margin on all four sides.
        if (featureAreas != null) {
            feature_areas.removeAllViews();
            for (int i = 0; i < featureAreas.size(); i++) {
                final FeatureAreaModel featureArea = featureAreas.get(i);
                TextView textView = (TextView) aty.getLayoutInflater().inflate(R.layout.feature_area_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) aty.getResources().getDimension(R.dimen.margin_1_level), (int) aty.getResources().getDimension(R.dimen.margin_1_level),
                        (int) aty.getResources().getDimension(R.dimen.margin_1_level), (int) aty.getResources().getDimension(R.dimen.margin_1_level));
                textView.setLayoutParams(params);
                textView.setText(featureArea.getFeatureAreaName());
                textView.setOnClickListener(v -> {

                    Intent intent = new Intent();
                    // A parent id of "0" marks a top-level area, which opens with only its own id;
                    // any other value sends the parent id and the sub-area id. The event label
                    // puts the name after the comma for sub-areas and before it for top-level
                    // areas.
                    if (!"0".equals(featureArea.getFeatureParentAreaId())) {
                        intent.putExtra("FEATURE_AREA_ONE_ID", featureArea.getFeatureParentAreaId());
                        intent.putExtra("FEATURE_AREA_TWO_ID", featureArea.getFeatureAreaId());
                        intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/S-area/Top-text/");

                        new AddFeatureLogLogic(null).exeAddFeatureLog(userId, token, featureArea.getFeatureAreaId(), "2", location);
                        trackerEvent("top_recommentArea", "tap", "," + featureArea.getFeatureAreaName());
                    } else {
                        intent.putExtra("FEATURE_AREA_ONE_ID", featureArea.getFeatureAreaId());
                        intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/B-area/Top-text/");
                        new AddFeatureLogLogic(null).exeAddFeatureLog(userId, token, featureArea.getFeatureAreaId(), "2", location);
                        trackerEvent("top_recommentArea", "tap", featureArea.getFeatureAreaName() + ",");
                    }
                    intent.setClass(aty, SpecialEditionActivity.class);

                    ActivityUtils.skipActivity(aty, intent);

                });
                feature_areas.addView(textView);
            }
            // Shown even for an empty list, which leaves the section with no chips.
            showHotArea();
        }
    }

    /**
     * Slides the tile row down from one own height above into place over 500 ms. The GONE check
     * stops the slide from replaying on later refreshes.
     */
    private void showFeatureTwo() {
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        if (image_content.getVisibility() == View.GONE) {
            image_content.setVisibility(View.VISIBLE);
            image_content.startAnimation(animation);
        }
    }

    /**
     * Acts only from VISIBLE, so a row that is INVISIBLE is left as it is.
     */
    private void hideFeatureTwo() {
        if (image_content.getVisibility() == View.VISIBLE) {
            image_content.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the category row matching App's script setting; both rows lead to the same
     * widgetClick cases.
     */
    private void displayZhTwView() {

        if (App.getInstance().isSimplified()) {
            bew_zh_content.setVisibility(View.VISIBLE);
            bew_zh_tw_content.setVisibility(View.GONE);
        } else {
            bew_zh_content.setVisibility(View.GONE);
            bew_zh_tw_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the choice prompt and sets its listener again on each call. The listener reloads the
     * saved JSON area list, when present, before opening the selection screen, like
     * area_name_content but without the top_areaSelect event.
     */
    private void showChoiceContent() {
        area_name_text_content.setVisibility(View.GONE);
        choice_area_content.setVisibility(View.VISIBLE);
        choice_area_content.setOnClickListener(v -> {
            String areasAll = SharedPreferencesUtil.getFromFile(aty, FEATURE_AREA_ALL);
            if (!TextUtils.isEmpty(areasAll)) {
                Type type = new TypeToken<ArrayList<FeatureAreaModel>>() {
                }.getType();
                featureAreasAll = new Gson().fromJson(areasAll, type);
            }
            Intent intent = new Intent();
            intent.setClass(aty, FeatureAreaSelectActivity.class);
            intent.putParcelableArrayListExtra(FeatureAreaSelectActivity.INTENT_KEY_SELECT_AREA_MODELS, featureAreasAll);
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Area-choice/Top/");
            ActivityUtils.skipActivity(aty, intent);
        });

        isShowAreaText = false;
    }

    /**
     * Only switches visibility and the flag; the header text is filled in refreshTopFeature.
     */
    private void showAreaTextContent() {
        area_name_text_content.setVisibility(View.VISIBLE);
        choice_area_content.setVisibility(View.GONE);
        isShowAreaText = true;
    }

    /**
     * Gives one tile a fifth of the first value from getSceenWidthAndHeight minus 50, cast to int.
     * A value of 1080 gives (1080 - 50) / 5.0 = 206. It expects LinearLayout.LayoutParams from the
     * parent.
     */
    public void setWidth(LinearLayout linearLayout) {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        p.width = (int) ((DensityUtil.getSceenWidthAndHeight(getActivity())[0] - 50) / 5.0);
        linearLayout.setLayoutParams(p);
    }

    /**
     * Uses one computed size for both the banner placeholder and the main area image, and copies
     * its height to ad_content so the banner slot matches. Both values are logged through
     * Logger.e.
     */
    private void setImageViewStyle() { //set the image portion
        int[] imgSize = DensityUtil.getImageWidthAndHeight(aty, 1, 10);
        Logger.e(imgSize[0]);
        Logger.e(imgSize[1]);
        ViewGroup.LayoutParams lps = default_img.getLayoutParams();
        lps.width = imgSize[0];
        lps.height = imgSize[1];
        default_img.setLayoutParams(lps);

        lps = featureBtn.getLayoutParams();
        lps.width = imgSize[0];
        lps.height = imgSize[1];
        featureBtn.setLayoutParams(lps);
        LinearLayout.LayoutParams adp = (LinearLayout.LayoutParams) ad_content.getLayoutParams();
        adp.height = imgSize[1];
        ad_content.setLayoutParams(adp);

    }


    /**
     * Callback run from initData after the network check passes and before the screen is set up.
     */
    public static interface OnGetDataListener {
        public void onGetData();
    }
}
