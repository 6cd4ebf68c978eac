/*
 * Wraps a CloakMenuView inside a popup window and forwards area data, the analytics listener,
 * clearing and selection reset to it. Tapping the bottom view calls the popup's dismiss listener
 * rather than closing the window itself. Every forward is skipped when the layout has no menu
 * view.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.List;

public class CloakBusinessMenuPopupWindow extends ConvenientPopupWindow {

    private CloakMenuView areaMenuView;
    private View bottomView;


    public CloakBusinessMenuPopupWindow(Activity context, View v, OnMapAreaSelectListener onMapAreaSelectListener) {
        super(context, v);
        // initView is called again here, after the super constructor returns, and the menu view it
        // finds is then given the area select listener.
        initView();
        if (areaMenuView != null) {
            areaMenuView.setOnMapAreaSelectListener(onMapAreaSelectListener);
        }
    }

    @Override
    protected void initView() {
        areaMenuView = rootView.findViewById(R.id.mapSortMenuView);
        bottomView = rootView.findViewById(R.id.bottomView);
        // The bottom view only notifies onDismissListener; whatever that listener does decides
        // whether the popup closes.
        bottomView.setOnClickListener(view -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    @Override
    protected int setContentView() {
        return R.layout.popupwindow_cloak_menu;
    }


    /**
     * Items are appended to what the menu view already holds, not swapped in.
     */
    public <T extends BaseMapAreaTypeModel> void addAreas(List<T> list) {
        if (areaMenuView != null) {
            areaMenuView.addAreas(list);
        }
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        if (areaMenuView != null) {
            areaMenuView.setOnMenuGAListener(onMenuGAListener);
        }
    }

    public void clear() {
        if (areaMenuView != null) {
            areaMenuView.clear();
        }
    }

    public void resetSelect() {
        if (areaMenuView != null) {
            areaMenuView.resetSelect();
        }
    }
}
