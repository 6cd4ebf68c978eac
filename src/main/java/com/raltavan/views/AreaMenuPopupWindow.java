package com.raltavan.views;

import android.app.Activity;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Area drop-down of the map screens: popular areas first, then the area tree, in a CloakMenuView.
 */
public class AreaMenuPopupWindow extends ConvenientPopupWindow {

    private CloakMenuView areaMenuView;

    public AreaMenuPopupWindow(Activity context, View anchor, OnMapAreaSelectListener onMapAreaSelectListener) {
        super(context, anchor);
        areaMenuView.setOnMapAreaSelectListener(onMapAreaSelectListener);
    }

    @Override
    protected int setContentView() {
        return R.layout.popupwindow_area_menu;
    }

    @Override
    protected void initView() {
        areaMenuView = (CloakMenuView) rootView.findViewById(R.id.areaMenuView);
        // A tap below the menu only notifies the dismiss listener, which closes the menus.
        rootView.findViewById(R.id.bottomView).setOnClickListener(view -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    public <T extends BaseMapAreaTypeModel> void addPoplarAreas(List<T> list) {
        areaMenuView.addAreas(list);
    }

    public <T extends BaseMapAreaTypeModel> void addAreas(List<T> list) {
        areaMenuView.addAreas(list);
    }

    /**
     * Opened from a special edition, the menu offers only that edition's area and sub-area.
     */
    public void setAreaForSpecialEditions(MapPopularAreaModel level2Area, MapPopularAreaModel level3Area) {
        List<MapPopularAreaModel> areas = new ArrayList<>();
        if (level2Area != null) areas.add(level2Area);
        if (level3Area != null) areas.add(level3Area);
        areaMenuView.clear();
        areaMenuView.addAreas(areas);
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        areaMenuView.setOnMenuGAListener(onMenuGAListener);
    }

    public void clear() {
        areaMenuView.clear();
    }

    public void resetSelect() {
        areaMenuView.resetSelect();
    }
}
