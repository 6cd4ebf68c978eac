/*
 * Loads the shops of a map range and hands them to subclasses. loadShopData snapshots the static
 * request flags and the centre point, which falls back to MapDataApplication's location. On a
 * worker thread it sorts each returned shop into a normal list (empty storage space id, kept only
 * when it passes matchesMenus) or a reservation list. On the main looper it then stores both lists
 * and the area models, reports menus once, and calls onGetShops followed by onGetReservationShops.
 * The request flags are static, so every instance shares them. Most other public methods are empty
 * hooks for subclasses.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopByAreaModel;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnMapLoadingListener;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.ui.PopupWindowShop;
import com.raltavan.utils.GPSInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the map tab's children (map, shop list, product list): loads the shops of a range,
 * splitting reservation shops (those with a storage space) from the others.
 */
public abstract class MapFragment extends RaltavanBaseFragment {

    /**
     * Static, so setting it affects every map child; each load reads it once, when the load
     * starts.
     */
    private static boolean needRequestShop = true;
    private static boolean needRequestReservationShop = false;

    protected List<Shop> shops;
    protected List<Shop> reservationShops;
    protected List<ShopByAreaModel> shopByAreaModels;
    /**
     * Cleared at the start of each load; subclasses set them in the result callbacks.
     */
    protected boolean isRequestShopEnd, isRequestReservationShopEnd;
    protected PopupWindowShop shopPopupWindow;
    protected OnMapLoadingListener onMapLoadingListener;
    protected OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener;
    protected Activity context;
    protected int zoom = 14;
    protected String currentLat, currentLong;
    private long shopDataChangedTime;
    /**
     * Never reset, so each instance reports menus from one answer only.
     */
    private boolean menusReported;

    public static boolean isNeedRequestShop() {
        return needRequestShop;
    }

    public static void setNeedRequestShop(boolean need) {
        needRequestShop = need;
    }

    public static boolean isNeedRequestReservationShop() {
        return needRequestReservationShop;
    }

    public static void setNeedRequestReservationShop(boolean need) {
        needRequestReservationShop = need;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // An existing popup is kept when the fragment is attached again.
        if (shopPopupWindow == null) shopPopupWindow = new PopupWindowShop(activity);
    }

    public long getShopDataChangedTime() {
        return shopDataChangedTime;
    }

    public void setShopDataChangedTime(long shopDataChangedTime) {
        this.shopDataChangedTime = shopDataChangedTime;
    }

    public void setOnMapLoadingListener(OnMapLoadingListener onMapLoadingListener) {
        this.onMapLoadingListener = onMapLoadingListener;
    }

    public void setOnMapMenuItemDataChangedListener(OnMapMenuItemDataChangedListener listener) {
        this.onMapMenuItemDataChangedListener = listener;
    }

    public void setCurrentLat(String currentLat) {
        this.currentLat = currentLat;
    }

