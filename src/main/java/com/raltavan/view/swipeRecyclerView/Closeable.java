package com.raltavan.view.swipeRecyclerView;

/**
 * A row whose swipe menu can be closed.
 */
public interface Closeable {
    void smoothCloseMenu();
}
