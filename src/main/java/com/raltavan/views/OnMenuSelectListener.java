package com.raltavan.views;

import com.raltavan.adapter.model.MenuItemBean;

/**
 * Tap on a single-choice menu item.
 */
public interface OnMenuSelectListener {
    void onMenuSelected(MenuItemBean menuItemBean);
}
