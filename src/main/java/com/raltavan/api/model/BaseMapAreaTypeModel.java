/*
 * Adds to the menu entry an id, a GPS distance, a bounding box kept as four text coordinates, and
 * a typed child list. The self-bounded type parameter lets each subclass keep children of its own
 * kind, while the generic menu code reads them through MenuItemModel.
 */
package com.raltavan.api.model;

import java.util.List;

/**
 * An area of the map menu with its bounds (text coordinates) and its child areas of the same kind.
 */
public class BaseMapAreaTypeModel<T extends BaseMapAreaTypeModel> extends MenuItemModel {

    private String id;
    private String gpsDistance;
    private String northeastLat;
    private String northeastLng;
    private String southwestLat;
    private String southwestLng;
    /**
     * Typed children of the same kind; the base menu code sees them through getChildData, so
     * isFoliage treats a null or empty list as a leaf.
     */
    private List<T> childs;

    @Override
    @SuppressWarnings("unchecked")
    public List<MenuItemModel> getChildData() {
        // Casts through List<?> to bypass generic invariance; the same list object is returned,
        // not a copy, and every element reads as a MenuItemModel because T extends it.
        return (List<MenuItemModel>) (List<?>) childs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGpsDistance() {
        return gpsDistance;
    }

    public String getNortheastLat() {
        return northeastLat;
    }

    public void setNortheastLat(String northeastLat) {
        this.northeastLat = northeastLat;
    }

    public String getNortheastLng() {
        return northeastLng;
    }

    public void setNortheastLng(String northeastLng) {
        this.northeastLng = northeastLng;
    }

    public String getSouthwestLat() {
        return southwestLat;
    }

    public void setSouthwestLat(String southwestLat) {
        this.southwestLat = southwestLat;
    }

    public String getSouthwestLng() {
        return southwestLng;
    }

    public void setSouthwestLng(String southwestLng) {
        this.southwestLng = southwestLng;
    }

    public List<T> getChilds() {
        return childs;
    }
}
