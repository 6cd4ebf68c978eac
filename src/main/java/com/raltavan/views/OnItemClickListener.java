package com.raltavan.views;

/**
 * Tap on a menu title item; isShow is the state the item moves to.
 */
public interface OnItemClickListener {
    void onClicked(int index, boolean isShow);
}
