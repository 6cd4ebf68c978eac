package com.raltavan.callback;

import com.raltavan.api.model.MenuItemModel;

/**
 * Hears a tap on a menu item at the given level (1 to 3).
 */
public interface OnMapMenuItemClickListener {
    void onItemClicked(MenuItemModel model, int level);
}
