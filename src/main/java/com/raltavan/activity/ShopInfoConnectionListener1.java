package com.raltavan.activity;

import android.graphics.RectF;

import com.raltavan.api.model.ShopInfo;
import com.raltavan.callback.GMapViewChangedListener;

/**
 * Centres the shop's web map on the shop once the map has loaded.
 */
class ShopInfoConnectionListener1 implements GMapViewChangedListener {
    final ShopInfoConnectionListener listener;
    final ShopInfo shopInfo;

    ShopInfoConnectionListener1(ShopInfoConnectionListener listener, ShopInfo shopInfo) {
        this.listener = listener;
        this.shopInfo = shopInfo;
    }

    public void onInitLoad() {
        listener.activity.map.setCurrentCenter(shopInfo.getGpsLatitude(), shopInfo.getGpsLongitude());
        listener.activity.map.setShopInfo(shopInfo);
    }

    public void onMapChanged(RectF mapDisplayDegree) {
    }
}
