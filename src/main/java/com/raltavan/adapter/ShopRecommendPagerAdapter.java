/*
 * Pages through recommended shops, where each page is a prebuilt View from views, filled from the
 * model at the same index in shopRecommendModels; the two lists must line up, with no fewer models
 * than views. instantiateItem adds the page to the container and fills the image, recommendation,
 * badges, name, address, up to three categories, rating and distance from the location read at
 * construction. A tap opens ShopInfoActivity and then sends a detail log on a background thread.
 * categoryFlag and areaFlag are set from outside and join that log only when non-empty. Each page
 * object is the View itself, which isViewFromObject relies on.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.api.request.ShopRecommendDetailLogRequest;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.views.CoustomRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class ShopRecommendPagerAdapter extends PagerAdapter {

    /**
     * Page Views come from the caller and are reused; destroyItem only detaches them, so a page
     * shown again is the same View bound again.
     */
    private List<View> views;
    private List<ShopRecommendModel> shopRecommendModels;
    private Activity activity;
    private KJBitmap kjBitmap;
    private Bitmap loadingBitmap;
    /**
     * Read once here, so shown distances do not change while this adapter lives.
     */
    private RaltaVanLocationModel raltaVanLocationModel;
    public String categoryFlag;
    public String areaFlag;

    public ShopRecommendPagerAdapter(final Activity activity, final List<View> views, final List<ShopRecommendModel> shopRecommendModels) {
        this.activity = activity;
        this.views = views;
        this.shopRecommendModels = shopRecommendModels;
        // One image loader and one placeholder bitmap are shared by all pages.
        kjBitmap = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.load_image);
        raltaVanLocationModel = RaltaVanLocationUtil.get(activity);
    }

    @Override
    public int getCount() {
        // The page count comes from views alone, not from the models.
        return views == null ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // Detaches the View but keeps it in the list for later reuse.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ShopRecommendModel shopRecommendModel = shopRecommendModels.get(position);
        View imageLayout = views.get(position);
        // The View is added before binding, and every fields below is set again each time the page
        // is instantiated.
        container.addView(imageLayout);

        // お店画像を取得する
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.shopRecommendImageView);
        String shopImage = shopRecommendModel.getShopImage();
        // A null or empty image URL sets the no_image background and skips the loader.
        if (shopImage == null || shopImage.length() == 0) {
            imageView.setBackgroundResource(R.drawable.no_image);
        } else {
            kjBitmap.display(imageView, shopImage, loadingBitmap, true);
        }

        // 商品推薦
        TextView topInfoView = (TextView) imageLayout.findViewById(R.id.topInfoTextView);
        String recommend = shopRecommendModel.getRecommend();
        if (!TextUtils.isEmpty(recommend)) {
            // Empty or null text hides the view with INVISIBLE, so its space stays in the layout.
            topInfoView.setText("" + recommend);
        } else {
            topInfoView.setVisibility(View.INVISIBLE);
        }

        // 免税表示
        TextView dutyFreeView = (TextView) imageLayout.findViewById(R.id.dutyFreeTextView);
        // The duty-free badge shows when getFreeTax() is null or "1"; any other value, e.g. "0",
        // hides it.
        dutyFreeView.setVisibility(shopRecommendModel.getFreeTax() == null || shopRecommendModel.getFreeTax().equals("1") ? View.VISIBLE : View.GONE);

        //クローク予約
        TextView cloakReserveView = (TextView) imageLayout.findViewById(R.id.cloak_reserve);
        // The cloak badge shows only when the space id is non-empty and not equal to
        // Constants.NULL; the reservation badge below follows the same rule for its URL.
        if (TextUtils.isEmpty(shopRecommendModel.getEcboSpaceId()) || Constants.NULL.equals(shopRecommendModel.getEcboSpaceId())) {
            cloakReserveView.setVisibility(View.GONE);
        } else {
            cloakReserveView.setVisibility(View.VISIBLE);
        }

        //予約
        TextView appointmentView = (TextView) imageLayout.findViewById(R.id.appointmentTextView);
        appointmentView.setVisibility(!TextUtils.isEmpty(shopRecommendModel.getAppointUrl()) && !Constants.NULL.equals(shopRecommendModel.getAppointUrl()) ? View.VISIBLE : View.GONE);

        // ショップ名前
        TextView contentTextView = (TextView) imageLayout.findViewById(R.id.contentTextView);
        contentTextView.setText(shopRecommendModel.getShopName());

        // ショップ住所を取得する
        TextView addressTextView = (TextView) imageLayout.findViewById(R.id.addressTextView);
        addressTextView.setText(MyNaviUtils.getShopRecommendAddress(shopRecommendModel));

        // ショップジャンルを取得する
        TextView shopCategoryView1 = (TextView) imageLayout.findViewById(R.id.shopCategory1);
        TextView shopCategoryView2 = (TextView) imageLayout.findViewById(R.id.shopCategory2);
        TextView shopCategoryView3 = (TextView) imageLayout.findViewById(R.id.shopCategory3);
        List<TextView> shopCategoryViews = new ArrayList<>();
        // All three category views are hidden first, so a reused page does not keep categories
        // from an earlier binding.
        shopCategoryView1.setVisibility(View.GONE);
        shopCategoryView2.setVisibility(View.GONE);
        shopCategoryView3.setVisibility(View.GONE);
        shopCategoryViews.add(shopCategoryView1);
        shopCategoryViews.add(shopCategoryView2);
        shopCategoryViews.add(shopCategoryView3);
        try {
            // The category text is split on "/", e.g. "A/B/C/D" fills three views and drops D,
            // while "A" shows one; any exception leaves the remaining views hidden.
            String[] categoryArray = MyNaviUtils.getShopRecommendCategory(activity, shopRecommendModel).split("[/]");
            for (int i = 0; i < categoryArray.length; i++) {
                if (i >= shopCategoryViews.size()) {
                    break;
                }
                TextView categoryView = shopCategoryViews.get(i);
                categoryView.setText(categoryArray[i]);
                categoryView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        //　評価RatingBar
        CoustomRatingBar ratingBar = (CoustomRatingBar) imageLayout.findViewById(R.id.evaluationRatingBar);
        TextView evaluationCountTextView = (TextView) imageLayout.findViewById(R.id.evaluationCountTextView);

        // 評価数字欄
        View ratingLayout = imageLayout.findViewById(R.id.ratingLayout);
        // The rating row shows if either the average score or the comment count is positive;
        // otherwise it becomes INVISIBLE and keeps its space.
        if (shopRecommendModel.getScoreAvg() > 0 || shopRecommendModel.getCommentSum() > 0) {
            ratingBar.clear();
            ratingBar.setStartNum(shopRecommendModel.getScoreAvg());
            if (activity != null) {
                evaluationCountTextView.setText(shopRecommendModel.getCommentSum() + activity.getResources().getString(R.string.shop_info_evaluation_count));
            }
            ratingLayout.setVisibility(View.VISIBLE);
        } else {
            ratingLayout.setVisibility(View.INVISIBLE);
        }

        // 距離
        TextView distanceView = (TextView) imageLayout.findViewById(R.id.distanceTextView);
        // Distance shows only with a successful location inside AREA_JAPAN; a null result or any
        // exception from getDistance hides the view.
        if (raltaVanLocationModel != null && raltaVanLocationModel.isLocationSuccess() && raltaVanLocationModel.getArea() == RaltaVanLocationModel.AREA_JAPAN) {
            try {
                String distance = MyNaviUtils.getDistance(raltaVanLocationModel.getLatitude(), raltaVanLocationModel.getLongitude(), shopRecommendModel.getGpsLatitude(), shopRecommendModel.getGpsLongitude());
                if (distance != null) {
                    distanceView.setText(activity.getResources().getString(R.string.map_shop_distance) + distance);
                } else {
                    distanceView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                distanceView.setVisibility(View.GONE);
            }
        } else {
            distanceView.setVisibility(View.GONE);
        }

        imageLayout.setOnClickListener(v -> {
            // A tap on a shop without an id does nothing: no navigation and no log.
            if (shopRecommendModel == null || TextUtils.isEmpty(shopRecommendModel.getShopId())) {
                return;
            }
            Intent intent = new Intent(activity, ShopInfoActivity.class);
            intent.putExtra("shopId", shopRecommendModel.getShopId());
            activity.startActivity(intent);
            // Navigation starts first; the log then goes out on its own thread, since sendLog
            // makes a blocking HTTP call.
            new Thread(() -> sendLog(shopRecommendModel)).start();
        });

        return imageLayout;
    }

    /**
     * Read when sendLog runs, so it must be set before the tap to be included in the log.
     */
    public void setCategoryFlag(String categoryFlag) {
        this.categoryFlag = categoryFlag;
    }

    public void setAreaFlag(String areaFlag) {
        this.areaFlag = areaFlag;
    }

    /**
     * Runs on a worker thread and builds the request from the app id, both tokens and the shop id;
     * an HttpApiException is only printed, so a failed log never reaches the user.
     */
    private void sendLog(ShopRecommendModel shopRecommendModel) {
        App app = App.getInstance();
        ShopRecommendDetailLogRequest shopRecommendDetailLogRequest = new ShopRecommendDetailLogRequest();
        shopRecommendDetailLogRequest.setAppId(app.getAppId());
        shopRecommendDetailLogRequest.setToken(app.getToken());
        shopRecommendDetailLogRequest.setLoginToken(app.getUserToken());
        shopRecommendDetailLogRequest.setShopId(shopRecommendModel.getShopId());
        if (!TextUtils.isEmpty(areaFlag)) {
            shopRecommendDetailLogRequest.setAreaFlag(areaFlag);
        }
        if (!TextUtils.isEmpty(categoryFlag)) {
            shopRecommendDetailLogRequest.setCategoryFlag(categoryFlag);
        }
        try {
            DefaultHttpApiClient.getDefaulRestApiClient().execute(shopRecommendDetailLogRequest);
        } catch (HttpApiException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its View, so identity comparison is enough.
        return view == object;
    }
}
