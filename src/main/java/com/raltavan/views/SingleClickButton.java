/*
 * Consumes a release arriving under 2000 ms after the last accepted release, so the base class
 * never handles it and no click fires; every other event goes to the base class.
 */
package com.raltavan.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.raltavan.fragment.ItineraryFragmentTabMyTrips;

/**
 * Button that swallows a release coming within 2 seconds of the last accepted one.
 */
public class SingleClickButton extends AppCompatButton {

    /**
     * Holds the time of the last accepted release, not of a touch-down; it is 0 until then, so the
     * first release always passes.
     */
    private long touchDownTime;

    public SingleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                long currentTime = System.currentTimeMillis();
                // Example: a release accepted at 10000 and a release at 11500 give 1500, which is
                // swallowed without moving the mark, so a release at 12100 gives 2100 and passes.
                if (touchDownTime > 0 && (currentTime - touchDownTime) < 2000) {
                    ret = true;
                    Log.d(ItineraryFragmentTabMyTrips.class.getSimpleName(), "[onTouchEvent] --> 拦截");
                } else {
                    Log.d(ItineraryFragmentTabMyTrips.class.getSimpleName(), "[onTouchEvent] --> 通过");
                    touchDownTime = currentTime;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return ret || super.onTouchEvent(event);
    }
}
