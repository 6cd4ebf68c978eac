/*
 * Shared base for the shop list and map screens. Subclasses choose a range in onRectangleChanged
 * and call getShops, which fetches shops on a worker thread, keeps those that match the map's
 * menus, cuts out one page, and passes it to onShopDataChanged on the UI thread. initData copies
 * the area and category flags from MapDataApplication and then calls onRectangleChanged(null). The
 * last range used is remembered, so later pages can be requested by page number alone.
 */
package com.raltavan.activity;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.fragment.MapFragment;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 店舗リスト画面の基底: loads the shops of a range (an area, or the circle of {@code distance} metres around the
 * user when the range is null) page by page, narrowed by the map's category and filters, and hands each page
 * to onShopDataChanged on the UI thread. The first page is the nearby one; the menus of the first answer go to the
 * menu listener.
 */
public abstract class LocationShopDataActivity extends RaltavanBaseActivity {

    /**
     * Fallback point used when no location is stored, or when the stored one lacks a latitude or
     * longitude.
     */
    private static final double TOKYO_LAT = 35.690833, TOKYO_LNG = 139.700278;

    /** 広告種別 (トップ画面から地図へ来た時の選択) */
    public static String AREA_FLAG;
    /**
     * Static, so the value is shared by every instance.
     */
    public static String CATEGORY_FLAG;

    /**
     * Pages start at 1; getShops turns page and len into a slice of the matching shops.
     */
    protected int pageNo = 1;
    protected int pageLen = 20;
    /** 次の結果で一覧をクリアする */
    protected boolean needReset = true;
    @SuppressWarnings("rawtypes")
    protected List shopData;
    /** 周辺検索の半径 (m); null はエリア検索 */
    protected String distance;
    protected boolean NEED_GET_ADVERTISEMENT = false;
    protected String MAIN_AREA_ID;
    protected OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener;

    private RangeRectF currentRectF;
    /**
     * Set the first time the menus are reported, so later responses do not send them again.
     */
    private boolean menusReported;

    /**
     * Both static setters only pass the value on to MapDataApplication, which holds the state.
     */
    public static void setAREA_RECORD_MODEL(BaseMapAreaTypeModel model) {
        MapDataApplication.setAREA_RECORD_MODEL(model);
    }

    public static void setFILTER_RECORD_MODELS(List<MenuItemModel> models) {
        MapDataApplication.setFILTER_RECORD_MODELS(models);
    }

    @Override
    protected void initData() {
        super.initData();
        AREA_FLAG = MapDataApplication.AREA_FLAG;
        CATEGORY_FLAG = MapDataApplication.CATEGORY_FLAG;
        // A null range means a search around the user.
        onRectangleChanged(null);
    }

    public void setOnMapMenuItemDataChangedListener(OnMapMenuItemDataChangedListener listener) {
        this.onMapMenuItemDataChangedListener = listener;
    }

    protected abstract void onRectangleChanged(RangeRectF cameraRectangle);

    protected abstract void onShopDataChanged(boolean hasMapChanged, List<Shop> shops, boolean needAddMore);

    protected abstract void onRecommendDataChanged(List<ShopRecommendModel> shopRecommendModels);

    protected void resetPageParams() {
        pageNo = 1;
        needReset = true;
    }

    protected void resetFilters() {
        MapDataApplication.resetFilters();
    }

    /**
     * 前回の範囲で指定ページを取得します
     */
    protected void getShops(int page, int len) {
        // Reuses the remembered range, which may be null and so means nearby, and always reports
        // mapChanged as true.
        getShops(currentRectF, true, page, len);
    }

    protected void getShops(RangeRectF rectF, final boolean mapChanged, final int page, final int len) {
        // Stored before the null check, so later page requests repeat a nearby search if this one
        // was nearby.
        currentRectF = rectF;
        RaltaVanLocationModel location = RaltaVanLocationUtil.get(aty);
        boolean located = location != null && !TextUtils.isEmpty(location.getLatitude()) && !TextUtils.isEmpty(location.getLongitude());
        final String lat = located ? location.getLatitude() : String.valueOf(TOKYO_LAT);
        final String lng = located ? location.getLongitude() : String.valueOf(TOKYO_LNG);
        // distance is in metres and is divided by 1000 for getNearbyRange; for example "3000"
        // gives 3, while an empty or null distance gives 5.
        final RangeRectF range = rectF != null ? rectF : GPSInfoProvider.getNearbyRange(Double.parseDouble(lat),
                Double.parseDouble(lng), TextUtils.isEmpty(distance) ? 5 : Double.parseDouble(distance) / 1000);
        new Thread(() -> {
            try {
                ShopByLocationRequest request = new ShopByLocationRequest();
                request.setToken(App.getInstance().getToken());
                request.setStart(range.getSouthwestLatitude() + "," + range.getSouthwestLongitude());
                request.setEnd(range.getNortheastLatitude() + "," + range.getNortheastLongitude());
                request.setCurrentLat(lat);
                request.setCurrentLong(lng);
                // The sort order comes from MapDataApplication.
                request.setSortFlag(MapDataApplication.getSortFlag());
                ShopByLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                List<Shop> matched = new ArrayList<>();
                if (response != null && response.getShops() != null) {
                    for (Shop shop : response.getShops()) {
                        // Filtering happens here after the download, so pages count only the shops
                        // that match.
                        if (MapFragment.matchesMenus(shop)) {
                            matched.add(shop);
                        }
                    }
                }
                // Menus go out with the first non-null response that arrives while a listener is
                // set; after that menusReported blocks them.
                if (!menusReported && response != null && onMapMenuItemDataChangedListener != null) {
                    menusReported = true;
                    runOnUiThread(() -> {
                        onMapMenuItemDataChangedListener.onAreaChanged(response.getPopularAreas(), response.getAreas());
                        onMapMenuItemDataChangedListener.onCategorieChanged(response.getCategories());
                    });
                }
                // Example: page 3, len 20, 45 matches gives from = min(40, 45) = 40 and end =
                // min(60, 45) = 45, so 5 shops; page 4 gives from = 45 and an empty page.
                int from = Math.min((page - 1) * len, matched.size());
                final List<Shop> pageShops = new ArrayList<>(matched.subList(from, Math.min(from + len, matched.size())));
                // needAddMore is true whenever this page has shops, so a screen that asks again
                // can get an empty final page.
                runOnUiThread(() -> onShopDataChanged(mapChanged, pageShops, !pageShops.isEmpty()));
            } catch (Exception e) {
                Logger.e(LocationShopDataActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
                // On failure the subclass gets a null list with both flags false, so
                // implementations must accept null.
                runOnUiThread(() -> onShopDataChanged(false, null, false));
            }
        }).start();
    }
}
