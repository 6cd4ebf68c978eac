package com.raltavan.callback;

/**
 * Hears whether a menu level has items to show.
 */
public interface OnMapMenuShowHideListener {
    void onChanged(boolean isShow);
}
