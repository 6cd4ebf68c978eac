package com.raltavan.callback;

import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapPopularAreaModel;

import java.util.List;

/**
 * Hears new area and category data for the map menus.
 */
public interface OnMapMenuItemDataChangedListener {
    void onAreaChanged(List<MapPopularAreaModel> popularAreaModels, List<MapAreaModel> areaModels);

    void onCategorieChanged(List<MapCategoriesModel> mapCategoriesModels);
}
