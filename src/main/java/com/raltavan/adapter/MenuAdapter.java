package com.raltavan.adapter;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMapMenuShowHideListener;
import com.raltavan.views.BaseMapAreaMenuAdapter;

import java.util.List;

/**
 * One level of a three-level menu. Each level has its own row backgrounds, a shade darker than
 * the level before, so the selected row joins the next level's list.
 */
public class MenuAdapter<T extends MenuItemModel> extends BaseMapAreaMenuAdapter<T> {

    public MenuAdapter(Context context, List<T> data, OnMapMenuShowHideListener onMapMenuShowHideListener) {
        super(context, data, onMapMenuShowHideListener);
    }

    public void setLevel1ItemResourceId() {
        setItemResourceId(R.color.color_bg_map_menu_list2, R.color.color_bg_map_menu_list1);
    }

    public void setLevel2ItemResourceId() {
        setItemResourceId(R.color.color_bg_map_menu_list3, R.color.color_bg_map_menu_list2);
    }

    public void setLevel3ItemResourceId() {
        setItemResourceId(R.color.color_bg_map_menu_list4, R.color.color_bg_map_menu_list3);
    }

    private void setItemResourceId(int selectedResourceId, int unSelectedResourceId) {
        setSelectedResourceId(selectedResourceId);
        setUnSelectedResourceId(unSelectedResourceId);
        notifyDataSetChanged();
    }
}
