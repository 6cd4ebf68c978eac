package com.raltavan.callback;

/**
 * Hears a custom value typed into a menu.
 */
public interface OnCustomValueSetListener {
    void onSet(String value);
}
