package com.raltavan.callback;

import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MenuItemModel;

/**
 * Hears the sort menu: a change of main sort and the choice of a category.
 */
public interface OnMapSortSelectListener {
    void onMainSortChanged(MenuItemModel model);

    void onSelected(MapCategoriesModel categorie, MapCategoriesModel parentCategorie, boolean allMenuSelected);
}
