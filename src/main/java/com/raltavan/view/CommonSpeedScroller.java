/*
 * A Scroller whose startScroll calls all use one stored duration, 500 by default, instead of any
 * duration the caller passes. controlViewPagerSpeed stores a new duration and then puts this
 * instance into a ViewPager's private mScroller field by reflection, so the pager's page-change
 * animations run over that duration.
 */
package com.raltavan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CommonSpeedScroller  extends Scroller{

    private int duration = 500;

    public CommonSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is discarded, so any duration ViewPager computes for a scroll is
        // replaced by the stored one.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy){
        super.startScroll(startX, startY, dx, dy,this.duration);
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    public int getCustomDuration() {
        return this.duration;
    }

    /**
     * ViewPagerのスクロールスピードを変化させる
     */
    public void controlViewPagerSpeed(ViewPager viewPager, int duration) {
        try {
            // If the field lookup throws, the stored duration is left unchanged; on any failure
            // the stack trace is printed and the pager keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            setDuration(duration);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
