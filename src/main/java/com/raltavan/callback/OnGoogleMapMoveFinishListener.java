package com.raltavan.callback;

/**
 * Hears the end of a web map move or zoom.
 */
public interface OnGoogleMapMoveFinishListener {
    void onMoveFinish();
}
