/*
 * A ViewPager that, when built from layout attributes, installs a CommonSpeedScroller so that page
 * changes animate over 700 ms.
 */
package com.raltavan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CommonViewPager extends ViewPager {

    private CommonSpeedScroller commonSpeedScroller;

    public CommonViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
        commonSpeedScroller = new CommonSpeedScroller(context);
        // 切り替わるスピードをカスタム
        commonSpeedScroller.controlViewPagerSpeed(this, 700);
    }

    public int getDuration() {
        if (commonSpeedScroller == null){
            return 0;
        }
        // This is Scroller.getDuration, which reports the duration of the most recently started
        // scroll, not getCustomDuration.
        return commonSpeedScroller.getDuration();
    }
}
