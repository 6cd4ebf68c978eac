/*
 * Hosts a two-page ViewPager whose pages are the Suggested and My Trips child fragments, with two
 * title TextViews and an ImageView cursor that slides under the selected title. On the first pass,
 * onActivityCreated looks up the views and calls initVPager. That method sizes the cursor, builds
 * the adapter and registers the page listener before jumping to My Trips. On a later pass, when
 * mVpViewPager is already set, only a new adapter is attached. Title clicks, activity results,
 * changeFragment and onResume all switch pages through setCurrentItem, so the listener keeps the
 * cursor, the title colours and current_index in step.
 */
package com.raltavan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.views.CustomScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItineraryFragment extends RaltavanBaseFragment implements View.OnClickListener {
    private TextView mTvSuggested, mTvMyTrips;
    /**
     * Tab display Cursor
     */
    private ImageView mIvCursor;
    private CustomScrollViewPager mVpViewPager;
    /**
     * List of Fragments
     */
    private List<Fragment> mFragments;
    /**
     * Page Adapter
     */
    private TabFragmentPagerAdapter mPaAdapter;
    /**
     * Static, so other code can set it before this fragment resumes; onResume consumes it once and
     * clears it.
     */
    public static boolean isAddTrip = false;
    public static boolean isChanged = false;
    /**
     * TextView Array
     */
    private TextView[] mTvTitles;
    /**
     * Cursor offset
     */
    private int offset = 0;
    /**
     * Page Number
     */
    private int current_index = 0;
    private Bundle bundle;
    private boolean fristLoad = true;
    private View view;
    private ItineraryFragmentTabSuggest itineraryFragmentTabSuggest;
    private ItineraryFragmentTabMyTrips itineraryFragmentTabMyTrips;// My Trips页

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-null pager means the views were found on an earlier pass, so only a fresh adapter
        // over the existing mFragments is attached and My Trips is coloured black.
        if (mVpViewPager != null) {
            if (bundle != null) {
                TabFragmentPagerAdapter adapter = (TabFragmentPagerAdapter) bundle.getSerializable("xx");
                mVpViewPager.setAdapter(adapter);
            }
            TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(
                    getChildFragmentManager(), mFragments);
            mVpViewPager.setAdapter(adapter);
            mTvMyTrips = (TextView) view.findViewById(R.id.tv02);

            mTvMyTrips.setTextColor(Color.BLACK);
        } else {
            mVpViewPager = (CustomScrollViewPager) view.findViewById(R.id.vPager);
            mTvSuggested = (TextView) view.findViewById(R.id.tv01);
            mTvMyTrips = (TextView) view.findViewById(R.id.tv02);
            mTvMyTrips.setTextColor(0x8a000000);
            mTvSuggested.setOnClickListener(this);
            mTvMyTrips.setOnClickListener(this);
            initVPager();
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in view because onActivityCreated and initVPager later look up its
        // children from it.
        view = inflater.inflate(R.layout.itinerary_fragment_layout, null);
        return view;
    }

    /**
     * Initialize View Pager
     */
    private void initVPager() {
        mIvCursor = (ImageView) view.findViewById(R.id.iv_tab_bottom_img);
        mFragments = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int screenWidth = dm.widthPixels;
        final int slipWidth = screenWidth / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One eighth of the screen is the left margin that centres the quarter-width cursor in the
        // left half: on a 1080 px screen the cursor spans 135 to 405, centred on 270.
        offset = screenWidth / 8;
        lp.setMargins(offset, 0, 0, 0);
        lp.width = slipWidth;
        lp.height = 12;

        mIvCursor.setLayoutParams(lp);
        // Populate Views
        if (mFragments.size() == 0) {
            itineraryFragmentTabSuggest = new ItineraryFragmentTabSuggest();
            mFragments.add(itineraryFragmentTabSuggest);
            itineraryFragmentTabMyTrips = new ItineraryFragmentTabMyTrips();
            mFragments.add(itineraryFragmentTabMyTrips);
        }
        mPaAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mVpViewPager.setAdapter(mPaAdapter);
        // Set before the listener is added, so this call moves neither the cursor nor the title
        // colours.
        mVpViewPager.setCurrentItem(0);
        // With only two pages, a limit of 1 keeps both child fragments alive whichever page is
        // shown.
        mVpViewPager.setOffscreenPageLimit(1);

        // Index order must match the page order in mFragments: 0 is Suggested, 1 is My Trips.
        mTvTitles = new TextView[]{mTvSuggested, mTvMyTrips};
        // Registered before the final setCurrentItem(1), so the initial jump to My Trips also
        // slides the cursor and recolours the titles.
        mVpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The distance between the two cursor positions, which is half the screen: 135 * 2 +
            // 270 = 540 on a 1080 px screen, putting the page 1 cursor at 675 to 945, centred in
            // the right half.
            int one = offset * 2 + slipWidth;

            public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int index) {

                // Translation is relative to the layout margin, so page 0 sits at 0 and page 1 at
                // one; the cursor animates from the old page's spot to the new one.
                Animation animation = new TranslateAnimation(one * current_index,
                        one * index, 0, 0);


                // Keeps the cursor at its end position; without it the image would snap back to
                // the page 0 spot after the 500 ms run.
                animation.setFillAfter(true);
                animation.setDuration(500);
                mIvCursor.startAnimation(animation);
                // The selected title turns black and the previous one 0x8a000000, a
                // semi-transparent black. current_index is updated last because both the animation
                // and the old title need its prior value.
                mTvTitles[index].setTextColor(Color.BLACK);
                mTvTitles[current_index].setTextColor(0x8a000000);
                current_index = index;

            }

        });
        //直接进入My Trips页
        mVpViewPager.setCurrentItem(1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv01:
                // Tapping the title of the page already shown does nothing; otherwise
                // setCurrentItem triggers the page listener.
                if (mVpViewPager.getCurrentItem() != 0) {
                    mVpViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv02:
                if (mVpViewPager.getCurrentItem() != 1) {
                    mVpViewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serves the fragments in list order, so page 0 is Suggested and page 1 is My Trips, and the
     * page count follows the list size.
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements Serializable {

        private List<Fragment> mlist;
        private FragmentManager mfragmentManager;

        public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            mlist = list;
        }


        @Override
        public Fragment getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result where both the request code and the result code are 1 flags My Trips for
        // an added trip and shows that page.
        if (requestCode == 1 && resultCode == 1) {
            itineraryFragmentTabMyTrips.addTripFlag = true;
            mVpViewPager.setCurrentItem(1);
        }
    }

    /**
     * The My Trips flag is set whatever position is passed, and then that page is shown.
     */
    public void changeFragment(int position) {
        itineraryFragmentTabMyTrips.addTripFlag = true;
        mVpViewPager.setCurrentItem(position);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The first visible call returns early. Later calls recolour the titles to match the
            // current page, which needs onActivityCreated to have assigned mVpViewPager and both
            // titles.
            if (fristLoad) {
                fristLoad = false;
                return;
            }
            switch (mVpViewPager.getCurrentItem()) {
                case 0:
                    mTvSuggested.setTextColor(Color.BLACK);
                    mTvMyTrips.setTextColor(0x8a000000);
                    break;
                case 1:
                    mTvSuggested.setTextColor(0x8a000000);
                    mTvMyTrips.setTextColor(Color.BLACK);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed once: it is cleared after switching, so a later resume stays on the
        // current page.
        if (isAddTrip) {
            itineraryFragmentTabMyTrips.addTripFlag = true;
            mVpViewPager.setCurrentItem(1);
            isAddTrip = false;
        }

    }
}
