/*
 * Draws shop markers on a Baidu MapView and reacts to taps on them. Shops and reservation shops
 * load separately; each callback sets its own end flag and calls show2Map. Markers are drawn only
 * once both flags are set, and isBigRange chooses between one marker per shop and one aggregate
 * marker per area. Each marker carries its model in an extra-info bundle keyed by class simple
 * name. onMarkerClick reads that bundle back to either select a shop and open its popup, or show a
 * shop-count bubble. refresh and onMapLoaded recentre the map on the area recorded in
 * MapDataApplication and request shop data for it, while the lifecycle methods forward to the
 * MapView.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopByAreaModel;
import com.raltavan.app.MapDataApplication;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.GMapViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BDMapCouponsFragment extends MapFragment implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapRenderCallback ,OnGetDistricSearchResultListener {

	private MapView mapView = null; // 地图View
	private BDLocation myLocationCoordinate;// 我的位置
	private boolean isSuccess;
	private boolean isBigRange;
	private DistrictSearch mDistrictSearch;

	/**
	 * Called by the shop popup window so that picking a shop there also highlights the matching
	 * marker.
	 */
	private GMapViewListener mapViewListener = shopId -> {
		setMarkerStatus(shopId);
	};

	/**
	 * 设定Marker状态 选中或未选中
	 * @param shopId
	 */
	private void setMarkerStatus(String shopId) {

		// A null shopId deselects every shop. Afterwards the whole overlay is cleared and redrawn,
		// because a marker's icon is fixed when it is added and depends on the selected flag.
		if (shops == null || !(shops.size() > 0)) {
			return;
		}

		for (Shop shop : shops) {
			shop.setSelected(shopId != null ? shopId.equals(shop.getShopId()) : false);
		}

		if (mapView != null) {
			mapView.getMap().clear();
		}
		if (!isBigRange) {
			setMarks();
		} else {
			setBigRangeMarks();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 对Fragment中的控件进行初始化
		View containView = inflater.inflate(R.layout.fragment_new_search_coupons, null);
		mapView = (MapView) containView.findViewById(R.id.mapView);// 绑定地图控件

		mapView.getMap().setMyLocationEnabled(true);// 开启定位图层
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);// 指定缩放级别
		mapView.getMap().animateMapStatus(msu);// 使地图缩放到指定级别

		mapView.getMap().setOnMapStatusChangeListener(this); // 监听地图状态变更
		mapView.getMap().setOnMarkerClickListener(this);// 监听地图标记的点击事件
		mapView.getMap().setOnMapLoadedCallback(this);// 地图加载完成的回调函数

		return containView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// shopPopupWindow comes from the superclass and must already exist when the activity is
		// created.
		shopPopupWindow.setMapListener(mapViewListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		// The map is paused before the superclass, mirroring onResume, where it is resumed after.
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	/**
	 * 释放地图
	 */
	@Override
	public void onDestroy() {
		// The district search is released and nulled before the map view is destroyed, so a later
		// searchAddress would create a new one.
		if (mDistrictSearch != null) {
			mDistrictSearch.destroy();
			mDistrictSearch = null;
		}
		destroyMapView();
		super.onDestroy();
	}

	public void destroyMapView() {
		if (mapView != null) {
			mapView.onDestroy();
		}
	}

	/**
	 * 重置MarkerIcon
	 */
	private void resetMarkers() {
		setMarkerStatus(null);
	}

	/**
	 * 设定初始化位置并显示用户当前位置
	 * 
	 * @param location
	 */
	private void setMapInitLocation(BDLocation location) {

		// Only latitude and longitude are copied. backMyLocation later recentres on this copy.
		myLocationCoordinate = new BDLocation();
		myLocationCoordinate.setLongitude(location.getLongitude());
		myLocationCoordinate.setLatitude(location.getLatitude());

		showLocationMark(location);

	}

	/**
	 * 显示当前位置
	 * 
	 * @param location
	 */
	private void showLocationMark(BDLocation location) {

		// 定位数据
		MyLocationData locationData = new MyLocationData.Builder()
				// 设置定位数据的精度信息，单位：米
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		// 设置定位数据
		mapView.getMap().setMyLocationData(locationData);
	}

	/**
	 * 把图标移动到指定的位置
	 * 
	 * @param location
	 */
	private void moveShowLocation(BDLocation location) {
		if (mapView != null) {
			// Only the target changes, so the current zoom level is kept.
			LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

			MapStatus mMapStatus = new MapStatus.Builder().target(latLng).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

			mapView.getMap().animateMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * 放置标记
	 */
	private void setMarks() {

		if (shops == null || !(shops.size() > 0)) {
			return;
		}

		// Shops whose coordinates cannot be converted give null and are left out rather than
		// stopping the loop.
		List<OverlayOptions> markerOptions = new ArrayList<>();

		for (Shop shop : shops) {
			OverlayOptions markOptions = getMarkOverlayOptions(shop);

			if (markOptions != null) {
				markerOptions.add(markOptions);
			}
		}

		showMarkers(markerOptions);
	}

	private void setBigRangeMarks() {

		if (shopByAreaModels == null || !(shopByAreaModels.size() > 0)) {
			return;
		}

		List<OverlayOptions>  markerOptions = new ArrayList<>();
		for (ShopByAreaModel shopByAreaModel : shopByAreaModels) {
			OverlayOptions markOptions = getMarkOverlayOptions(shopByAreaModel);

			if (markOptions != null) {
				markerOptions.add(markOptions);
			}
		}

		showMarkers(markerOptions);
	}

	/**
	 * 获取商铺标记
	 * @param obj
	 * @param <T>
	 * @return OverlayOptions
	 */
	private <T> OverlayOptions getMarkOverlayOptions(T obj) {

		// Accepts any object but handles only Shop and ShopByAreaModel; anything else gives null
		// and is skipped by the callers.
		boolean isShopObj = (obj instanceof Shop);
		boolean isAreaShopObj = (obj instanceof ShopByAreaModel);

		if (!isShopObj && !isAreaShopObj) {
			return null;
		}

		Shop shopModel = isShopObj ? (Shop) obj : null;
		ShopByAreaModel shopByAreaModel = (obj instanceof ShopByAreaModel) ? (ShopByAreaModel) obj : null;
		
		Double latitude = null;
		Double longitude = null;
		try {
            // Any exception while reading or converting either coordinate drops this marker by
            // returning null.
            latitude = Double.valueOf(shopModel == null ? shopByAreaModel.getGpsLatitude() : shopModel.getGpsLatitude());
            longitude = Double.valueOf(shopModel == null ? shopByAreaModel.getGpsLongitude() : shopModel.getGpsLongitude());
		} catch (Exception e) {
			return null;
		}

		LatLng latLng = new LatLng(latitude, longitude);
		int resourceID = -1;
		// One of the two models is always non-null here, so the starting value of -1 is always
		// replaced.
		if (shopModel != null) {
			resourceID = getMarkerIconByType(shopModel,shopModel.isSelected());
		} else if(shopByAreaModel != null) {
			resourceID = getBigRateIcon();
		}

		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resourceID);
		OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmapDescriptor).flat(false);

		Bundle bundle = new Bundle();
		// The key is the model's class simple name, which is exactly how onMarkerClick tells the
		// two marker kinds apart.
		bundle.putSerializable(shopModel == null ? ShopByAreaModel.class.getSimpleName() : Shop.class.getSimpleName(), shopModel != null ? shopModel : shopByAreaModel);

		return ((MarkerOptions) option).extraInfo(bundle).perspective(true);
	}

	/**
	 * 在地图上显示标记，并移动地图使所有标记可见
	 * 
	 * @param list
	 */
	private void showMarkers(List<OverlayOptions> list) {

		if (list == null || !(list.size() > 0)) {

			return;
		}

		// Overlays are added first, and the camera is then fitted to a bounds box that includes
		// every marker position, sized to the map view's current width and height.
		mapView.getMap().addOverlays(list);

		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		for (int loop = 0; loop < list.size(); loop++) {
			builder = builder.include(((MarkerOptions) list.get(loop)).getPosition());
		}

		MapStatusUpdate latLngBounds = MapStatusUpdateFactory.newLatLngBounds(builder.build(), mapView.getWidth(), mapView.getHeight());

		mapView.getMap().animateMapStatus(latLngBounds);
	}

	/**
	 * @param shopModel
	 * @param isSelected
	 * @return ResourceID
	 */
	private int getMarkerIconByType(final Shop shopModel, boolean isSelected) {

		int id = R.drawable.ic_map_1;

		try {
			// The icon name comes from the first comma-separated category. For example "3,7" when
			// selected gives "ic_map_3_selected". A null category throws and keeps ic_map_1.
			// getIdentifier yields 0 when no drawable has that name; ic_map_1 is then kept.
			String typeID = shopModel.getCategoryStep1().split(",")[0];
			String iconName = "ic_map_" + typeID + (isSelected ? "_selected" : "");

			int found = getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName());
			if (found != 0) {
				id = found;
			}
		} catch (Exception e) {
		}

		return id;
	}

	@Override
	public void backMyLocation() {

		// myLocationCoordinate is set only by show2Map when MapDataApplication holds a location,
		// so until then a toast is shown.
		if (myLocationCoordinate != null) {
			moveShowLocation(myLocationCoordinate);
		} else {
			ToastUtil.showToast(getActivity(), R.string.map_the_current_position_is_not_acquired);
		}
	}

	@Override
	protected void onGetShops(boolean isSuccess, boolean isBigRange, boolean isHasOpeartion) {
		// Only the shop request's end flag is set here; show2Map still waits for the reservation
		// flag.
		this.isSuccess = isSuccess;
		this.isBigRange = isBigRange;
		isRequestShopEnd = true;
		show2Map();
	}

	/**
	 * 更新地图数据
	 */
	private synchronized void show2Map() {

		// The overlay is cleared only when the shop request succeeded.
		if (mapView != null && isSuccess) {
			mapView.getMap().clear();
		}

		// 以下代码 是给所有预约的商铺添加标记
		if (isRequestReservationShopEnd && !isBigRange) {

			if (shops == null) {
				shops = new ArrayList<>();
			}

			if (reservationShops != null && reservationShops.size() > 0) {
				// Reservation shops are merged into the shop list only in per-shop mode, since
				// area mode draws shopByAreaModels instead.
				shops.addAll(reservationShops);
				if("2".equals(MapDataApplication.getSortFlag())){
					// Sorts by ascending distance using the sign of the difference. For example
					// 1.5 against 0.8 gives 0.7, which returns 1, so the 0.8 shop comes first.
					Collections.sort(shops, (shop, otherShop) -> {
                        double distance = shop.getDistance() - otherShop.getDistance();
                        return distance == 0 ? 0 : distance > 0 ? 1 : -1;
					});
				}
			}
		}

		// Whichever of onGetShops and onGetReservationShops arrives second passes this check and
		// does the drawing. The method is synchronized so the two callbacks cannot interleave
		// while merging and drawing.
		if (isRequestShopEnd && isRequestReservationShopEnd) {

			if (onMapLoadingListener != null) {
				onMapLoadingListener.onStop();
			}

			if (shopPopupWindow != null) {
				shopPopupWindow.setShopList(shops);
			}

			if (!isBigRange) {
				setMarks();
			} else {
				setBigRangeMarks();
			}

			// 如果用户有自己的位置信息 则显示当前的位置
			if (MapDataApplication.MY_LOCATION_LAT != -1 && MapDataApplication.MY_LOCATION_LNG != -1) {
				myLocationCoordinate = new BDLocation();
				myLocationCoordinate.setLatitude(MapDataApplication.MY_LOCATION_LAT);
				myLocationCoordinate.setLongitude(MapDataApplication.MY_LOCATION_LNG);
				setMapInitLocation(myLocationCoordinate);
			}

			// An open popup would refer to the old list, so it is closed after the redraw.
			if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
				shopPopupWindow.dismiss();
			}

		}
	}

	@Override
	protected void onGetReservationShops() {
		isRequestReservationShopEnd = true;
		show2Map();
	}

	/**
	 * 在地图上显示提示气泡
	 * 
	 * @param lat
	 * @param lng
	 * @param str
	 */
	public void showBigRangeMessage(double lat, double lng, String str) {

		LatLng latLng = new LatLng(lat, lng);

		TextView contentTextView = new TextView(this.getActivity());
		contentTextView.setBackgroundResource(android.R.color.white);
		contentTextView.setPadding(13, 13, 13, 13);
		contentTextView.setText(str);

		// The bubble is shown at the point with a vertical offset of -200.
		InfoWindow mInfoWindow = new InfoWindow(contentTextView, latLng, -200);
		mapView.getMap().showInfoWindow(mInfoWindow);
	}

	/**
	 * 刷新地图数据
	 */
	@Override
	public void refresh() {

		try {

			// The recorded area is applied only when its change time is newer than the one stored
			// last, so repeated calls for the same change do nothing.
			if (MapDataApplication.SHOP_DATA_CHANGED_TIME > getShopDataChangedTime()) {
				setShopDataChangedTime(MapDataApplication.SHOP_DATA_CHANGED_TIME);

				BaseMapAreaTypeModel baseMapAreaTypeModel = MapDataApplication.getAREA_RECORD_MODEL();

				if (baseMapAreaTypeModel != null) {

					// The corner values are parsed with Double.valueOf. A failure is caught below,
					// which also stops the loading indicator that onStart may have begun.
					LatLng ne = new LatLng(Double.valueOf(baseMapAreaTypeModel.getNortheastLat()), Double.valueOf(baseMapAreaTypeModel.getNortheastLng()));
					LatLng sw = new LatLng(Double.valueOf(baseMapAreaTypeModel.getSouthwestLat()), Double.valueOf(baseMapAreaTypeModel.getSouthwestLng()));

					// 移动到中心点
					moveMap(ne, sw);

					if (onMapLoadingListener != null) {
						onMapLoadingListener.onStart();
					}

					// The range is built as west longitude, north latitude, east longitude, south
					// latitude, the same order used in onMapStatusChangeFinish.
					accordingToNeedGetShopData(new RangeRectF(baseMapAreaTypeModel.getSouthwestLng(), baseMapAreaTypeModel.getNortheastLat(), baseMapAreaTypeModel.getNortheastLng(), baseMapAreaTypeModel.getSouthwestLat()));
				}

			}

		} catch (Exception e) {
			if (onMapLoadingListener != null) {
				onMapLoadingListener.onStop();
			}
		}

	}

	/**
	 * 计算中心点
	 * @param ne
	 * @param sw
	 */
	private void moveMap(LatLng ne, LatLng sw) {

		BDLocation location = new BDLocation();
		// The centre is the plain average of the corners. For example NE (40, 117) and SW (38,
		// 115) give (39, 116).
		location.setLatitude((ne.latitude + sw.latitude) / 2);
		location.setLongitude((ne.longitude + sw.longitude) / 2);

		moveShowLocation(location);
	}

	@Override
	public void searchAddress(String address){
		// The search object is created on first use and released in onDestroy.
		if (mDistrictSearch == null) {
			mDistrictSearch = DistrictSearch.newInstance();
			mDistrictSearch.setOnDistrictSearchListener(this);
		}
		DistrictSearchOption districtOption = new DistrictSearchOption();
		districtOption.cityName(address);
		mDistrictSearch.searchDistrict(districtOption);
	}

	/**
	 * 当地图完全停止时，会调用此方法 当用户触摸地图然后放开 手指 地图会移动一段距离 移动结束即 地图完全停止 此时会返回其位置的状态信息
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// The visible bounds are stored in MapDataApplication each time the map stops moving.
		MapDataApplication.setSCREEN_MOVE_RECTF(new RangeRectF(String.valueOf(mapStatus.bound.southwest.longitude), String.valueOf(mapStatus.bound.northeast.latitude), String.valueOf(mapStatus.bound.northeast.longitude), String.valueOf(mapStatus.bound.southwest.latitude)));
	}

	/**
	 * 当点击 Marker时 取出对应Marker里面保存的对象
	 * 对应的是一个Shop或ShopByAreaModel对象
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// 参数marker 就是当前 点击到地图上的 标记 可以把对应的对象给取出来
		try {
			// A marker without extra info throws here, and the empty catch ignores that tap.
			Shop shop = (Shop) marker.getExtraInfo().getSerializable(Shop.class.getSimpleName());
			ShopByAreaModel shopModel = (ShopByAreaModel) marker.getExtraInfo().getSerializable(ShopByAreaModel.class.getSimpleName());
			
			if (shop != null) {
				shopMarkerClicked(shop);
			} else if (shopModel != null) {
				shopByAreaMarkerClicked(shopModel);
			}
		} catch (Exception e) {
		}
		// Returning true consumes the click in both cases.
		return true;
	}

	/**
	 * 单个商铺对应的 Marker点击事件
	 * 
	 * @param shop
	 */
	private void shopMarkerClicked(Shop shop) {

		// 设定标记状态
		setMarkerStatus(shop.getShopId());

		// 显示商铺详细
		if (shopPopupWindow != null) {
			shopPopupWindow.show(shop.getShopId());
		}
	}

	/**
	 * 区域Marker的点击事件
	 * 
	 * @param shopModel
	 */
	private void shopByAreaMarkerClicked(ShopByAreaModel shopModel) {
		try {

			// Every "n" in the string resource is replaced with the shop count before the bubble
			// is shown.
			String strShopCount = context.getResources().getString(R.string.map_shop_count);
			strShopCount = strShopCount.replace("n", shopModel.getShopsNum());

			showBigRangeMessage(Double.valueOf(shopModel.getGpsLatitude()), Double.valueOf(shopModel.getGpsLongitude()), strShopCount);
		} catch (Exception e) {
		}
	}

	/**
	 * 当地图的加载完成后 会调用此方法
	 */
	@Override
	public void onMapLoaded() {

		// When the map first loads, it is positioned only if an area has already been recorded.
		if (MapDataApplication.getAREA_RECORD_MODEL() != null) {
			refresh();
		}
	}

	@Override
	public void setNearbyDistance(int distance, boolean locationChanged) {
		// Recentres on the stored location, or shows a toast if there is none, then zooms to level
		// 16. The distance argument is not used.
		backMyLocation();
		// 放大到16级
		mapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
	}

	@Override
	public void clearMarkers() {
		if (mapView != null) {
			mapView.getMap().clear();
		}
	}

	@Override
	public void closeShopPopWindow() {
		if (shopPopupWindow != null && shopPopupWindow.isShowing()) {
			shopPopupWindow.dismiss();
		}
		// Besides closing the popup, all shops are deselected and the markers are redrawn.
		resetMarkers();
	}

	@Override
	public void moveShow(float latitude, float longitude) {
		// The float arguments are widened to double for BDLocation.
		BDLocation location = new BDLocation();
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		moveShowLocation(location);
	}

	/**
	 * 获取大面积时的区域图标，为统一图标
	 */
	private int getBigRateIcon(){
		return R.drawable.ic_map_mark_read;
	}

	@Override
	public void clearNearbyCircle() {
	}

	@Override
	public void onGA() {

	}

	@Override
	public void onGetDistrictResult(DistrictResult districtResult) {

	}

	@Override
	public void onMapRenderFinished() {
	}

	/**
	 * 地图 每移动一步 调用此方法一次
	 */
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	/**
	 * 当地图的位置状态开始变化时 的回调方法
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}

	@Override
	public void refreshMarkers() {
	}
}
