package com.raltavan.callback;

/**
 * Hears the video player's back button and its request to turn the screen.
 */
public interface OnMediaPlayerViewListener {
    void onBack();

    void onSwitchScreenDirection(int orientation, int currentPosition);
}
