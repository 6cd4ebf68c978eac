package com.raltavan.view.scrollview;

import android.widget.ScrollView;

/**
 * Scroll position changes and the end of a scroll.
 */
public interface ScrollViewListener {
    void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);

    void onScrollStop(ScrollView scrollView);
}
