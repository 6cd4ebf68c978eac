package com.raltavan.view.swipeRecyclerView.example;

/**
 * Tap on a list row, with its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
