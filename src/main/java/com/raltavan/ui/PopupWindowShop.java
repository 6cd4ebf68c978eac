/*
 * Shows a bottom popup with the details of one shop from a list, lets the user step through that
 * list with arrow buttons or by swiping, and opens shop-detail, login or reservation screens from
 * it. setShopList fills the list, and show(shopId) finds the shop, binds the child views and
 * queues a render. Every render, shop switch and close goes through sendHandlerMessage, which sets
 * the window animation style and then hands the Shop to setViewHandler. The handler fills either
 * the reservation layout or the regular shop layout, sizes the pager and arrow buttons, and calls
 * showAtLocation. The reservation button runs a shop lookup and a user registration on background
 * threads and switches to the UI thread to start screens.
 */
package com.raltavan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.activity.CloakModifyActivity;
import com.raltavan.activity.CloakShopInfoActivity;
import com.raltavan.activity.CooperationInfoActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.User;
import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.app.App;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.GetCloakShopLogic;
import com.raltavan.logic.RegisteCloakUserLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.CoustomRatingBar;
import com.raltavan.views.FlingLinearLayout;
import com.raltavan.views.GMapViewListener;
import com.raltavan.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * The popup is also the pager's page-change listener, so swipes in shopPager arrive in
 * onPageSelected below.
 */
@SuppressLint("HandlerLeak")
public class PopupWindowShop extends PopupWindow implements ViewPager.OnPageChangeListener {

    /**
     * Serves the fixed three-page array adapterLayouts. Pages are built once in the constructor
     * and only attached and detached here, so the same shopDetailLayout instance is reused for
     * every shop.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            // Detaches a page the pager no longer needs; the view stays in adapterLayouts and
            // instantiateItem adds it again later.
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager pViewPager = ((ViewPager) container);
            // Adds the page at child index 0 and returns the view itself as the page key, which
            // isViewFromObject compares by identity.
            pViewPager.addView(adapterLayouts[position], 0);
            return adapterLayouts[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps PagerAdapter's default answer, POSITION_UNCHANGED, so pages keep their slots;
            // shop changes are made inside shopDetailLayout rather than by swapping pages.
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Three pages whatever the size of shopList: a blank page, the detail page and another
            // blank page.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

    }

    private final String TAG = PopupWindowShop.class.getName();

    /**
     * Message codes for setViewHandler. 0 closes the popup, 1 shows the shop chosen through
     * show(), and 2 and 3 show a neighbouring shop with a slide-in animation. sendHandlerMessage
     * and checkPopupAnimationStyle branch on the same values.
     */
    private static final int MSG_CLOSE_POPUP_SHOP = 0x00;
    private static final int MSG_SHOW_SELECTED_SHOP = 0x01;
    private static final int MSG_SHOW_LEFT_SHOP = 0x02;
    private static final int MSG_SHOW_RIGHT_SHOP = 0x03;
    private RelativeLayout popView;
    private ViewPager shopPager;
    /**
     * Backing pages for MyAdapter; index 1 holds shopDetailLayout, the only page with content.
     */
    private LinearLayout adapterLayouts[];
    private FlingLinearLayout shopDetailLayout;
    private ImageButton popWindowLeftBtn;
    private ImageButton popWindowRightBtn;
    /**
     * Id of the shop on screen. show() sets it, each arrow click or swipe replaces it with the
     * neighbour's id, and getNextShop searches from it.
     */
    private String shopId;

    Activity _context;

    /**
     * Shops that can be stepped through, in the order given to setShopList, with duplicates
     * removed.
     */
    private List<Shop> shopList;

    private ImageView ivImage;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvCategory1;
    private TextView tvCategory2;
    private TextView tvCategory3;
    private TextView tvCouponInfo;
    private TextView distance;
    private TextView evaluationCountTextView;
    private TextView lunchTextView;
    private TextView dinnerTextView;
    private TextView driverTextView;
    private CoustomRatingBar evaluationRatingBar;
    private LinearLayout llBudget;
    private View ratingLayout;
    /**
     * Optional. When set, swipes call selectMarkerIcon so the map marks the newly shown shop;
     * arrow-button clicks do not call it.
     */
    private GMapViewListener mapListener;

    private RelativeLayout shopLayout;
    private RelativeLayout reservationLayout;
    private ImageView reservationImageView;
    private TextView toReservationTextView;

    private TextView tvBudget;
    /**
     * Current location, read once in the constructor; the distance shown for regular shops is
     * computed from it.
     */
    private RaltaVanLocationModel raltaVanLocationModel;

    private TextView message1TextView;

    private RelativeLayout pageLayout;
    private RelativeLayout bigBagLayout;
    private TextView bigBagTextView;
    private TextView packetTextView;

    private TextView message3TextView;
    private TextView distanceTextView;

    private TextView freeTaxIcon;

