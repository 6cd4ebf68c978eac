/*
 * Shows a swipeable banner of ad images with one indicator dot per ad. When cycling is on, the
 * caller passes views arranged as [copy of last, ads..., copy of first]. On landing on either
 * copy, the pager silently jumps to the real page with the same ad, so swiping appears endless.
 * adPosition maps a pager page to its ad, both for click callbacks and for the selected dot. An
 * optional handler loop advances one page every time milliseconds.
 */
package com.raltavan.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltavan.R;
import com.raltavan.api.model.AdTop;

import java.util.List;

/**
 * The top screen's banner carousel. With cycling on, the views are [last, ads..., first] and the
 * pager jumps from either copy to the real page; with the wheel on it advances every time ms.
 */
public class TopAdFragment extends Fragment {

    /**
     * Callback for a tapped banner; position is the ad index from adPosition, not the pager page.
     */
    public interface AdViewListener {
        void onImageClick(AdTop ad, int position, View v);
    }

    private ViewPager pager;
    private LinearLayout indicator;
    private List<ImageView> views;
    private List<AdTop> ads;
    private boolean cycle, wheel;
    /**
     * Delay between automatic advances in milliseconds. setTime affects only posts made after it
     * is called.
     */
    private int time = 3000;
    private Handler handler = new Handler();
    private Runnable advance = new Runnable() {
        @Override
        public void run() {
            // The runnable re-posts itself only while wheel is on and there is more than one view,
            // so turning wheel off ends the loop after the next run.
            if (wheel && views != null && views.size() > 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_ad, container, false);
        pager = (ViewPager) view.findViewById(R.id.top_ad_pager);
        indicator = (LinearLayout) view.findViewById(R.id.top_ad_indicator);
        return view;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        // Any pending advance is removed first, so calling setWheel(true) repeatedly keeps a
        // single loop instead of stacking several.
        handler.removeCallbacks(advance);
        if (wheel) handler.postDelayed(advance, time);
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setIndicatorCenter() {
        ((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.requestLayout();
    }

    /**
     * Must run after onCreateView. views must contain ads.size() + 2 entries in the wrapped order,
     * because page 1 is treated as the first ad.
     */
    public void setData(List<ImageView> views, List<AdTop> ads, AdViewListener listener) {
        this.views = views;
        this.ads = ads;
        for (int i = 0; i < views.size(); i++) {
            // The ad index is captured per view, so a tap on either end copy reports the same ad
            // as its real page.
            final int position = adPosition(i);
            views.get(i).setOnClickListener(v -> listener.onImageClick(ads.get(position), position, v));
        }
        indicator.removeAllViews();
        for (int i = 0; i < ads.size(); i++) {
            View dot = new View(getActivity());
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(16, 16);
            p.setMargins(6, 0, 6, 12);
            dot.setBackgroundResource(R.drawable.top_ad_dot);
            indicator.addView(dot, p);
        }
        // The adapter shows the caller's ImageViews directly, so each view is attached to the
        // pager while its page is alive.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    // With 3 ads, page 0 (the copy of the last ad) lights dot 2 and page 4 (the
                    // copy of the first ad) lights dot 0.
                    indicator.getChildAt(i).setSelected(i == adPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump waits until scrolling has fully stopped, so the swipe animation
                // finishes before the page is replaced without animation.
                if (cycle && state == ViewPager.SCROLL_STATE_IDLE) {
                    int current = pager.getCurrentItem();
                    // With 5 views, page 0 jumps to page 3 (the real last ad) and page 4 jumps to
                    // page 1 (the real first ad).
                    if (current == 0) pager.setCurrentItem(views.size() - 2, false);
                    else if (current == views.size() - 1) pager.setCurrentItem(1, false);
                }
            }
        });
        // Opens on the first real ad, skipping the leading copy.
        pager.setCurrentItem(1, false);
        indicator.getChildAt(0).setSelected(true);
    }

    /**
     * The ad shown by pager page i: the views hold one extra copy at each end.
     */
    private int adPosition(int i) {
        int n = ads.size();
        return ((i - 1) % n + n) % n;
    }

    @Override
    public void onDestroyView() {
        // Removing the pending advance stops the loop from touching the pager after the view is
        // gone.
        handler.removeCallbacks(advance);
        super.onDestroyView();
    }
}
