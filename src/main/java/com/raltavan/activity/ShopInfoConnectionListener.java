/*
 * Shows ShopInfoActivity's map section when the connectivity check succeeds and hides it when the
 * check fails, always changing the views on the UI thread.
 */
package com.raltavan.activity;

import android.graphics.RectF;
import android.view.View;

import com.raltavan.api.model.ShopInfo;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.utils.NetworkUtils;

class ShopInfoConnectionListener implements NetworkUtils.OnConnectionListener {
    final ShopInfoActivity activity;
    final ShopInfo shopInfo;

    ShopInfoConnectionListener(ShopInfoActivity shopinfoactivity, ShopInfo shopinfo) {
        this.activity = shopinfoactivity;
        this.shopInfo = shopinfo;
    }

    public void onConnected() {
        activity.runOnUiThread(() -> {
            activity.mapTitleTopView.setVisibility(View.VISIBLE);
            activity.mapTitleView.setVisibility(View.VISIBLE);
            activity.mapViewLayout.setVisibility(View.VISIBLE);
            // isInitMap is cleared before loading, so only the first successful check sets the
            // listener and loads the map; later checks just show the views again.
            if (activity.isInitMap) {
                activity.isInitMap = false;
                // Registered before loadMap so that the load callback is in place when the map
                // reports it has loaded; map moves are ignored.
                activity.map.setGMapViewChangedListener(new GMapViewChangedListener() {
                    // Centres the shop's web map on the shop once the map has loaded.
                    public void onInitLoad() {
                        activity.map.setCurrentCenter(shopInfo.getGpsLatitude(), shopInfo.getGpsLongitude());
                        activity.map.setShopInfo(shopInfo);
                    }

                    public void onMapChanged(RectF mapDisplayDegree) {
                    }
                });
                activity.map.loadMap();
                activity.map.closedDialog();
            }
        });
    }

    public void onNotConnect() {
        activity.runOnUiThread(() -> {
            activity.mapTitleTopView.setVisibility(View.GONE);
            activity.mapTitleView.setVisibility(View.GONE);
            activity.mapViewLayout.setVisibility(View.GONE);
        });
    }
}
