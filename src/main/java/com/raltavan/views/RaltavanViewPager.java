/*
 * ViewPager that keeps optional left and right arrow views in step with the current page.
 * mSelectedPagerNo is the shared index: the page-change listener copies each selected page into
 * it, setAdapter resets it to 0, and arrow clicks step it by one. setPagerSelected then clamps the
 * index and moves the pager. setArrowButtonVissible hides the left arrow on the first page and the
 * right arrow on the last.
 */
package com.raltavan.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class RaltavanViewPager extends ViewPager {
    private  Context mContext;


    /**
     * Holds the current page index; it can be -1 after an arrow click when the adapter is missing
     * or empty.
     */
    private int mSelectedPagerNo = 0;
    private View mLeftButton;
    private View mRightButton;

    public RaltavanViewPager(Context context) {
        super(context);
        initView(context);
    }

    public RaltavanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Keeps the index current when the user swipes, so arrow clicks step from the page
        // actually shown.
        this.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                mSelectedPagerNo = i;
                setArrowButtonVissible();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setAdapter (PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A new adapter restarts the index at page 0 and refreshes arrow visibility.
        mSelectedPagerNo = 0;
        setArrowButtonVissible();
    }

    /**
     * Arrow visibility is not refreshed here; it first changes at the next setAdapter call or page
     * selection. A null argument leaves that side without a click listener.
     */
    public void setLeftRightButton(View leftButton, View rightButton) {
        mLeftButton = leftButton;
        if(mLeftButton != null) {
            mLeftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPagerNo--;
                    setPagerSelected();
                }
            });
        }

        mRightButton = rightButton;
        if(mRightButton != null) {
            mRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedPagerNo++;
                    setPagerSelected();
                }
            });
        }
    }

    private void setPagerSelected() {
        // Clamps the index into 0..count-1. With 3 pages, a right click on page 2 gives 3, which
        // is reset to 2. With no adapter or 0 pages the index ends at -1 and setCurrentItem is
        // skipped.
        if(mSelectedPagerNo < 0) {
            mSelectedPagerNo = 0;
        }
        int maxSize = 0;
        if(getAdapter() != null) {
            maxSize = getAdapter().getCount();
        }
        if (mSelectedPagerNo > maxSize - 1) {
            mSelectedPagerNo = maxSize - 1;
        }

        setArrowButtonVissible();
        if (maxSize > 0) {
            this.setCurrentItem(mSelectedPagerNo);
        }
    }

    private void setArrowButtonVissible() {
        PagerAdapter adapter = getAdapter();
        if(adapter == null) {
            return;
        }
        // With an empty adapter lastPage is -1, so both arrows are hidden.
        int lastPage = adapter.getCount() - 1;

        if(mLeftButton != null) {
            if (mSelectedPagerNo <= 0) {
                mLeftButton.setVisibility(View.INVISIBLE);
            } else {
                mLeftButton.setVisibility(View.VISIBLE);
            }
        }
        if(mRightButton != null) {
            if (mSelectedPagerNo >= lastPage) {
                mRightButton.setVisibility(View.INVISIBLE);
            } else {
                mRightButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
