package com.raltavan.callback;

/**
 * Hears a pull-to-refresh and a load-more of a paged list.
 */
public interface OnDragDropListener {
    void onRefresh(int pageIndex, int countOfEveryPage);

    void onLoad(int pageIndex, int countOfEveryPage);
}
