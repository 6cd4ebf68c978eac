package com.raltavan.view.swipeRecyclerView;

import android.support.v7.widget.RecyclerView;

/**
 * Drag state changes of a row; actionState 0 means idle (the drag ended).
 */
public interface OnItemStateChangedListener {
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
