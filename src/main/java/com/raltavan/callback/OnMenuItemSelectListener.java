package com.raltavan.callback;

import com.raltavan.api.model.MenuItemModel;

/**
 * Hears the items chosen in a three-level menu, up to the given level.
 */
public interface OnMenuItemSelectListener {
    void onSelected(MenuItemModel[] selectedModels, int level);
}
