/*
 * Builds a date picker entirely in code: a header with previous and next arrows, a row of weekday
 * names, and a ViewPager of month pages. setup makes one CalendarFragment per month counted from
 * the current month, with cells truncated to midnight through DATE_FORMAT, and keeps the months in
 * a list parallel to the fragments for the title. The selection setters only store values, and
 * update() pushes them to every fragment. The pager's height is recomputed from the width on each
 * measure.
 */
package com.raltavan.view.calendar.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.view.calendar.adapter.CalendarPagerAdapter;
import com.raltavan.view.calendar.fragment.CalendarFragment;
import com.raltavan.view.calendar.listener.OnCalendarSelectedListener;
import com.raltavan.view.calendar.util.CalendarUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Month-by-month date picker from the current month on: a "‹ month ›" header, the weekday names
 * and a pager of CalendarFragment grids. Start, end, closed weekdays (Calendar.DAY_OF_WEEK values)
 * and closed dates are pushed to every month by update().
 */
public class CommonCalendar extends LinearLayout {

    /**
     * Parsing each cell date through this day-only pattern truncates it to midnight.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Titles show the year and two-digit month separated by a slash.
     */
    private static final SimpleDateFormat TITLE_FORMAT = new SimpleDateFormat("yyyy/MM");

    private final ViewPager viewPager;
    private final TextView titleView;
    private final List<CalendarFragment> fragments = new ArrayList<>();
    /**
     * Index i of months is the month shown by fragments[i], and the page listener reads the title
     * by that index.
     */
    private final List<Date> months = new ArrayList<>();
    private Date startDate, endDate;
    private List<Integer> elideWeeks;
    private ArrayList<Date> specialDates;
    private boolean isSelectStartDate = true;

    public CommonCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = headerText("\u2039");
        titleView = headerText("");
        TextView next = headerText("\u203A");
        // Weights 1:3:1 give the title three fifths of the header width.
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        LinearLayout weekRow = new LinearLayout(context);
        // getShortWeekdays is indexed by the Calendar constants and leaves index 0 empty, so the
        // loop runs 1 to 7, Sunday first, as the grids do.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView weekView = new TextView(context);
            weekView.setGravity(Gravity.CENTER);
            weekView.setText(weekdays[i]);
            weekRow.addView(weekView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);
        viewPager = new ViewPager(context);
        // A unique id lets the fragment manager find the pager as the container of the month
        // fragments.
        viewPager.setId(View.generateViewId());
        // A height of 0 is a placeholder that onMeasure replaces.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setText(TITLE_FORMAT.format(months.get(position)));
            }
        });
        // ViewPager clamps setCurrentItem to the valid range, so Previous on the first page and
        // Next on the last page stay where they are.
        previous.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
        next.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
    }

    private TextView headerText(String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setPadding(0, 16, 0, 16);
        textView.setText(text);
        return textView;
    }

    /**
     * The width is divided by 7 before multiplying by 6. A width of 705 px gives 100 px per row
     * and a 600 px pager.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A month grid has at most six rows of square cells.
        viewPager.getLayoutParams().height = MeasureSpec.getSize(widthMeasureSpec) / 7 * 6;
        // The height is set before super.onMeasure so the pager is measured with it in this same
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds monthCount month pages, starting with the current month.
     */
    public void setup(FragmentManager fragmentManager, int monthCount, OnCalendarSelectedListener listener) {
        // Calling setup again replaces the pages, and the months list is rebuilt so it stays
        // parallel to the fragments.
        fragments.clear();
        months.clear();
        for (int i = 0; i < monthCount; i++) {
            // Calendar.add clamps the day of month, so from the 31st a 30-day month lands on its
            // last day and still falls in the intended month.
            Date month = CalendarUtils.moveMonth(new Date(), i);
            CalendarFragment fragment = new CalendarFragment();
            fragment.setData(CalendarUtils.getCalendarItemsByDate(month, DATE_FORMAT), listener);
            fragments.add(fragment);
            months.add(month);
        }
        viewPager.setAdapter(new CalendarPagerAdapter(fragmentManager, fragments));
        // With monthCount 0 there are no pages and the title stays empty.
        if (!months.isEmpty()) titleView.setText(TITLE_FORMAT.format(months.get(0)));
    }

    /**
     * These setters only store values; nothing changes on screen until update() is called.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setElideWeeks(List<Integer> elideWeeks) {
        this.elideWeeks = elideWeeks;
    }

    public void setSpecialDates(ArrayList<Date> specialDates) {
        this.specialDates = specialDates;
    }

    public void setSelectStartDate(boolean selectStartDate) {
        isSelectStartDate = selectStartDate;
    }

    public void setSelectEndDate(boolean selectEndDate) {
        // setSelectEndDate(true) equals setSelectStartDate(false); whichever of the two runs last
        // wins.
        isSelectStartDate = !selectEndDate;
    }

    /**
     * Pushes the current selection state to every month page.
     */
    public void update() {
        for (CalendarFragment fragment : fragments) {
            // Fragments whose view is not built yet keep the values and apply them in
            // onCreateView.
            fragment.update(startDate, endDate, elideWeeks, specialDates, isSelectStartDate);
        }
    }
}
