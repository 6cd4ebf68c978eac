/*
 * Carries one swipe button's layout resource and size; SwipeMenuLayout inflates res and passes
 * width and height to LinearLayout.LayoutParams.
 */
package com.raltavan.view.swipeRecyclerView;

import android.content.Context;

/**
 * One swipe menu button: a layout resource and its size in pixels (or MATCH_PARENT).
 */
public class SwipeMenuItem {
    private Context context;
    private int res;
    /**
     * Width and height stay 0 until set, which gives a zero-size button. Pass pixels or a
     * LayoutParams constant such as MATCH_PARENT.
     */
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
