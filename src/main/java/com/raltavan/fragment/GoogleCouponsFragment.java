/*
 * Shows shops on a map view for the area in the shared MapDataApplication state and keeps the
 * markers in step with data requests, location and search. The inherited loading code runs two
 * requests, plain shops and reservation shops. Each callback sets its finished flag and calls
 * show2Map, which merges the two lists and draws only once both flags are true. Area, location,
 * sort flag and data-change time are static fields in MapDataApplication, shared with other
 * screens. The last inflated instance is exposed through a static accessor.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.GMapView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GoogleCouponsFragment extends MapFragment implements GPSInfoProvider.MyLocationListener {

    /**
     * Map view found in inflaterView; it is null before inflation, which is why most methods check
     * it.
     */
    private GMapView map;

    /**
     * Only the first non-null location fix recenters the map; after that, onChang leaves the view
     * alone.
     */
    private boolean isChange = true;

    /**
     * Points to the most recently inflated fragment; it is assigned in inflaterView and read by
     * getInsatance.
     */
    private static GoogleCouponsFragment instance;

    /**
     * Result of the last shop request; show2Map clears big-range markers only when it is true.
     */
    private boolean isSuccess;

    /**
     * True when the last response was for a wide area; show2Map then draws area groups from
     * shopByAreaModels instead of single shops.
     */
    private boolean isBigRange;

    @SuppressLint("InflateParams")
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.search_coupons_layout, null);

        map = mView.findViewById(R.id.webContent);
        // The listener is registered before loadMap, so the onInitLoad callback can start the
        // first shop load through initGoogleMap.
        map.setGMapViewChangedListener(mGMapViewChangedListener);
        map.setOnGoogleMapZoomChangedFinishListener(null);// 设定google地图zoom变化之后的事件监听者为空
        map.setShopPopupWindow(shopPopupWindow);
        map.loadMap();

        instance = this;

        return mView;
    }

    private GMapViewChangedListener mGMapViewChangedListener = new GMapViewChangedListener() {

        @Override
        public void onMapChanged(RectF rectf) {
            // Stores the visible bounds as strings in shared state and flags that advertisements
            // must be fetched again for the new area.
            MapDataApplication.setSCREEN_MOVE_RECTF(new RangeRectF(String.valueOf(rectf.left),
                    String.valueOf(rectf.top), String.valueOf(rectf.right), String.valueOf(rectf.bottom)));
            MapDataApplication.NEED_GET_ADVERTISEMENT = true;
        }

        @Override
        public void onInitLoad() {
            initGoogleMap();
        }
    };

    public static GoogleCouponsFragment getInsatance() {
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops location updates once the view is gone, so onChang does not run against a
        // torn-down map.
        removeGPSListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the markers on every resume; refreshMarkers does nothing until an area is
        // recorded.
        refreshMarkers();
    }

    @Override
    public void onChang(Location location) {
        if (location != null && isChange) {
            String mLatitude = String.valueOf(location.getLatitude());
            String mLongitude = String.valueOf(location.getLongitude());
            map.setCurrentCenter(mLatitude, mLongitude);
            isChange = false;
        }

    }

    @Override
    public void backMyLocation() {
        // -1 marks an unknown location; the map then falls back to a fixed default coordinate
        // pair.
        String latitude = MapDataApplication.MY_LOCATION_LAT == -1 ? "35.690833" : String.valueOf(MapDataApplication.MY_LOCATION_LAT);
        String longitude = MapDataApplication.MY_LOCATION_LNG == -1 ? "139.700278" : String.valueOf(MapDataApplication.MY_LOCATION_LNG);

        map.setCurrentCenter(latitude, longitude);
        // Each return to the current location also resets the zoom to 14.
        map.setZoom(14);
    }

    @Override
    public void onGetShops(boolean isSuccess, boolean isBigRange, boolean isRefresh) {
        this.isSuccess = isSuccess;
        this.isBigRange = isBigRange;
        // The shop request is marked finished even on failure, so show2Map still clears the
        // loading state once the reservation request is done too.
        isRequestShopEnd = true;
        show2Map();
    }

    @Override
    protected void onGetReservationShops() {
        isRequestReservationShopEnd = true;
        show2Map();
    }

    /**
     * Synchronized because both request callbacks call it, and they must not merge and draw at the
     * same time.
     */
    private synchronized void show2Map() {
        if (null != map) {
            map.clearMarkers();
        }
        if (null != map && isSuccess) {
            map.clearBigRangeMarkers();
        }

        // 合并预约店
        if (isRequestReservationShopEnd && !isBigRange) {
            if (shops == null) {
                shops = new ArrayList<Shop>();
            }
            if (reservationShops != null && reservationShops.size() > 0) {
                shops.addAll(reservationShops);
                String sSortFlag = MapDataApplication.getSortFlag();
                if ("2".equals(sSortFlag)) {
                    // Sorts by ascending distance, for example 300 and 120 give dis = 180 > 0, so
                    // the comparator returns 1 and the shop at 120 comes first.
                    Collections.sort(shops, (o1, o2) -> {
                        Double dis = o1.getDistance() - o2.getDistance();

                        if (dis == 0) {
                            return 0;
                        } else if (dis > 0) {
                            return 1;
                        } else {
                            return -1;
                        }
                    });
                }
            }

        }

        // Nothing is drawn until both requests have reported, so the first callback only clears
        // the markers and waits for the second.
        if (isRequestShopEnd && isRequestReservationShopEnd) {
            if (null != onMapLoadingListener) {
                onMapLoadingListener.onStop();
            }

            if (!isBigRange) {
                map.setShops(shops);
            } else {
                map.setBigRangeMarkers(shopByAreaModels);
            }
            // The toast shows only when both the shop list and the area groups are empty or null.
            if ((shops == null || shops.isEmpty()) && (shopByAreaModels == null || shopByAreaModels.isEmpty())) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.text_no_data));
            }

            // The first load with no shops resets the zoom to the inherited zoom value and clears
            // the flag, so later empty results do not rezoom.
            if (MapDataApplication.isInitMapArea() && map != null && (shops == null || shops.size() <= 0)) {
                MapDataApplication.setInitMapArea(false);
                map.setZoom(zoom);
            }

            if (map != null && MapDataApplication.MY_LOCATION_LAT != -1 && MapDataApplication.MY_LOCATION_LNG != -1) {
                map.setMyPosition(MapDataApplication.MY_LOCATION_LAT, MapDataApplication.MY_LOCATION_LNG);
            }
            if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
                shopPopupWindow.dismiss();
            }
        }
    }

    /**
     * 初始化google地图
     */
    private void initGoogleMap() {
        String southwestLng;
        String southwestLat;
        String northeastLng;
        String northeastLat;

        // Without a recorded area nothing is loaded; otherwise the corners are passed in the order
        // SW lng, SW lat, NE lng, NE lat.
        BaseMapAreaTypeModel AREA_RECORD_MODEL = MapDataApplication.getAREA_RECORD_MODEL();
        if (null != AREA_RECORD_MODEL) {
            southwestLng = AREA_RECORD_MODEL.getSouthwestLng();
            southwestLat = AREA_RECORD_MODEL.getSouthwestLat();
            northeastLng = AREA_RECORD_MODEL.getNortheastLng();
            northeastLat = AREA_RECORD_MODEL.getNortheastLat();

            loadShopData(southwestLng, southwestLat, northeastLng, northeastLat, null, null, false);
        }
    }

    /**
     * 根据缓存的店铺数据来刷新
     */
    @Override
    public void refresh() {
        // Acts only when the shared data-change time is newer than this fragment's copy; the copy
        // is updated first, so repeated calls with no new change do nothing.
        if (MapDataApplication.SHOP_DATA_CHANGED_TIME > getShopDataChangedTime()) {
            setShopDataChangedTime(MapDataApplication.SHOP_DATA_CHANGED_TIME);

            BaseMapAreaTypeModel AREA_RECORD_MODEL = MapDataApplication.getAREA_RECORD_MODEL();
            // This return comes after the stored time is updated, so the same change is not
            // retried once an area is recorded.
            if (null == AREA_RECORD_MODEL) {
                return;
            }
            if (null != onMapLoadingListener) {
                onMapLoadingListener.onStart();
            }

            // The arguments follow left, top, right, bottom: left/right are the SW and NE
            // longitudes, and top/bottom are the NE and SW latitudes.
            RangeRectF rectF = new RangeRectF(AREA_RECORD_MODEL.getSouthwestLng(),
                    AREA_RECORD_MODEL.getNortheastLat(), AREA_RECORD_MODEL.getNortheastLng(), AREA_RECORD_MODEL.getSouthwestLat());

            accordingToNeedGetShopData(rectF);
        }
    }

    @Override
    public void setNearbyDistance(int distance, boolean hasSet) {
        // Values of zero or less are ignored. With hasSet false the circle radius is left as it
        // was; the map is recentered and the data refreshed only when the location is known.
        if (null != map && distance > 0) {
            if (hasSet) {
                map.setNearbyDistance(distance);
            }
            if (MapDataApplication.MY_LOCATION_LAT != -1 && MapDataApplication.MY_LOCATION_LNG != -1) {
                map.setCurrentCenter(String.valueOf(MapDataApplication.MY_LOCATION_LAT),
                        String.valueOf(MapDataApplication.MY_LOCATION_LNG));
                // distance is divided by 1000 before the range is built; for example, 1500 becomes
                // 1.5.
                MapDataApplication.setAreaRectF(GPSInfoProvider.getNearbyRange(MapDataApplication.MY_LOCATION_LAT,
                        MapDataApplication.MY_LOCATION_LNG, distance / 1000d).getRectF());

                // refresh reloads only if the shared data-change time has moved past this
                // fragment's copy.
                refresh();
            }
        }

    }

    @Override
    public void clearNearbyCircle() {
        if (null != map) {
            map.clearNearbyCircle();
        }
    }

    @Override
    public void refreshMarkers() {
        if (null != map) {
            BaseMapAreaTypeModel AREA_RECORD_MODEL = MapDataApplication.getAREA_RECORD_MODEL();
            if (null != AREA_RECORD_MODEL) {
                map.refreshMarkers();
            }
        }
    }

    @Override
    public void searchAddress(final String address) {
        // Address lookup runs on a background thread, and the result is handled back on the UI
        // thread because it touches the map and shows toasts.
        new Thread(() -> {
            final RectF rectF = GoogleMapUtil.getLatlng(address, GoogleMapUtil.GOOGLE_MAP_LOCATION_RESPONSE_LANGUAGE_JP);

            context.runOnUiThread(() -> {
                if (null != rectF) {
                    // Pans to the found bounds with a target zoom of 16.
                    map.panToBounds(rectF.left, rectF.bottom,
                            rectF.right, rectF.top, 16);
                }
                if (null == rectF) {
                    ToastUtil.showToast(context,
                            context.getResources().getString(R.string.map_place_query_failed));
                } else {
                    // The found bounds become the shared search area before refresh reloads the
                    // shops.
                    MapDataApplication.setAreaRectF(new RangeRectF(rectF.left, rectF.top, rectF.right, rectF.bottom));
                    refresh();
                }
                // The loading indicator is stopped on both success and failure.
                if (null != onMapLoadingListener) {
                    onMapLoadingListener.onStop();
                }
            });
        }).start();
    }

    @Override
    public void clearMarkers() {
        if (null != map) {
            map.clearMarkers();
        }
    }

    @Override
    public void closeShopPopWindow() {
        if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
            shopPopupWindow.dismiss();
        }

        if (null != map) {
            // Also clears the selected marker state, so no shop stays highlighted after the popup
            // closes.
            map.clearShopSelectedStatus();
        }
    }

    @Override
    public void onGA() {
        // Sends the address-search screen with an empty dimension map rather than null.
        trackerCustomDimension("/MAP-Search-Address/",
                new HashMap<Integer, String>());
    }

    @Override
    public void moveShow(float toLatitude, float toLongitude) {
        try {
            // Coordinates are passed to the map as strings, like the other recentering calls here.
            String latitude = String.valueOf(toLatitude);
            String longitude = String.valueOf(toLongitude);
            map.setCurrentCenter(latitude, longitude);
        } catch (Exception e) {
            // DO NOTHING.
        }
    }
}
