package com.raltavan.fragment;

import android.app.Activity;

import com.raltavan.app.App;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;

/**
 * Picks the map child: the Baidu map for simplified-Chinese users, the Google map otherwise.
 */
public class MapFragmentFactory {

    /**
     * @param googleAvailable false forces the Baidu map
     */
    public static MapFragment getInstance(Activity activity, boolean googleAvailable, OnMapMenuItemDataChangedListener listener) {
        MapFragment fragment = googleAvailable && !App.IS_SIMPLIFIED ? new GoogleCouponsFragment() : new BDMapCouponsFragment();
        fragment.setOnMapMenuItemDataChangedListener(listener);
        return fragment;
    }
}
