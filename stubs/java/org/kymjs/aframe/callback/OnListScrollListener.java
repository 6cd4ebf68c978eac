package org.kymjs.aframe.callback;

/**
 * Stand-in for the modified KJFrame's list scroll callback: told when a KJListView scrolls back up
 * or on down its items.
 */
public interface OnListScrollListener {
    void onScrollUp();

    void onScrollDown();
}
