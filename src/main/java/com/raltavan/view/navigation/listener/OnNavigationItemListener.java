package com.raltavan.view.navigation.listener;

/**
 * Told after a navigation row started its screen, with the row's category name.
 */
public interface OnNavigationItemListener {
    void onPostClicked(String categoryName);
}