    private TextView cloak_reserve;

    private TextView reserveIcon;

    // 選択されているショップ名
    private String selectedShopName;

    /**
     * Progress dialog, created lazily on the UI thread by exeOnclickResrve and closed by whichever
     * callback ends the request.
     */
    LoadingView mLoading;

    public void setMapListener(GMapViewListener mapListener) {
        this.mapListener = mapListener;
    }

    /**
     * Refills the existing list instead of replacing it, skipping entries that List.contains
     * already finds, which relies on Shop.equals; order is kept. A null or empty argument leaves
     * the list empty. For example, [A, B, A] gives [A, B].
     */
    public void setShopList(List<Shop> list) {
        if (shopList == null) {
            shopList = new ArrayList<Shop>();
        } else {
            shopList.clear();
        }

        if (list != null && list.size() > 0) {
            for (Shop shop : list) {
                if (!shopList.contains(shop)) {
                    shopList.add(shop);
                }
            }
        }
    }

    /**
     * Builds every view once: the popup frame, the detail page placed between two blank pages, and
     * the arrow buttons. The window is full width with wrapped height, and its background is
     * transparent.
     */
    @SuppressLint("InflateParams")
    public PopupWindowShop(Activity context) {
        super(context);
        _context = context;

        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = (RelativeLayout) inflater.inflate(R.layout.popup_window_shop, null);
        shopDetailLayout = (FlingLinearLayout) inflater.inflate(R.layout.shop_detail_popup, null);
        // Only a downward fling is reported; the listener set in the handler turns it into a close
        // message.
        shopDetailLayout.setFlingEnable(FlingLinearLayout.FLING_DOWN);

        popWindowLeftBtn = (ImageButton) popView.findViewById(R.id.pop_window_left);
        popWindowRightBtn = (ImageButton) popView.findViewById(R.id.pop_window_right);
        shopPager = (ViewPager) popView.findViewById(R.id.pop_window_container);

        adapterLayouts = new LinearLayout[3];

        LinearLayout leftBlankPage = new LinearLayout(_context);
        LinearLayout rightBlankPage = new LinearLayout(_context);

        adapterLayouts[0] = leftBlankPage; // 页面切换用的空白页
        adapterLayouts[1] = shopDetailLayout;
        adapterLayouts[2] = rightBlankPage;

        shopPager.setAdapter(new MyAdapter());
        shopPager.setOnPageChangeListener(this);
        // Starts on the middle page, so a swipe in either direction lands on a blank page and is
        // caught in onPageSelected.
        shopPager.setCurrentItem(1);

        // The left arrow steps back one shop, wrapping from the first to the last. Nothing happens
        // if the current id is not in the list.
        popWindowLeftBtn.setOnClickListener(v -> {
            Shop sp = getNextShop(shopId, -1);
            if (sp != null) {
                shopId = sp.getShopId();
                sendHandlerMessage(sp, MSG_SHOW_LEFT_SHOP);
            }
        });

        // Same as the left arrow but one step forward, wrapping from the last shop to the first.
        popWindowRightBtn.setOnClickListener(v -> {
            Shop sp = getNextShop(shopId, 1);
            if (sp != null) {
                shopId = sp.getShopId();
                sendHandlerMessage(sp, MSG_SHOW_RIGHT_SHOP);
            }
        });

        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-focusable popup does not take input focus from the activity below it.
        setFocusable(false);
        // PopupAnimation is the style that checkPopupAnimationStyle restores for the first show
        // and for closing.
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        raltaVanLocationModel = RaltaVanLocationUtil.get(context);
    }

