package com.raltavan.view.swipeRecyclerView;

/**
 * Drag and swipe-away callbacks, with adapter positions.
 */
public interface OnItemMoveListener {
    /**
     * @return true if the item was moved
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
