package com.raltavan.api.model;

import java.util.List;

/**
 * A shop category of the map menu: "-100" stands for all, "-1000" for bookable storage.
 */
public class MapCategoriesModel extends MenuItemModel {

    private String categoryId;
    private List<MapCategoriesModel> childs;

    @Override
    @SuppressWarnings("unchecked")
    public List<MenuItemModel> getChildData() {
        return (List<MenuItemModel>) (List<?>) childs;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
