/*
 * Shows the details of one cloak shop and lets the user start a reservation for it. On start,
 * initData logs analytics from intent extras on a background thread, shows a loading view and
 * fetches the shop on a worker thread by the id in the intent. When the shop arrives, initView
 * fills in the name, the introduction and an auto-rotating photo carousel, and hands the rest of
 * the layout to CloakShopInfoUI; a null shop or a fetch error shows the empty view instead. The
 * carousel state (pagerIndex, pagerCount) is shared by the timer task and the page listener, and
 * onDestroy stops both the timer and any queued page switches.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.ProductPagerAdapter;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.model.CloakSpacesphotos;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.User;
import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetCloakShopLogic;
import com.raltavan.logic.RegisteCloakUserLogic;
import com.raltavan.ui.CloakShopInfoUI;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.LoadingView;
import com.raltavan.views.NoInfoDataView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class CloakShopInfoActivity extends RaltavanBaseActivity {
    /**
     * Intent key under which the loaded shop is passed to the login, modify and cooperation
     * screens.
     */
    public static final String KEY_CLOAKSHOP = "cloakShop";
    /**
     * Intent key read by getShopMsgThread to get the id of the shop to fetch.
     */
    public static final String KEY_SHOP_ID = "shop_id";
    private GPSInfoProvider gps;
    private RadioGroup indicatorGroup;
    /**
     * Number of real photos, counted before the carousel's extra copy of the first photo is added;
     * dots are only created when this is above one.
     */
    private int indicatorPagerCount;
    @BindView(id = R.id.emptyView)
    private NoInfoDataView mEmptyView;
    @BindView(id = R.id.iv_reserve)
    private TextView mTvReserve;
    /**
     * Created and shown in initData and dismissed by the fetch callback; the reservation flow
     * recreates it only if it is null.
     */
    LoadingView mLoading;
    @BindView(id = R.id.rl)
    private RelativeLayout mRl;
    @BindView(id = R.id.scrollview)
    private MyNaviScrollview mScrollView;
    /**
     * Null until the fetch callback stores the result, which may happen on a non-UI thread.
     */
    public CloakShop mShop;
    private String mShopId;
    @BindView(id = R.id.ck_title)
    private TitleBarView mTitleBar;
    @BindView(id = R.id.tv_shop_info)
    private TextView mTvShopInfo;
    @BindView(id = R.id.tv_shop_info_shopName)
    private TextView mTvShopName;

    /**
     * Holds the single rotation task; rotation only schedules a timer while this is null, so the
     * carousel never gets two timers.
     */
    private ProductPagerAdapter productPagerAdapter;
    private TimerTask taskTimer;
    private ViewPager viewPager;
    private boolean isInitMap = true ;


    @Override
    protected void setContent() {
        setContentView(R.layout.activity_cloak_shop_info);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
    /**
     * Order matters: the loading view is shown before the fetch thread starts, so the callback's
     * isShowing check finds it and dismisses it.
     */
    @Override
    protected void initData() {
        super.initData();
        try {
            // Analytics calls run on their own thread so reading extras and sending events does
            // not hold up the screen setup below.
            new Thread(()->{
                // Screen tracking only happens when both the screen name and the serialized shop
                // were passed in.
                if(getIntent().hasExtra(GAUtils.GA_SCREEN_MIGRATE) && getIntent().hasExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT)){
                    actionGA = MyNaviGAUtils.getGAActionName(CloakShopInfoActivity.this);
                    trackerEventActionGA = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
                    Shop shop = (Shop) getIntent().getSerializableExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT);
                    // Builds the label from id and name, e.g. id 12 and name "Central" give
                    // "12,Central", appended to each screen path.
                    String shopWithId = shop.getShopId() + "," + shop.getShopName();
                    tracker("/Cloakshop/" + shopWithId);
                    if (!TextUtils.isEmpty(actionGA)) {
                        tracker(actionGA + shopWithId);
                    }
                    // An extra tap event is sent only when the incoming screen value is exactly
                    // "map_ecboShop".
                    if ("map_ecboShop".equals(trackerEventActionGA)){
                        trackerEventByTap(trackerEventActionGA, shop.getShopName());
                    }
                }
                if(getIntent().hasExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE) && getIntent().hasExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT)){
                    trackerEvent(getIntent().getStringExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE), "tap", ((Shop) getIntent().getSerializableExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT)).getShopName());
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
        mLoading = new LoadingView(this);
        mLoading.show();
        new getShopMsgThread().start();
        initScrollView();
        // When opened from the cloak status page the reserve button is hidden for the whole visit.
        String fromTag = getIntent().getStringExtra("from_page");
        if ("cloak_status_page".equals(fromTag)) {
            mTvReserve.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the fetch callback, which may be off the UI thread, so every view change is
     * posted with runOnUiThread.
     */
    private void initView() {
        runOnUiThread(()->{
            initTitleBarView(true);
            List<CloakSpacesphotos> spaces_photos = mShop.getSpaces_photos();
            List<String> photoUrls = new ArrayList<>();
            // A null photo list leaves photoUrls empty, giving a carousel with zero pages, no dots
            // and no rotation.
            if (spaces_photos != null) {
                for (CloakSpacesphotos spacesphotos : spaces_photos) {
                    photoUrls.add(spacesphotos.getUrl());
                }
            }
            mTvShopName.setText(mShop.getName());
            if (mShop.getIntroduction() != null) {
                mTvShopInfo.setText(mShop.getIntroduction());
            }
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            indicatorGroup = (RadioGroup) findViewById(R.id.indicatorGroup);
            indicatorPagerCount = photoUrls.size();
            pagerIndex = 0;
            //至少两张轮播的时候才可以转播
            if (photoUrls.size() > 1) {
                photoUrls.add(photoUrls.get(0));
            }
            pagerCount = photoUrls.size();

            List<View> list = new ArrayList<>();
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < pagerCount; i++) {
                View view = inflater.inflate(R.layout.adapter_item_scan_product, null);
                list.add(view);

                // Dots are made only for real photos, so the duplicated last page gets none; each
                // dot's id equals its page index so indicatorGroup.check(position) picks the
                // matching dot.
                if (indicatorPagerCount > 1 && i < indicatorPagerCount)
                {
                    int padding = DensityUtil.px2dp(this, 2f);
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    radioButton.setButtonDrawable(R.drawable.selector_viewpager_indicator_bg);
                    radioButton.setPadding(padding,0,padding,0);
                    radioButton.setId(i);
                    indicatorGroup.addView(radioButton);

                    if (i == 0) {
                        indicatorGroup.check(i);
                    }
                }
            }
            // Keeps up to ten pages on each side of the current one alive instead of recreating
            // their views.
            viewPager.setOffscreenPageLimit(10);
            // 设置数据
            productPagerAdapter = new ProductPagerAdapter(this, list, photoUrls);
            viewPager.setAdapter(productPagerAdapter);
            // Starts auto-rotation only after the adapter is set; rotation itself does nothing for
            // a single page.
            rotation();

            viewPager.setOnPageChangeListener(onPageChangeListener);


            // CloakShopInfoUI fills the remaining shop details; the listener only adds analytics
            // for the transfer and exchange taps.
            CloakShopInfoUI cloakShopInfoUI = new CloakShopInfoUI(mShop, mShopId, this);
            cloakShopInfoUI.setOnShopInfoUIClickListener(new CloakShopInfoUI.OnShopInfoUIClickListener() {
                @Override
                public void onTransferClicked() {
                    trackerEventByTap("ecbodetailShop_transfer", mShop == null ? null : mShop.getName());
                }

                @Override
                public void onExchangeClicked() {
                    trackerEventByTap("ecbodetailShop_exchange", mShop == null ? null : mShop.getName());
                }
            });
            cloakShopInfoUI.setContent();
            // The reserve handler is attached only after the shop has loaded, so taps before that
            // (or after a failed load) do nothing.
            mTvReserve.setOnClickListener(view -> {
                exeOnclickResrve();
                trackerEventByTap("ecbodetailShop_reservation", mShop == null ? null : mShop.getName());
                // Event label is shop id, name and space id joined by commas, e.g. "12,Central,7".
                trackerEvent("detailShop_reserve", "tap",mShopId + "," + mShop.getName() + "," + mShop.getSpaceId());
            });
        });

    }
    /**
     * Current carousel page, written both by onPageSelected and by the timer task on the main
     * thread.
     */
    private int pagerIndex = 0;
    private int pagerCount = 0;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            pagerIndex = position;
            //更新圆点显示
            indicatorGroup.check(position);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        // Once scrolling settles on the duplicated last page, jumps silently to page 0, which
        // shows the same photo, so the loop looks seamless.
        @Override
        public void onPageScrollStateChanged(int state) {
            //如果滚动到最后的页数，滚回第一页
            if (state == ViewPager.SCROLL_STATE_IDLE && pagerIndex == (pagerCount - 1)) {
                viewPager.setCurrentItem(0, false);
            }
        }
    };

    /**
     * Schedules a page advance every 3000 ms after an initial 3000 ms delay; the timer thread only
     * posts to mHandler so the ViewPager is touched on the main thread.
     */
    private void rotation() {
        if (pagerCount > 1) {
            if (taskTimer == null) {
                taskTimer = new TimerTask() {
                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.post(() -> {
                                //切换到下一页
                                pagerIndex++;
                                // Wraps the index: with four pages, index 3 becomes 4, which is
                                // not below pagerCount, so it resets to 0.
                                pagerIndex = (pagerIndex >= pagerCount) ? 0 : pagerIndex;

                                //switch to next
                                if (viewPager != null)
                                    viewPager.setCurrentItem(pagerIndex, true);
                                //init dot when switch to next
                                if (indicatorGroup != null)
                                    indicatorGroup.check((pagerIndex != (pagerCount - 1)) ? pagerIndex : 0);
                            });
                        }
                    }
                };

                // A daemon timer, so its thread does not keep the process alive; it is cancelled
                // in onDestroy.
                mTimer = new Timer(true);
                //implement the round play
                mTimer.schedule(taskTimer, 3 * 1000, 3 * 1000);
            }
        }
    }

    /**
     * Created during field initialization, so it posts to the thread that builds the activity,
     * normally the main thread.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer;

    /**
     * Cancelling the timer stops new ticks, and removing callbacks drops page switches already
     * posted, so nothing touches the views after destroy.
     */
    @Override
    public void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Opens login when no user id is stored; otherwise registers the user for cloak service and
     * opens one of two screens with the returned JWT.
     */
    private void exeOnclickResrve() {
        final User userInfo = PropertyUtils.getUserInfo(this);
        Intent i = new Intent();
        // Maps the incoming screen path to the next screen's path; any other non-empty value puts
        // a null extra.
        if (!TextUtils.isEmpty(actionGA)){
            String gaScreenMigrate = null;
            if ("/Cloakshop/MAP/".equals(actionGA)){
                gaScreenMigrate = "/Cloak-reservation/MAP/";
            }else if ("/Cloakshop/list/".equals(actionGA)){
                gaScreenMigrate = "/Cloak-reservation/Cloakshop/";
            }
            i.putExtra(GAUtils.GA_SCREEN_MIGRATE, gaScreenMigrate);
        }
        // Both a missing user and an empty user id count as logged out; the shop and origin tags
        // let login return to this reservation.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserID())) {
            i.setClass(this, LoginActivity.class);
            //跳转登录
            i.putExtra("targetCloakShop", mShop);
            i.putExtra("from_page", "cloak_page");
            i.putExtra("gaWhereFromTag", 1);
            startActivity(i);
        } else {
            // The registration call runs on a new thread, and the loading view is shown through
            // runOnUiThread.
            new Thread(() -> {
                runOnUiThread(() -> {
                    if (mLoading == null) {
                        mLoading = new LoadingView(CloakShopInfoActivity.this);
                    }
                    if (mLoading != null && !mLoading.isShowing()) {
                        mLoading.show();
                    }
                });
                RegisteCloakUserLogic logic = new RegisteCloakUserLogic(new IDataLaunch() {
                    @Override
                    public void launchData(ResponseInfo responseInfo) {
                        if (mLoading != null && mLoading.isShowing()) {
                            mLoading.dismiss();
                        }
                        // A null response shows the generic error toast and opens no screen.
                        if (responseInfo == null) {
                            showErrMsg();
                            return;
                        }
                        RegisteCloakUserResponse registeCloakUserResponse = (RegisteCloakUserResponse) responseInfo.getData();
                        // Users with the required basic info go to CloakModifyActivity; others go
                        // to CooperationInfoActivity to enter it. Both get the shop and the JWT.
                        if (registeCloakUserResponse.isHasRequiredInfo()) {
                            //是否有用户基本信息
                            Intent i = new Intent(CloakShopInfoActivity.this, CloakModifyActivity.class);
                            i.putExtra(KEY_CLOAKSHOP, mShop);
                            i.putExtra("cloak_jwt", registeCloakUserResponse.getJwt());
                            startActivity(i);
                        } else {
                            //没有用户基本信息
                            Intent i = new Intent(CloakShopInfoActivity.this, CooperationInfoActivity.class);
                            i.putExtra(KEY_CLOAKSHOP, mShop);
                            i.putExtra("cloak_jwt", registeCloakUserResponse.getJwt());
                            startActivity(i);
                        }

                    }

                    @Override
                    public void launchDataError(ErrorInfo errorInfo) {
                        if (mLoading != null && mLoading.isShowing()) {
                            mLoading.dismiss();
                        }
                        // The toast is posted to the UI thread because this callback may come from
                        // a worker thread.
                        runOnUiThread(() -> Toast.makeText(CloakShopInfoActivity.this, CloakShopInfoActivity.this.getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show());
                    }

                    @Override
                    public void launchNoData() {

                    }
                });
                // Reads the app token on the worker thread and sends it with the user id.
                String token = ((App) aty.getApplication()).getToken();
                logic.exeUserRegiste(userInfo.getUserID(), token);
            }).start();


        }
    }

    /**
     * Safe to call from any thread since the toast is always posted to the UI thread.
     */
    final void showErrMsg() {
        runOnUiThread(() -> Toast.makeText(CloakShopInfoActivity.this, CloakShopInfoActivity.this.getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show());
    }

    private void initScrollView() {
        mScrollView.setScrollViewListener(scrollViewListener);
    }

    /**
     * Called with true after a successful load and with false from the empty view, so sharing is
     * offered only when a shop exists.
     */
    private void initTitleBarView(boolean shareBtnVisiablity) {
        mTitleBar.setTitle(getResources().getString(R.string.cloak_shop_title));
        mTitleBar.setBackButton();
        if (shareBtnVisiablity) {
            mTitleBar.setShareButton();
        }
        mTitleBar.setListener(new TitleBarView.TitleBarListener() {
            @Override
            public void onClickBackButton() {
            }

            @Override
            public void onClickSaveButton() {
            }

            @Override
            public void onClickShareButton() {
                // Mail and social share both use the shop name as title and the same generated
                // text; the target id is the shop's space id.
                if (mShop != null) {
                    String shareContent = ShareTextUtils.getCloakSShopSnsContent(CloakShopInfoActivity.this, mShop);
                    MyNaviOnekeyShare share = new MyNaviOnekeyShare();
                    share.setmShareMailTitle(mShop.getName());
                    share.setmShareMailText(shareContent);
                    share.setmShareSnsTitle(mShop.getName());
                    share.setmShareSnsText(shareContent);
                    share.setmShareSnsTitle(mShop.getName());
                    share.setmShareSnsText(shareContent);
                    share.setTargetID(String.valueOf(mShop.getSpaceId()));
                    share.showShare(CloakShopInfoActivity.this);
                }
            }

            @Override
            public void onClickTextViewButton() {
            }
        });

    }

    /**
     * Reads the shop id, app token and temporary user JWT, then runs the fetch; its callback
     * decides between filling the page and showing the empty view.
     */
    private class getShopMsgThread extends Thread {
        @Override
        public void run() {
            mShopId = getIntent().getStringExtra(KEY_SHOP_ID);
            String token = ((App) CloakShopInfoActivity.this.aty.getApplication()).getToken();
            String tmpJwt = ((App) CloakShopInfoActivity.this.aty.getApplication()).getTempUserJwt();
            GetCloakShopLogic getCloakShopLogic = new GetCloakShopLogic();
            getCloakShopLogic.setDelegate(new IDataLaunch() {
                @Override
                public void launchData(ResponseInfo responseInfo) {
                    // The returned data is cast to CloakShop; both follow-up methods post their UI
                    // work, so this may run on any thread.
                    mShop = (CloakShop) responseInfo.getData();
                    if (mShop != null) {
                        initView();
                    } else {
                        showEmpytView();
                    }
                    // The loading view is dismissed after the content or empty view has been
                    // queued, so the two appear together.
                    if (mLoading != null && mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {
                    // Any fetch error gives the same empty view as a null shop.
                    showEmpytView();
                    if (mLoading != null && mLoading.isShowing()) {
                        mLoading.dismiss();
                    }
                }

                @Override
                public void launchNoData() {

                }
            });
            getCloakShopLogic.GetCloakShopLogic(mShopId, token, tmpJwt);
            super.run();
        }
    }

    /**
     * Hides the content area and the reserve button, shows the empty view and sets the title bar
     * without a share button.
     */
    private void showEmpytView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mEmptyView.setVisibility(View.VISIBLE);
                mRl.setVisibility(View.GONE);
                mTvReserve.setVisibility(View.GONE);
                initTitleBarView(false);
            }
        });
    }

    /**
     * Gives the reserve button a different background while the page is scrolling and restores it
     * when scrolling stops.
     */
    ScrollViewListener scrollViewListener = new ScrollViewListener() {
        @Override
        public void onScrollChanged(ScrollView scrollView, int i, int i1, int i2, int i3) {
            mTvReserve.setBackgroundResource(R.drawable.shape_cloak_detail_footer_scrolling_btn);
        }

        @Override
        public void onScrollStop(ScrollView scrollView) {
            mTvReserve.setBackgroundResource(R.drawable.shape_cloak_detail_footer_btn);
        }
    };
}
