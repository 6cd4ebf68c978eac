package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports flings in the enabled directions (FLING_* flags, e.g. FLING_DOWN to
 * let a card be flicked away). A fling the listener accepts is not passed to the children.
 */
public class FlingLinearLayout extends LinearLayout {

    public static final int FLING_LEFT = 1;
    public static final int FLING_RIGHT = 2;
    public static final int FLING_UP = 4;
    public static final int FLING_DOWN = 8;

    public interface OnFlingListener {
        /**
         * @param e the event that ended the fling
         * @return true if the fling was handled
         */
        boolean onFling(MotionEvent e);
    }

    private int flingEnable;
    private OnFlingListener onFlingListener;
    private boolean flung;
    private final GestureDetector gestureDetector;

    public FlingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || onFlingListener == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                int direction = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? FLING_RIGHT : FLING_LEFT) : (dy > 0 ? FLING_DOWN : FLING_UP);
                if ((flingEnable & direction) == 0) return false;
                flung = onFlingListener.onFling(e2);
                return flung;
            }
        });
    }

    public void setFlingEnable(int flingEnable) {
        this.flingEnable = flingEnable;
    }

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        this.onFlingListener = onFlingListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) flung = false;
        gestureDetector.onTouchEvent(ev);
        if (flung) {
            // Children that saw the start of the gesture are told it was cancelled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
