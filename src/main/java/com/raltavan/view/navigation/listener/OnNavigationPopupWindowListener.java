package com.raltavan.view.navigation.listener;

/**
 * Told when the navigation popup asks to be closed (tap outside its rows).
 */
public interface OnNavigationPopupWindowListener {
    void onClose();
}