    public void setCurrentLong(String currentLong) {
        this.currentLong = currentLong;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * Loads the shops inside the range (west, north, east, south).
     */
    public void accordingToNeedGetShopData(RangeRectF rectF) {
        // currentLat and currentLong may still be null here; loadShopData then falls back to the
        // stored location.
        loadShopData(String.valueOf(rectF.getSouthwestLongitude()), String.valueOf(rectF.getSouthwestLatitude()),
                String.valueOf(rectF.getNortheastLongitude()), String.valueOf(rectF.getNortheastLatitude()),
                currentLat, currentLong, true);
    }

    /**
     * Requests the shops between the two corners on a worker thread; the results arrive on the UI
     * thread through onGetShops and onGetReservationShops.
     */
    protected void loadShopData(String southwestLng, String southwestLat, String northeastLng, String northeastLat,
                                String lat, String lng, boolean isRefresh) {
        isRequestShopEnd = false;
        isRequestReservationShopEnd = false;
        // Captured before the thread starts, so a flag change during the request does not alter
        // how this result is filtered.
        final boolean requestShop = needRequestShop, requestReservation = needRequestReservationShop;
        // An empty or null lat becomes MapDataApplication.MY_LOCATION_LAT as a string; lng is
        // handled the same way.
        final String centerLat = TextUtils.isEmpty(lat) ? String.valueOf(MapDataApplication.MY_LOCATION_LAT) : lat;
        final String centerLng = TextUtils.isEmpty(lng) ? String.valueOf(MapDataApplication.MY_LOCATION_LNG) : lng;
        new Thread(() -> {
            List<Shop> normal = new ArrayList<>(), reservation = new ArrayList<>();
            ShopByLocationResponse response = null;
            boolean success = true;
            try {
                ShopByLocationRequest request = new ShopByLocationRequest();
                request.setToken(App.getInstance().getToken());
                // Each corner is sent as "lat,lng". For example, southwestLat "35.6" with
                // southwestLng "139.7" gives "35.6,139.7".
                request.setStart(southwestLat + "," + southwestLng);
                request.setEnd(northeastLat + "," + northeastLng);
                request.setCurrentLat(centerLat);
                request.setCurrentLong(centerLng);
                request.setSortFlag(MapDataApplication.getSortFlag());
                response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                if (response != null && response.getShops() != null) {
                    for (Shop shop : response.getShops()) {
                        if (TextUtils.isEmpty(shop.getEcboSpaceId())) {
                            // When requestShop is false, normal stays empty even though the server
                            // returned such shops.
                            if (requestShop && matchesMenus(shop)) normal.add(shop);
                        } else if (requestReservation) {
                            reservation.add(shop);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure both lists are still delivered, holding any shops added before the
                // exception.
                success = false;
            }
            final boolean isSuccess = success;
            final ShopByLocationResponse answer = response;
            // Results reach subclasses on the main thread. Each load replaces the lists rather
            // than adding to them.
            new Handler(Looper.getMainLooper()).post(() -> {
                shops = normal;
                reservationShops = reservation;
                shopByAreaModels = answer == null ? null : answer.getShopByAreas();
                reportMenus(answer);
                // isBigRange is true when the answer carries area groups. onGetShops always runs
                // before onGetReservationShops, after both lists have been set.
                onGetShops(isSuccess, shopByAreaModels != null && !shopByAreaModels.isEmpty(), isRefresh);
                onGetReservationShops();
            });
        }).start();
    }

    /**
     * Hands the area and category menus of the first answer to the menu listener.
     */
    private void reportMenus(ShopByLocationResponse answer) {
        // A null answer or a missing listener does not use up the single report, so a later answer
        // can still be reported.
        if (menusReported || answer == null || onMapMenuItemDataChangedListener == null) return;
        menusReported = true;
        onMapMenuItemDataChangedListener.onAreaChanged(answer.getPopularAreas(), answer.getAreas());
        onMapMenuItemDataChangedListener.onCategorieChanged(answer.getCategories());
    }

    /**
     * Whether the shop fits the chosen category (none for "all" -100 and storage -1000) and filters
     * (1: coupons, 2: tax free, 5: reservations).
     */
    public static boolean matchesMenus(Shop shop) {
        String[] categories = MapDataApplication.getCATEGORIE_ID_ARRAY();
        // Only the first chosen category is checked.
        String category = categories == null || categories.length == 0 ? null : categories[0];
        // Any id starting with "-" lets every shop through. Otherwise it must equal the shop's
        // first-level category: "12" against a shop in "15" returns false.
        if (!TextUtils.isEmpty(category) && !category.startsWith("-") && !category.equals(shop.getCategoryStep1())) {
            return false;
        }
        List<MenuItemModel> filters = MapDataApplication.getFILTER_RECORD_MODELS();
        if (filters != null) {
            // Filters combine with AND, so every chosen filter must pass; unknown filter ids are
            // ignored.
            for (MenuItemModel filter : filters) {
                if ("1".equals(filter.getTempId()) && (shop.getCoupon() == null || shop.getCoupon().isEmpty())) return false;
                if ("2".equals(filter.getTempId()) && !"1".equals(shop.getFreeTax())) return false;
                if ("5".equals(filter.getTempId()) && TextUtils.isEmpty(shop.getEcboSpaceId())) return false;
            }
        }
        return true;
    }

    public void removeGPSListener() {
        // context is null until onAttach, and then nothing is stopped.
        if (context != null) GPSInfoProvider.getInstance(context).stopGPSListener();
    }

    public void refreshShop() {
        refresh();
    }

    protected void onGetShops(boolean isSuccess, boolean isBigRange, boolean isRefresh) {
    }

    protected void onGetReservationShops() {
    }

    public void refresh() {
    }

    public void backMyLocation() {
    }

    public void searchAddress(String address) {
    }

    public void setNearbyDistance(int distance, boolean hasSet) {
    }

    public void clearMarkers() {
    }

    public void closeShopPopWindow() {
        // Dismisses only a popup that exists and is showing.
        if (shopPopupWindow != null && shopPopupWindow.isShowing()) shopPopupWindow.dismiss();
    }

    public void moveShow(float lat, float lng) {
    }

    public void clearNearbyCircle() {
    }

    public void onGA() {
    }

    public void refreshMarkers() {
    }
}
