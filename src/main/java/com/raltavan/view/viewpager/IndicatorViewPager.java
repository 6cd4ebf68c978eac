/*
 * Combines a ViewPager with a row of dots built in the constructor; setFragments installs a state
 * pager adapter over a copy of the list and rebuilds the dots. The view listens to its own pager,
 * selects the dot of each newly shown page and forwards every page event to the optional listener.
 * Call setIndicatorSelector before setFragments, because each dot takes its drawable when it is
 * created.
 */
package com.raltavan.view.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of fragments with a row of dots along its bottom; the dot of the shown page is selected.
 */
public class IndicatorViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private int indicatorSelector;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // FragmentStatePagerAdapter adds fragments into the container by id, so the pager needs
        // one; a generated id avoids clashing with ids in the layout.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Keeps the dots 8 dp above the bottom edge.
        params.bottomMargin = dp(8);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(this);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: 8 dp at density 2.75 is 22 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Drawable (usually a selector on the selected state) for each dot.
     */
    public void setIndicatorSelector(int indicatorSelector) {
        this.indicatorSelector = indicatorSelector;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Replaces the pages; one dot per page, none for a single page.
     */
    public void setFragments(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        // Copying means later changes to the caller's list don't alter the adapter's count.
        final List<Fragment> pages = new ArrayList<>(fragments);
        viewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager drop and recreate every page whenever the adapter
                // reports a change.
                return PagerAdapter.POSITION_NONE;
            }
        });
        indicatorLayout.removeAllViews();
        // A single page gets no dots.
        if (pages.size() > 1) {
            for (int i = 0; i < pages.size(); i++) {
                View dot = new View(getContext());
                dot.setBackgroundResource(indicatorSelector);
                // Each dot is 6 dp square with 3 dp on each side, so neighbouring dots sit 6 dp
                // apart.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = params.rightMargin = dp(3);
                indicatorLayout.addView(dot, params);
            }
        }
        // Marks the dot of the page that is current after the swap, and passes that position to
        // the listener as well.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll and scroll-state events are only forwarded.
        if (onPageChangeListener != null) onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // When there are no dots, as with a single page, only the listener is called.
            indicatorLayout.getChildAt(i).setSelected(i == position);
        }
        if (onPageChangeListener != null) onPageChangeListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) onPageChangeListener.onPageScrollStateChanged(state);
    }
}
