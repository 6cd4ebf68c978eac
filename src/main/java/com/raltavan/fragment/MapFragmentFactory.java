package com.raltavan.fragment;

import android.app.Activity;

import com.raltavan.app.App;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;

/**
 * Picks the map child: the Google map while the map service answered App's network check
 * (NetworkUtils.isGoogleNetwork, network type 4), else the Baidu map (type 5).
 */
public class MapFragmentFactory {

    private static final int NETWORK_TYPE_NO_GOOGLE = 5;

    /**
     * @param googleAvailable false forces the Baidu map
     */
    public static MapFragment getInstance(Activity activity, boolean googleAvailable, OnMapMenuItemDataChangedListener listener) {
        MapFragment fragment = googleAvailable && App.getNetworkType() != NETWORK_TYPE_NO_GOOGLE
                ? new GoogleCouponsFragment() : new BDMapCouponsFragment();
        fragment.setOnMapMenuItemDataChangedListener(listener);
        return fragment;
    }
}
