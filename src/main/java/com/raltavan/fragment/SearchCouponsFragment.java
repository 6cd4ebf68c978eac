/*
 * Shows a shop map and adapts it to the fragment's arguments. A keyword, advanced-search flag and
 * near-me flag each change what the map does, and the matching buttons on the tagged
 * MapSwitchFragment are greyed out. When nearby search is on, the map is centred from GPS and
 * later recentred once by the location callback. Shop results from the map go through a listener
 * to MapSwitchFragment. The last instance whose view was built is kept in a static field.
 */
package com.raltavan.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raltavan.R;
import com.raltavan.api.model.Shop;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.Logger;
import com.raltavan.views.GMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 地图模式的Fragment<br>
 * 
 */
public class SearchCouponsFragment extends RaltavanBaseFragment implements GPSInfoProvider.MyLocationListener {

	private GMapView map;
	private GPSInfoProvider gps ;
	
	private static final String TAG = SearchCouponsFragment.class.getName();
	//収集結果用データー
    private GMapView.DataListener dCtrl=new GMapView.DataListener(){

		@Override
		public void DataControl(List<Shop> result) {
			// A null result becomes an empty list, so MapSwitchFragment always gets a list. Any
			// failure, such as no attached activity, is only logged as a warning.
			try {
				FragmentManager manager = getActivity().getSupportFragmentManager();
				if(manager!=null){
					MapSwitchFragment pf = (MapSwitchFragment)manager.findFragmentByTag(MapSwitchFragment.class.getName());
					if (result == null) {
						result = new ArrayList<>();
					}
					//listViewの表示
					if(pf!=null)pf.setShopResult(result);
				}
			} catch (Exception e) {
				Logger.w(TAG, e.getMessage());
			}
		}};
	
	public GPSInfoProvider getGPS() {
		return gps;
	}

	
	/**
	 * Starts true and turns false after the first non-null location is applied, so later location
	 * updates are ignored.
	 */
	private boolean isChange = true;
	/**
	 * Assigned only at the end of inflaterView, so getInsatance returns null until a view has been
	 * created.
	 */
	private static SearchCouponsFragment instance;
	public static SearchCouponsFragment getInsatance(){
		return instance;
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

		View view = inflater.inflate(R.layout.search_coupons_layout, null);

		//地图显示
		map = (GMapView)view.findViewById(R.id.webContent);

		boolean isNear = false;
		boolean isAdvancedSearch = false;
		String keyword;
		Bundle b = getArguments(); 
		FragmentManager manager = getActivity().getSupportFragmentManager();
		// If no fragment has this tag, f is null and the button lookups below throw; the empty
		// catch swallows that.
		Fragment f = manager.findFragmentByTag(MapSwitchFragment.class.getName());
		if(b != null){
			isNear = b.getBoolean("isNear", false);
			isAdvancedSearch = b.getBoolean("ISADVANCEDSEARCH", false);
			try {
				
				keyword = b.getString("keyword");	
				// The keyword is set before the button lookup, so it still reaches the map even
				// when that lookup fails.
				map.setSearchKeyword(keyword);
				Button history_btn = (Button) f.getView().findViewById(R.id.history_btn);
				history_btn.setSelected(false);
				history_btn.setTextColor(getResources().getColor(R.color.map_title_gray));
			} catch (Exception e) {
			}
		}
		if(isAdvancedSearch){
			try {
				Button search_btn = (Button) f.getView().findViewById(R.id.search_btn);
				search_btn.setSelected(false);
			
				map.setAdvanced(isAdvancedSearch);
				search_btn.setTextColor(getResources().getColor(R.color.map_title_gray));
			} catch (Exception e) {e.printStackTrace();}
			
		}
		// 从地图获取当前位置版
		if(isNear){
			// gps is assigned only on this path, so removeGPSListener does nothing when isNear is
			// false.
			gps =	GPSInfoProvider.getInstance(view.getContext());
			Logger.i(TAG, "gps get location");
			gps.getLocation();
			// A null map leaves the centre unchanged, while a missing latitude or longitude entry
			// falls back to the fixed coordinate below.
			Map<String,String> data = gps.myLocation();
			// 位置が取れない場合は既定の座標
			if(data!=null)
				map.setCenterLocation(
							data.get("latitude")==null?"35.690833":data.get("latitude"), 
							data.get("longitude")==null?"139.700278":data.get("longitude"));
		}
		//收集数据设置
		map.setDataListener(dCtrl);

		//初始画面加载
		map.loadMap();;
		
		instance = this;

		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops location updates once the view is gone.
		removeGPSListener();
	}
	
	public void removeGPSListener () {
		if (gps != null) {
			gps.stopGPSListener();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker("/Map/MapShow/");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismisses a showing popup so it does not outlive the visible fragment.
		hidePopWindow();
	}
	public void hidePopWindow(){
		if(map.getPopWindow()!=null){
			if(map.getPopWindow().isShowing()){
				map.getPopWindow().dismiss();
			}
		}
	}
	
	@Override
	public void onChang(Location location) {
		// For example, the first location at 35.0, 139.0 recentres the map on "35.0" and "139.0",
		// clears isChange and stops GPS; later calls do nothing.
		if(location!=null&&isChange){
			String latitude = String.valueOf(location.getLatitude());
			String longitude = String.valueOf(location.getLongitude());
			map.setCurrentCenter(latitude, longitude);
			isChange = false;
			gps.stopGPSListener();
		}
		
	}

	public void showPopup() {
		map.showDefaultShop();
	}

	
}
