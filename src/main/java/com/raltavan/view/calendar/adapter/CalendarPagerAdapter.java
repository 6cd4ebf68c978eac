/*
 * Serves a fixed list of CalendarFragment pages to a ViewPager. When it is built with only the
 * FragmentManager, or with a null list, it reports zero pages and getItem returns null.
 */
package com.raltavan.view.calendar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.raltavan.view.calendar.fragment.CalendarFragment;

import java.util.List;

public class CalendarPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<CalendarFragment> fragments;

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public CalendarPagerAdapter(FragmentManager fm, List<CalendarFragment> fragments) {
        this(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
