/*
 * Reads the destination from the intent's "endGPS" extra and the current position from
 * GPSInfoProvider, then draws the route between them on GMapView in navigation mode. If either
 * point is unknown, it shows a toast and closes before touching the map.
 */
package com.raltavan.activity;

import com.raltavan.R;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.GMapView;
import com.raltavan.views.TitleBarView;

import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 店舗までのナビ: shows the route from the current position to the "endGPS" point (latitude, longitude) on the map page.
 */
public class NavigationAvtivity extends RaltavanBaseActivity {

    @BindView(id = R.id.navigation_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.navigation_map)
    private GMapView mMapView;

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.navigation_title));
        // The extra must be a Map<String, String> with "latitude" and "longitude" keys, because
        // the route is read from exactly those keys.
        Map<String, String> end = (Map<String, String>) getIntent().getSerializableExtra("endGPS");
        GPSInfoProvider gps = GPSInfoProvider.getInstance(aty);
        gps.getLocation();
        // An empty map is treated as no known current position.
        Map<String, String> start = gps.myLocation();
        if (start.isEmpty() || end == null) {
            new ToastUtils(aty).show(R.string.AE0002);
            finish();
            // The return stops the map from being set up after finish.
            return;
        }
        mMapView.setIsNavigation(true);
        mMapView.setNavigationLatLng(start.get("latitude"), start.get("longitude"), end.get("latitude"), end.get("longitude"));
        mMapView.loadMap();
        // Tracked only when a route was actually loaded.
        tracker("/Navigation/");
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.navigation_activity);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
