package com.raltavan.callback;

/**
 * Hears the start and the end of a map data load.
 */
public interface OnMapLoadingListener {
    void onStart();

    void onStop();
}
