/*
 * Popup whose content is a MapSortMenuView found in the layout, and the window mainly forwards
 * data, selection resets and listeners to that view. The constructor finds the view before any
 * forwarding can work, and each forwarding method does nothing while the view is still null.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.callback.OnCustomValueSetListener;
import com.raltavan.callback.OnMapSortSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.ui.ConvenientPopupWindow;
import com.raltavan.utils.ShopType;

import java.util.List;

public class SortMenuPopupWindow extends ConvenientPopupWindow {

    private MapSortMenuView mapSortMenuView;
    private View bottomView;
    private List<MapCategoriesModel> categoriesModels;

    public SortMenuPopupWindow(Activity activity, View anchor, OnMapSortSelectListener onMapSortSelectListener) {
        super(activity, anchor);
        // initView must run before the listener is attached, because setOnMapSortSelectListener
        // silently drops it while mapSortMenuView is null.
        initView();
        setOnMapSortSelectListener(onMapSortSelectListener);
    }


    @Override
    protected int setContentView() {
        return R.layout.popupwindow_menu_sort;
    }

    @Override
    protected void initView() {
        mapSortMenuView = (MapSortMenuView) rootView.findViewById(R.id.mapSortMenuView);
        mapSortMenuView.setData(categoriesModels);

        bottomView = rootView.findViewById(R.id.bottomView);
        // Tapping the area below the menu does not dismiss the window directly; it only notifies
        // the inherited onDismissListener, and does nothing if none is set.
        bottomView.setOnClickListener(view -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    /**
     * Like the other forwarding methods here, this only has an effect after initView has found
     * mapSortMenuView, and the call is not stored for later.
     */
    public void setOnMapSortSelectListener(OnMapSortSelectListener onMapSortSelectListener) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setOnMapSortSelectListener(onMapSortSelectListener);
        }
    }

    public void setOnCustomValueSetListener(OnCustomValueSetListener onCustomValueSetListener) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setOnCustomValueSetListener(onCustomValueSetListener);
        }
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> listener) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setOnMenuGAListener(listener);
        }
    }

    public void setData(List<MapCategoriesModel> categoriesModels) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setData(categoriesModels);
        }
    }

    public void resetSelect() {
        if (mapSortMenuView != null) {
            mapSortMenuView.resetSelect();
        }
    }

    public void setSelectAllByShopType(ShopType shopType) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setSelectAllByShopType(shopType);
        }
    }

    public void clearCustomSelectedItems() {
        if (mapSortMenuView != null) {
            mapSortMenuView.clearCustomSelectedItems();
        }
    }

    public void setEnableReservation(boolean isEnableReservation) {
        if (mapSortMenuView != null) {
            mapSortMenuView.setEnableReservation(isEnableReservation);
        }
    }
}
