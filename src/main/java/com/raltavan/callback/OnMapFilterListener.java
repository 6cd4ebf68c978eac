package com.raltavan.callback;

import com.raltavan.api.model.MenuItemModel;

import java.util.List;

/**
 * Hears the filter menu's chosen items and its reset.
 */
public interface OnMapFilterListener {
    void onSelected(List<MenuItemModel> data);

    void onReset();
}
