/*
 * Holds one navigation row as a plain bean, with no checks in its setters.
 */
package com.raltavan.view.navigation.model;

import android.content.Intent;

/**
 * One row of the navigation popup: icon, label, GA category and the screen it opens.
 */
public class NavigationItemModel {
    private int resId;
    private String name;
    private String categoryName;
    private Intent intent;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        // The Intent is kept by reference, so later changes to it by the caller show up in this
        // row.
        this.intent = intent;
    }
}
