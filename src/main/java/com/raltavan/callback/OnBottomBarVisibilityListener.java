package com.raltavan.callback;

/**
 * Asks the host to show the bottom bar.
 */
public interface OnBottomBarVisibilityListener {
    void show();
}
