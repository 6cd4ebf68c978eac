/*
 * Lets the user pick a date range on a CalendarView with no confirm step. The first date change
 * stores the start date and retitles the screen; the second finishes, putting both dates in the
 * result under the two INTENT_KEY constants with code RESULT_DATE_SELECTED.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.widget.CalendarView;

import com.raltavan.R;
import com.raltavan.views.TitleBarView;

import java.util.Locale;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 日付範囲の選択: the first tap picks the start date, the second the end date; both return with result 9001.
 */
public class CalendarSelectActivity extends RaltavanBaseActivity {

    public static final String INTENT_KEY_START_DATE = "INTENT_KEY_START_DATE";
    public static final String INTENT_KEY_END_DATE = "INTENT_KEY_END_DATE";
    /**
     * Callers check resultCode for this value; leaving with the back button finishes without
     * setting it.
     */
    public static final int RESULT_DATE_SELECTED = 9001;

    @BindView(id = R.id.calendar_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.calendar_view)
    private CalendarView mCalendarView;

    private String startDate;

    @Override
    protected void setContent() {
        setContentView(R.layout.calendar_select_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.calendar_select_start));
        // The minimum date is one second before now, so days before today cannot be picked.
        mCalendarView.setMinDate(System.currentTimeMillis() - 1000);
        mCalendarView.setOnDateChangeListener((view, year, month, day) -> {
            // Zero-padded year/month/day text sorts like the dates it stands for, which the string
            // comparison below relies on; month index 0 becomes "01".
            String date = String.format(Locale.US, "%04d/%02d/%02d", year, month + 1, day);
            if (startDate == null) {
                startDate = date;
                mTitleView.setTitle(getString(R.string.calendar_select_end));
                return;
            }
            Intent data = new Intent();
            // The end date may not come before the start date: the two are swapped then.
            boolean swap = date.compareTo(startDate) < 0;
            data.putExtra(INTENT_KEY_START_DATE, swap ? date : startDate);
            data.putExtra(INTENT_KEY_END_DATE, swap ? startDate : date);
            setResult(RESULT_DATE_SELECTED, data);
            finish();
        });
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