    /**
     * Looks up the child views of the detail page. show() calls it before queuing a render, and
     * the handler uses most of these fields without checking for null. Renders triggered by the
     * arrows or by swipes need a current shopId found in the list, which only a successful show()
     * sets, so these views are bound by then.
     */
    private void initView() {
        ivImage = (ImageView) shopDetailLayout.findViewById(R.id.iv_shopImage); // 店铺图片
        tvAddress = (TextView) shopDetailLayout.findViewById(R.id.tv_shopAddress); // 店铺地理位置

        llBudget = (LinearLayout) shopDetailLayout.findViewById(R.id.ll_shopBudget); // 店铺预算
        tvCategory1 = (TextView) shopDetailLayout.findViewById(R.id.tv_shopCategory_1); // 店铺分类 1
        tvCategory2 = (TextView) shopDetailLayout.findViewById(R.id.tv_shopCategory_2); // 店铺分类 2
        tvCategory3 = (TextView) shopDetailLayout.findViewById(R.id.tv_shopCategory_3);// 店铺分类 3

        tvCouponInfo = (TextView) shopDetailLayout.findViewById(R.id.tv_shopCouponInfo); // 优惠信息
        tvName = (TextView) shopDetailLayout.findViewById(R.id.tv_shopName); // 店铺名称
        // 「消費税免税」アイコン
        freeTaxIcon = (TextView) shopDetailLayout.findViewById(R.id.freeTaxIcon);
        cloak_reserve = (TextView) shopDetailLayout.findViewById(R.id.cloak_reserve);
        // 「予約」アイコン
        reserveIcon = (TextView) shopDetailLayout.findViewById(R.id.reserveIcon);
        distance = (TextView) shopDetailLayout.findViewById(R.id.tv_distance); // 店铺距离
        evaluationRatingBar = (CoustomRatingBar) shopDetailLayout.findViewById(R.id.evaluationRatingBar);
        evaluationCountTextView = (TextView) shopDetailLayout.findViewById(R.id.evaluationCountTextView);
        lunchTextView = (TextView) shopDetailLayout.findViewById(R.id.lunchTextView);
        dinnerTextView = (TextView) shopDetailLayout.findViewById(R.id.dinnerTextView);
        driverTextView = (TextView) shopDetailLayout.findViewById(R.id.driverTextView);
        ratingLayout = (View) shopDetailLayout.findViewById(R.id.ratingLayout);
        shopLayout = (RelativeLayout) shopDetailLayout.findViewById(R.id.shopLayout);
        reservationLayout = (RelativeLayout) shopDetailLayout.findViewById(R.id.reservationLayout);

        pageLayout = (RelativeLayout) shopDetailLayout.findViewById(R.id.pageLayout);
        bigBagLayout = (RelativeLayout) shopDetailLayout.findViewById(R.id.bigBagLayout);
        reservationImageView = (ImageView) shopDetailLayout.findViewById(R.id.reservationImageView);
        toReservationTextView = (TextView) shopDetailLayout.findViewById(R.id.toReservationTextView);
        message1TextView = (TextView) shopDetailLayout.findViewById(R.id.message1TextView);
        bigBagTextView = (TextView) shopDetailLayout.findViewById(R.id.bigBagTextView);
        packetTextView = (TextView) shopDetailLayout.findViewById(R.id.packetTextView);
        message3TextView = (TextView) shopDetailLayout.findViewById(R.id.message3TextView);
        distanceTextView = (TextView) shopDetailLayout.findViewById(R.id.distanceTextView);
        Logger.d(TAG, tvName + "");
    }


    /**
     * 显示店铺详细信息窗口
     */
    public void show(String shopId) {
        Logger.d(TAG, shopId);
        // If the id is not in shopList, nothing is rendered, but shopId still changes. The arrows
        // and swipes then find no neighbour until show() is called with a listed id.
        this.shopId = shopId;
        Shop shop = getShopInfoByShopId(shopId);
        if (shop != null) {
            initView();
            // The render is queued here, not done here; it runs later on the handler's looper.
            sendHandlerMessage(shop, MSG_SHOW_SELECTED_SHOP);
        }
        // Moves the pager back to the detail page at once, before the queued render runs.
        shopPager.setCurrentItem(1);
    }

    @SuppressLint("HandlerLeak")
    private Handler setViewHandler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;

