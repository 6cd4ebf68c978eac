package com.raltavan.callback;

/**
 * Hears a menu choice to send to analytics.
 */
public interface OnMenuGAListener<T> {
    void onSelected(T[] params);
}
