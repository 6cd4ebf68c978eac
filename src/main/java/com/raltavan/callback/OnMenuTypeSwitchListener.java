package com.raltavan.callback;

/**
 * Hears a switch between the area, popular and nearby menus.
 */
public interface OnMenuTypeSwitchListener {
    void onSwitch(int type);
}