            if (message == MSG_CLOSE_POPUP_SHOP) {
                dismiss();

            } else {

                // The empty Shop is replaced by msg.obj. If the cast fails, the error toast
                // appears and rendering continues with the empty Shop.
                Shop shop = new Shop();
                try {
                    shop = (Shop) msg.obj;

                } catch (Exception e) {
                    Logger.w(TAG, "shop is not valid!");
                    new ToastUtils(_context).show(R.string.AE0005);
                }
                // 文字部分的高度
                int textLength = (int) _context.getResources().getDimension(R.dimen.popup_shop_name_height);
                // 店铺图片高度
                int imageHeight = (int) _context.getResources().getDimension(R.dimen.popup_image_height);
                // textLength and imageHeight compete: the larger one plus a margin above and below
                // gives the base pager height, and cloakExtraHeight is added on top of it for
                // regular shops.
                int margin = (int) _context.getResources().getDimension(R.dimen.margin_0_level);
                int cloakExtraHeight = 0; // 附加高度

                // Shops whose first-step category is "10000" get the reservation layout, and all
                // others get the regular shop layout. The two layouts are toggled between GONE and
                // VISIBLE so only one shows.
                if ("10000".equals(shop.getCategoryStep1())) { //预约
                    shopLayout.setVisibility(View.GONE);
                    reservationLayout.setVisibility(View.VISIBLE);

                    KJBitmap kjb = CommonUtil.makeKJBitmap(_context);
                    Bitmap bitmapInit = BitmapFactory.decodeResource(_context.getResources(), R.drawable.load_image);
                    kjb.display(reservationImageView, shop.getShopImage(), bitmapInit);
                    message1TextView.setText(shop.getShopName());

                    // The locker block turns INVISIBLE, keeping its space, when both counts are
                    // zero. Each count view is removed on its own when its count is zero; for
                    // example, 2 regular and 0 small lockers show only the regular count.
                    int bigBagCount = shop.getRegularLockerNum();
                    int packetCount = shop.getSmallLockerNum();

                    if (bigBagCount == 0 && packetCount == 0) {
                        pageLayout.setVisibility(View.INVISIBLE);

                    } else {
                        pageLayout.setVisibility(View.VISIBLE);
                    }

                    bigBagLayout.setVisibility(bigBagCount != 0 ? View.VISIBLE : View.GONE);
                    packetTextView.setVisibility(packetCount != 0 ? View.VISIBLE : View.GONE);

                    bigBagTextView.setText(shop.getRegularLockerNum() + "");
                    packetTextView.setText(shop.getSmallLockerNum() + "");

                    // The address joins prefecture, city and detailed place with no separator,
                    // skipping any part that is null or empty.
                    StringBuilder sb = new StringBuilder();
                    String prefecture = shop.getPerfecture();
                    if (!TextUtils.isEmpty(prefecture)) {
                        sb.append(prefecture);
                    }
                    String city = shop.getCity();
                    if (!TextUtils.isEmpty(city)) {
                        sb.append(city);
                    }
                    String detailedPlace = shop.getDetailedPlace();
                    if (!TextUtils.isEmpty(detailedPlace)) {
                        sb.append(detailedPlace);
                    }
                    message3TextView.setText(sb.toString());

                    try {
                        // The shop's distance is multiplied by 1000 before MyNaviUtils formats it.
                        // If anything throws, the text and visibility keep their values from the
                        // previous render.
                        distanceTextView.setText(_context.getResources().getString(R.string.map_shop_distance) + MyNaviUtils.getDistanceText(shop.getDistance() * 1000.0));
                        distanceTextView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                    }

                } else {
                    reservationLayout.setVisibility(View.GONE);
                    shopLayout.setVisibility(View.VISIBLE);
                    // cloak倉庫
                    if (!TextUtils.isEmpty(shop.getEcboSpaceId()) && !Constants.NULL.equals(shop.getEcboSpaceId())) {
                        cloak_reserve.setVisibility(View.VISIBLE);
                    } else {
                        cloak_reserve.setVisibility(View.GONE);
                    }
                    // 「消費税免税」アイコン
                    if (!"1".equals(shop.getFreeTax())) {
                        freeTaxIcon.setVisibility(View.GONE);
                    } else {
                        freeTaxIcon.setVisibility(View.VISIBLE);
                    }
                    // 「予約」アイコン
                    if (TextUtils.isEmpty(shop.getAppointUrl())) {
                        reserveIcon.setVisibility(View.GONE);
                    } else {
                        reserveIcon.setVisibility(View.VISIBLE);
                    }
                    String shopName = shop.getShopName(); // 取得店铺名
                    tvName.setText(shopName);
                    // selectedShopName is set only on this branch, so after a reservation-layout
                    // shop it still holds the name of the last regular shop. The click handler
                    // passes that name on.
                    selectedShopName = shopName;
                    if (!("10000".equals(shop.getCategoryStep1()))) { //预约
                        KJBitmap kjb = CommonUtil.makeKJBitmap(_context);
                        Bitmap bitmapInit = BitmapFactory.decodeResource(_context.getResources(), R.drawable.load_image);
                        kjb.display(ivImage, shop.getShopImage(), bitmapInit);
                    }
                    tvAddress.setText(MyNaviUtils.getShopSimpleAddress(shop)); // 取得店铺地理位置
                    String budget = MyNaviUtils.getShopBudgetList(_context, shop);
                    // INVISIBLE rather than GONE, so the budget row keeps its space when there is
                    // no budget.
                    llBudget.setVisibility(TextUtils.isEmpty(budget) ? View.INVISIBLE : View.VISIBLE);
                    if (!TextUtils.isEmpty(budget)) {
                        String lunch = "(" + _context.getResources().getString(R.string.shop_budget_lunch) + ")";
                        String dinner = "(" + _context.getResources().getString(R.string.shop_budget_dinner) + ")";
                        // The lunch amount is the text before the lunch marker. The dinner amount
                        // runs from one character past the end of the lunch marker, or from the
                        // start when there is no lunch marker, up to the dinner marker. For
                        // example, with markers "(L)" and "(D)", "800(L) 2000(D)" gives lunch
                        // "800" and dinner "2000".
                        int lunchIndex = budget.indexOf(lunch);
                        int dinnerIndex = budget.indexOf(dinner);

                        // The divider shows only when both amounts are present.
                        driverTextView.setVisibility(lunchIndex < 0 || dinnerIndex < 0 ? View.GONE : View.VISIBLE);

                        lunchTextView.setVisibility(lunchIndex < 0 ? View.GONE : View.VISIBLE);
                        lunchTextView.setText(lunchIndex < 0 ? "" : budget.substring(0, lunchIndex));

                        dinnerTextView.setVisibility(dinnerIndex < 0 ? View.GONE : View.VISIBLE);
                        dinnerTextView.setText(dinnerIndex < 0 ? "" : budget.substring(lunchIndex >= 0 ? (lunchIndex + lunch.length() + 1) : 0, dinnerIndex));
                        // 预算占用的高度
                        textLength += (int) _context.getResources().getDimension(R.dimen.popup_height_1_level);
                    }
                    tvCategory2.setVisibility(View.GONE);
                    tvCategory3.setVisibility(View.GONE);
                    try {
                        // The category string is split on "/". If there are fewer than three
                        // parts, the index exception ends this block at the first missing entry,
                        // and the category views not reached stay hidden.
                        String[] categorytArray = MyNaviUtils.getShopCategory(_context, shop).split("[/]");
                        tvCategory1.setText(categorytArray[0]); // 设置分类
                        tvCategory2.setText(categorytArray[1]);
                        tvCategory2.setVisibility(View.VISIBLE);
                        tvCategory3.setText(categorytArray[2]);
                        tvCategory3.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                    // A first category with text adds one title height to cloakExtraHeight.
                    // textLength gets a separate addition further down when the view is visible.
                    if (!TextUtils.isEmpty(tvCategory1.getText())) {
                        cloakExtraHeight += (int) _context.getResources().getDimension(R.dimen.popup_coupon_title_height);
                    }
                    // 表示评分
                    if (shop.getScoreAvg() > 0 || shop.getCommentSum() > 0) {
                        // Reached when the average score or the comment count is positive. clear()
                        // removes the previous shop's stars before the new score is set.
                        evaluationRatingBar.clear(); // 清空原有的星星数据
                        evaluationRatingBar.setStartNum(shop.getScoreAvg());
                        if (_context != null) {
                            evaluationCountTextView.setText(shop.getCommentSum() + _context.getResources().getString(R.string.shop_info_evaluation_count));
                        }
                        ratingLayout.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the row's space, so the popup height does not depend on
                        // whether the shop has ratings.
                        ratingLayout.setVisibility(View.INVISIBLE);
                    }
                    // 分类占用的高度
                    if (tvCategory1.getVisibility() == View.VISIBLE) {
                        textLength += (int) _context.getResources().getDimension(R.dimen.popup_coupon_title_height);
                    }
                    try {
                        // 计算与当前位置的距离
                        String distanceStr = _context.getResources().getString(R.string.map_shop_distance) + MyNaviUtils.getDistance(raltaVanLocationModel.getLatitude(), raltaVanLocationModel.getLongitude(), shop.getGpsLatitude(), shop.getGpsLongitude());
                        distance.setText(distanceStr);
                    } catch (Exception e) {
                        distance.setText("");
                    }
                    // 距离占了一行
                    textLength += (int) _context.getResources().getDimension(R.dimen.popup_height_2_level);
                    // 设定用于显示优惠券的页面
                    if (shop.getCoupon() != null) {
                        // 如果没有coupon，隐藏应该显示的区域
                        if ("-1".equals(shop.getCoupon().get("couponId"))) {
                            // A couponId of "-1" hides the coupon area and adds no height; a null
                            // coupon map does the same in the else branch below.
                            shopDetailLayout.findViewById(R.id.ll_shopCouponArea).setVisibility(View.GONE);
                        } else {
                            // A real coupon adds both a title height and a coupon-area height to
                            // cloakExtraHeight.
                            String couponInfo = MyNaviUtils.getCouponInfo(_context, shop.getCoupon());
                            tvCouponInfo.setText(couponInfo);
                            // 重新设定高度
                            cloakExtraHeight += (int) _context.getResources().getDimension(R.dimen.popup_coupon_title_height);
                            shopDetailLayout.findViewById(R.id.ll_shopCouponArea).setVisibility(View.VISIBLE);
                            // 优惠券区域的高度
                            cloakExtraHeight += (int) _context.getResources().getDimension(R.dimen.popup_height_3_level);
                        }
                    } else {
                        shopDetailLayout.findViewById(R.id.ll_shopCouponArea).setVisibility(View.GONE);
                    }
                }
                // The listeners below are rebuilt on each render and capture this shop, so they
                // act on the shop from the latest render.
                final Shop targetShop = shop;
                // Tapping the card opens the reservation-shop screen or the regular shop screen,
                // chosen by the "10000" category, and passes the shop and the tracking extras.
                shopDetailLayout.setOnClickListener(v -> {
                    Intent intent;
                    if ("10000".equals(targetShop.getCategoryStep1())) {
                        intent = new Intent(_context, CloakShopInfoActivity.class);
                    } else {
                        intent = new Intent(_context, ShopInfoActivity.class);
                    }
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Cloakshop/MAP/");
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, targetShop);
                    if ("10000".equals(targetShop.getCategoryStep1())) { //預約
                        intent.putExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE, "map_ecboShop");
                    } else {
                        intent.putExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE, "map_MynaviShop");
                    }
                    intent.putExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE_OBJECT, targetShop);
                    // Reads the shopId field at the moment of the click, not targetShop's id.
                    intent.putExtra("shopId", shopId);
                    if (selectedShopName != null) {
                        intent.putExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP", selectedShopName);
                    }

