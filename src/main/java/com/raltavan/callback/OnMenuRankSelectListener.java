package com.raltavan.callback;

import com.raltavan.api.model.MenuItemModel;

/**
 * Hears the choice of a ranking order.
 */
public interface OnMenuRankSelectListener {
    void onSelected(MenuItemModel model);
}
