/*
 * An event category choice holding an id, a name and a selected flag, all mutable through setters.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class EventCategoryModel implements Serializable {

    private int categoryId;
    private String categoryName;
    /**
     * Starts false; callers set it to mark the category as chosen in a filter.
     */
    private boolean selected;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