                    if ("10000".equals(targetShop.getCategoryStep1())) { //預約
                        // Reservation shops also get their id under "shop_id".
                        intent.putExtra("shop_id", targetShop.getShopId());
                    }

                    GAModel model = new GAModel();
                    model.setScreenName("/shop/MAP/");
                    List<String> categoryList = new ArrayList<>();
                    categoryList.add(String.valueOf(targetShop.getShopId()));
                    categoryList.add(targetShop.getShopName() == null ? "" : targetShop.getShopName());
                    ArrayList<GAModel> modelList = new ArrayList<>();
                    modelList.add(model);
                    intent.putExtra(GAModel.class.getSimpleName(), modelList);
                    _context.startActivity(intent);
                });
                // The reservation button hands the rendered shop to exeOnclickResrve.
                if (null != toReservationTextView) {
                    toReservationTextView.setOnClickListener(view -> {
                        exeOnclickResrve(targetShop);
                    });
                }

                // A downward fling queues a close message instead of dismissing directly, so the
                // close animation style is set first.
                shopDetailLayout.setOnFlingListener(e -> {
                    sendHandlerMessage(null, MSG_CLOSE_POPUP_SHOP);
                    return true;
                });
                // Example: an image height of 100 px, a text height of 120 px and a margin of 8 px
                // give 120 + 16 = 136 px. Regular shops add cloakExtraHeight to that, while
                // reservation shops ignore it and use a fixed 140 dp.
                int popWindowHeight = (imageHeight > textLength ? imageHeight : textLength) + 2 * margin;
                ViewGroup.LayoutParams params = shopPager.getLayoutParams();
                if ("10000".equals(shop.getCategoryStep1())) {
                    int heightPixel = DensityUtil.dp2px(_context, 140); //预约预视高度

                    params.height = heightPixel;
                } else {
                    params.height = popWindowHeight + cloakExtraHeight;
                }

                Log.d(PopupWindowShop.class.getSimpleName(), "layoutParams.height is " + params.height);
                shopPager.setLayoutParams(params);
                // Example: with a 136 px pager, a 40 px button and an 8 px margin, each button
                // gets a top margin of 136 - 40 - 8 = 88 px.
                int buttonHeight = (int) _context.getResources().getDimension(R.dimen.popup_button_height);
                android.widget.RelativeLayout.LayoutParams layoutParams1 = (android.widget.RelativeLayout.LayoutParams) popWindowLeftBtn.getLayoutParams();
                // Places both arrow buttons one margin above the bottom of the pager's height, so
                // they sit on the lower edge of the detail view.
                layoutParams1.topMargin = params.height - buttonHeight - margin;
                popWindowLeftBtn.setLayoutParams(layoutParams1);
                android.widget.RelativeLayout.LayoutParams layoutParams2 = (android.widget.RelativeLayout.LayoutParams) popWindowRightBtn.getLayoutParams();
                layoutParams2.topMargin = params.height - buttonHeight - margin;
                popWindowRightBtn.setLayoutParams(layoutParams2);

                // The popup sits one bottom-bar height above the screen bottom unless
                // MapDataApplication.isFromFeature2Map() returns true, in which case it sits at
                // the very bottom.
                int bottomBarHeight = (int) _context.getResources().getDimension(R.dimen.bottom_bar_height);

                // Nothing is shown if the activity has no view with id main. showAtLocation
                // returns early when the popup is already showing, so during shop switches only
                // the new layout parameters and the content animation take effect.
                View mainView = _context.findViewById(R.id.main);
                if (mainView != null) {
                    showAtLocation(mainView, Gravity.BOTTOM, 0, MapDataApplication.isFromFeature2Map() ? 0 : bottomBarHeight);
                    // The content animation follows the message: the show animation for a direct
                    // show, left_in for MSG_SHOW_LEFT_SHOP and right_in for MSG_SHOW_RIGHT_SHOP.
                    switch (message) {
                        case MSG_SHOW_SELECTED_SHOP:
                            shopDetailLayout.setAnimation(AnimationUtils.loadAnimation(_context, R.anim.popup_window_show));
                            break;
                        case MSG_SHOW_LEFT_SHOP:
                            shopDetailLayout.setAnimation(AnimationUtils.loadAnimation(_context, R.anim.left_in));
                            break;
                        case MSG_SHOW_RIGHT_SHOP:
                            shopDetailLayout.setAnimation(AnimationUtils.loadAnimation(_context, R.anim.right_in));
                            break;

                    }

                }
            }
        }
    };

    /**
     * Linear search that returns the first shop with a matching id. It returns null for a null or
     * empty id, or for a list that is empty or not yet set.
     */
    private Shop getShopInfoByShopId(String shopId) {
        if (shopId != null && shopId.length() > 0 && shopList != null && shopList.size() > 0) {
            for (Shop shop : shopList) {
                if (shopId.equals(shop.getShopId())) {
                    return shop;
                }
            }
        }

        return null;
    }

    /**
     * Finds the current shop's index, moves it by moveSize and wraps in both directions. With 3
     * shops, -1 from index 0 gives -1, which becomes 2 after adding the size; +1 from index 2
     * gives 3, which becomes 0 after the modulo. Returns null when the id is not found or the list
     * is empty.
     */
    private Shop getNextShop(String shopId, int moveSize) {

        if (shopId != null && shopId.length() > 0 && shopList != null && shopList.size() > 0) {

            int shopSize = shopList.size();

            int index = -1;

            for (int n = 0; n < shopSize; n++) {

                if (shopId.equals(shopList.get(n).getShopId())) {
                    index = n;
                    break;
                }
            }

            if (index >= 0) {
                index += moveSize;

                // The loop lifts any negative index, even one below -shopSize, into range before
                // the modulo, because Java's % keeps the sign of the dividend.
                while (index < 0) {
                    index += shopSize;
                }

                index %= shopSize;
                return shopList.get(index);
            }
        }

        return null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Landing on blank page 0 loads the previous shop, and landing on page 2 loads the next one.
     * The pager then snaps back to page 1 so another swipe works in either direction, and the map
     * marker follows the new shop. Page 0 renders with MSG_SHOW_RIGHT_SHOP and page 2 with
     * MSG_SHOW_LEFT_SHOP.
     */
    @Override
    public void onPageSelected(int position) {
        Logger.d("GMapView", position);
        if (position == 0) {
            Shop sp = getNextShop(shopId, -1);
            Logger.d("GMapView", "nextshop", sp);
            if (sp != null) {
                shopId = sp.getShopId();
                Logger.d("GMapView", "shopid", shopId);
                if (mapListener != null) {
                    mapListener.selectMarkerIcon(shopId);
                }
                // The resulting onPageSelected(1) matches neither branch, so the callback does not
                // run again.
                shopPager.setCurrentItem(1);
                sendHandlerMessage(sp, MSG_SHOW_RIGHT_SHOP);
            }
        } else if (position == 2) {
            Shop sp = getNextShop(shopId, 1);
            Logger.d("GMapView", "nextshop", sp);
            if (sp != null) {
                shopId = sp.getShopId();
                Logger.d("GMapView", "shopid", shopId);
                if (mapListener != null) {
                    mapListener.selectMarkerIcon(shopId);
                }
                shopPager.setCurrentItem(1);
                sendHandlerMessage(sp, MSG_SHOW_LEFT_SHOP);
            }
        }
    }

    /**
     * Every render and close passes through here, so the window animation style is set before the
     * message is queued. Any other code is ignored.
     */
    private void sendHandlerMessage(Shop shop, int message) {
        switch (message) {

            case MSG_SHOW_SELECTED_SHOP:
            case MSG_SHOW_LEFT_SHOP:
            case MSG_SHOW_RIGHT_SHOP:
                checkPopupAnimationStyle(message);
                Message msg = new Message();
                msg.obj = shop;
                msg.what = message;
                setViewHandler.sendMessage(msg);
                break;

            case MSG_CLOSE_POPUP_SHOP:
                checkPopupAnimationStyle(message);
                setViewHandler.sendEmptyMessage(MSG_CLOSE_POPUP_SHOP);
                break;
        }
    }

    /**
     * PopupAnimation is used for the first show (MSG_SHOW_SELECTED_SHOP while hidden) and for
     * closing. For shop switches and repeated shows the style is set to -1, the platform default.
     * update() applies the change to a window that is already showing, and each branch skips both
     * calls when the style already matches.
     */
    private void checkPopupAnimationStyle(int message) {

        int animationStyle = getAnimationStyle();
        if ((message == MSG_SHOW_SELECTED_SHOP && !isShowing()) || message == MSG_CLOSE_POPUP_SHOP) { // 第一次初始化

            if (animationStyle != R.style.PopupAnimation) {
                setAnimationStyle(R.style.PopupAnimation);
                update();
            }

        } else if (animationStyle != -1) {

            setAnimationStyle(-1);
            update();
        }
    }

    /**
     * 处理「予約」按钮点击事件
     */
    private void exeOnclickResrve(Shop shop) {

        // The loading dialog is created once and shown on the UI thread, while the requests run on
        // new background threads.
        _context.runOnUiThread(() -> {

            if (mLoading == null) {
                mLoading = new LoadingView(_context);
            }

            if (!mLoading.isShowing()) {
                mLoading.show();
            }
        });
        // The first request fetches the cloak shop for this shop; launchData receives it.
        new Thread(() -> {
            App mainApp = App.getInstance();
            GetCloakShopLogic getCloakShopLogic = new GetCloakShopLogic();
            getCloakShopLogic.setDelegate(new IDataLaunch() {
                @Override
                public void launchData(ResponseInfo info) {
                    CloakShop cloakShop = (CloakShop)info.getData();
                    // One Intent object carries the screen-tracking extra to either the login
                    // screen or the modify screen.
                    Intent intent = new Intent();
                    intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Cloak-reservation/MAP/");
                    _context.runOnUiThread(() -> {

                        // 用户未登陆
                        User userInfo = PropertyUtils.getUserInfo(_context);
                        // A missing user or empty user id closes the dialog and opens login with
                        // the cloak shop and a from_page marker, ending the flow here.
                        if( userInfo == null || TextUtils.isEmpty( userInfo.getUserID())){
                            if (mLoading != null && mLoading.isShowing()) {
                                mLoading.dismiss();
                            }
                            intent.setClass(_context, LoginActivity.class);
                            intent.putExtra("targetCloakShop", cloakShop);  // 用于登陆完成跳转
                            intent.putExtra("from_page", "cloak_page");
                            _context.startActivity(intent);
                            return;
                        }

                        // Logged-in users are registered with the cloak service on another
                        // background thread, using the user id and the app token.
                        new Thread(()->{
                            // 用户已登陆直接调用cloak用户注册认证接口
                            RegisteCloakUserLogic registeCloakUserLogic = new RegisteCloakUserLogic(new IDataLaunch() {
                                @Override
                                public void launchData(ResponseInfo info) {
                                    if (mLoading != null && mLoading.isShowing()) {
                                        mLoading.dismiss();
                                    }
                                    // A null response shows the generic error toast after the
                                    // dialog is closed.
                                    if(info == null){
                                        showErrMsg();
                                        return;
                                    }
                                    RegisteCloakUserResponse data = (RegisteCloakUserResponse)info.getData();
                                    // Users who have already supplied the required information go
                                    // to the modify screen with the cloak shop and the returned
                                    // JWT. Everyone else goes to the cooperation-info screen with
                                    // the same data.
                                    if (data.isHasRequiredInfo()) { // 已提交携带行李者信息
                                        intent.setClass(_context, CloakModifyActivity.class);
                                        intent.putExtra("cloakShop", cloakShop);
                                        intent.putExtra("cloak_jwt", data.getJwt());

                                        //GA
                                        intent.putExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE, "map_ecboShop_reservation");
                                        intent.putExtra(GAUtils.GA_TRACKER_EVENT_MIGRATE_OBJECT, cloakShop);

                                        _context.startActivity(intent);
                                    } else {  // 未提交
                                        Intent cooperationIntent = new Intent(_context, CooperationInfoActivity.class);
                                        cooperationIntent.putExtra("cloakShop", cloakShop);
                                        cooperationIntent.putExtra("cloak_jwt", data.getJwt());
                                        _context.startActivity(cooperationIntent);
                                    }
                                }

                                @Override
                                public void launchDataError(ErrorInfo errorInfo) {
                                    // On failure the dialog is closed and the error toast is
                                    // posted to the UI thread.
                                    if (mLoading != null && mLoading.isShowing()) {
                                        mLoading.dismiss();
                                    }
                                    _context.runOnUiThread(()->{
                                        Toast.makeText(_context,_context.getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show();
                                    });
                                }

                                @Override
                                public void launchNoData() {

                                }
                            });
                            String token = App.getInstance().getToken();
                            registeCloakUserLogic.exeUserRegiste(userInfo.getUserID(),token);
                        }).start();
                    });
                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {
                    // If the cloak-shop lookup fails, only the dialog is closed and no message is
                    // shown.
                    _context.runOnUiThread(() -> {

                        if (mLoading != null && mLoading.isShowing()) {
                            mLoading.dismiss();
                        }
                    });
                }

                @Override
                public void launchNoData() {

                }
            });
            // Passes the shop's id, the app token and the temporary user JWT.
            getCloakShopLogic.GetCloakShopLogic(shop.getShopId(), mainApp.getToken(), mainApp.getTempUserJwt());
        }).start();
    }
    /**
     * Posts the generic error toast to the UI thread, so the registration callback can call it
     * from any thread.
     */
    final void showErrMsg() {
        _context.runOnUiThread(() -> {
            Toast.makeText(_context, _context.getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show();
        });
    }
}
