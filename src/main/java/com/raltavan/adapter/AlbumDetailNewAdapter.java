/*
 * Feeds a view pager from a caller-built list of fragments. The page at each position is the
 * fragment at the same index, and the page count is the list size.
 */
package com.raltavan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the album viewer, one fragment per album item.
 */
public class AlbumDetailNewAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public AlbumDetailNewAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
