/*
 * Holds the ordered buttons for one side of a row. SwipeMenuLayout shows them in this order and
 * reports each tap with its index in this list; a row whose two menus are both empty is left
 * unwrapped.
 */
package com.raltavan.view.swipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons on one side of a row.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public boolean hasMenuItems() {
        return !menuItems.isEmpty();
    }
}
