package com.raltavan.callback;

/**
 * Hears the measured height of a view.
 */
public interface OnViewMeasureListener {
    void onMeasureFinish(int measuredHeight);
}
