/*
 * Lists the shops of the area recorded in MapDataApplication. refresh loads only when the global
 * shop-data time has moved past this fragment's own time and an area is recorded. The answer then
 * reaches onGetReservationShops, which puts reservation shops ahead of normal shops in the adapter
 * and stops the loading indicator.
 */
package com.raltavan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.app.MapDataApplication;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.callback.OnListScrollListener;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * The map tab's shop list: the shops of the recorded area, reservation shops first.
 */
public class MapShopListFragment extends MapFragment {

    @BindView(id = R.id.lv_map_shops)
    private KJListView shopListView;
    private ShopDetailAdapter adapter;
    private OnListScrollListener onListScrollListener;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_shop_list_layout, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Pull gestures are off, so the list changes only through refresh().
        shopListView.setPullLoadEnable(false);
        shopListView.setPullRefreshEnable(false);
        adapter = new ShopDetailAdapter(context, new ArrayList<>());
        shopListView.setAdapter(adapter);
        // Applies a scroll listener that was set before the view existed.
        if (onListScrollListener != null) shopListView.setOnListScrollListener(onListScrollListener);
    }

    public void setOnListScrollListener(OnListScrollListener onListScrollListener) {
        this.onListScrollListener = onListScrollListener;
        if (shopListView != null) shopListView.setOnListScrollListener(onListScrollListener);
    }

    @Override
    public void refresh() {
        BaseMapAreaTypeModel area = MapDataApplication.getAREA_RECORD_MODEL();
        // Example: global time 200 and own time 150 lead to a load, and own time becomes 200; a
        // second refresh at 200 then returns early.
        if (MapDataApplication.SHOP_DATA_CHANGED_TIME <= getShopDataChangedTime() || area == null) return;
        setShopDataChangedTime(MapDataApplication.SHOP_DATA_CHANGED_TIME);
        if (onMapLoadingListener != null) onMapLoadingListener.onStart();
        // The area's corners are passed in the order accordingToNeedGetShopData reads them.
        accordingToNeedGetShopData(new RangeRectF(area.getSouthwestLng(), area.getNortheastLat(), area.getNortheastLng(), area.getSouthwestLat()));
    }

    @Override
    protected void onGetShops(boolean isSuccess, boolean isBigRange, boolean isRefresh) {
        // Nothing is shown here; display waits for onGetReservationShops, which MapFragment calls
        // right after this.
        isRequestShopEnd = true;
    }

    @Override
    protected void onGetReservationShops() {
        isRequestReservationShopEnd = true;
        // The reservation shops are put at the head of the list, and the normal shops follow them.
        List<Shop> list = new ArrayList<>(reservationShops);
        list.addAll(shops);
        if (adapter != null) adapter.setDataList(list);
        if (onMapLoadingListener != null) onMapLoadingListener.onStop();
    }
}
