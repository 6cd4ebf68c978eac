package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * An entry of a menu (filter, rank or category); tempId identifies it, and an entry without children is a leaf.
 */
public class MenuItemModel implements Serializable {

    private String tempId;
    private String name;
    public boolean isSelected;
    private List<MenuItemModel> childData;

    public boolean isFoliage() {
        List<? extends MenuItemModel> children = getChildData();
        return children == null || children.isEmpty();
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public List<MenuItemModel> getChildData() {
        return childData;
    }
}
