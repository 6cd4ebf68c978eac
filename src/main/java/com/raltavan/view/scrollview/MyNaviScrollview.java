/*
 * Extends ScrollView to forward every scroll change to a ScrollViewListener and to call its
 * onScrollStop once scrolling has paused for STOP_DELAY ms. It does this with one posted Runnable
 * that each change reschedules.
 */
package com.raltavan.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll change and, once the position has held still for 100 ms,
 * the end of the scroll.
 */
public class MyNaviScrollview extends ScrollView {

    private static final int STOP_DELAY = 100;
    private ScrollViewListener scrollViewListener;
    private final Runnable stopChecker = () -> {
        if (scrollViewListener != null) scrollViewListener.onScrollStop(this);
    };

    public MyNaviScrollview(Context context) {
        super(context);
    }

    public MyNaviScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        // Removing before posting keeps a single pending check, so onScrollStop fires once, 100 ms
        // after the last change; changes at 0, 16 and 32 ms give one stop at about 132 ms.
        removeCallbacks(stopChecker);
        postDelayed(stopChecker, STOP_DELAY);
    }
}
