/*
 * Feeds a prebuilt list of MonthFragment pages to a ViewPager; a null list yields no pages.
 */
package com.raltavan.views.perpetualcalendarview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PerpetualCalendarAdapter extends FragmentPagerAdapter {
    private List<MonthFragment> monthFragments;

    public PerpetualCalendarAdapter(FragmentManager fm, List<MonthFragment> monthFragments) {
        super(fm);
        this.monthFragments = monthFragments;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the stored fragment by position rather than building a new one.
        return monthFragments == null ? null : monthFragments.get(i);
    }

    @Override
    public int getCount() {
        return monthFragments == null ? 0 : monthFragments.size();
    }
}
