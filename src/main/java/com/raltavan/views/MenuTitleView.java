/*
 * Gathers every MenuItemView nested anywhere under the bar once inflation finishes, numbers them
 * in layout order, and routes each tap through one shared outer listener before the tapped item
 * updates its own highlight. setAllUnSelect clears the highlight of all collected items, for
 * example after a menu is closed elsewhere.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar of MenuItemView tabs (its descendants, indexed in layout order). A tap is passed on to the
 * listener, which normally closes every menu; then the tapped tab is highlighted if it opens.
 */
public class MenuTitleView extends LinearLayout {

    private final List<MenuItemView> menuItemViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MenuTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so collecting and indexing them has to wait until
        // this point.
        collectItems(this);
        for (int i = 0; i < menuItemViews.size(); i++) {
            final MenuItemView itemView = menuItemViews.get(i);
            itemView.setIndex(i);
            // The outer listener runs first, so anything it resets on other items happens before
            // this item is highlighted; when isShow is false, this item is also left unselected.
            itemView.setOnItemClickListener((index, isShow) -> {
                if (onItemClickListener != null) onItemClickListener.onClicked(index, isShow);
                if (isShow) {
                    itemView.setSelected();
                } else {
                    itemView.setUnSelect();
                }
            });
        }
    }

    /**
     * Depth-first walk: for a row holding tabs A and B followed by a group holding C, the list
     * becomes A, B, C. Descent stops at a MenuItemView, so its own children are not searched.
     */
    private void collectItems(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MenuItemView) {
                menuItemViews.add((MenuItemView) child);
            } else if (child instanceof ViewGroup) {
                collectItems((ViewGroup) child);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setAllUnSelect() {
        for (MenuItemView itemView : menuItemViews) {
            itemView.setUnSelect();
        }
    }
}
