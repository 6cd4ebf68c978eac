/*
 * Drives the month header, pager and arrow buttons from one cursor date, today, and one pair of
 * selected dates. setup must run first: it fixes the mode, builds the MonthFragment list and
 * adapter, and wires the pager listener and arrows. A page turn spans two callbacks:
 * onPageSelected compares the new position with selectedPagePosition and records a direction in
 * turnPage, and onPageScrollStateChanged later moves today by one month, then either rebuilds the
 * three pages or only relabels the header. Day taps come back from the fragments through
 * onSelected, which updates the start and end, pushes them to every fragment and reports them to
 * the listener.
 */
package com.raltavan.views.perpetualcalendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.view.calendar.util.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Month calendar paged by a ViewPager. With monthCount 0 it recycles three pages and recentres
 * on page 1 after every turn; otherwise it shows monthCount fixed pages. Taps select one day
 * (DAY) or a start and end (RANGE).
 */
public class PerpetualCalendarView extends FrameLayout implements ViewPager.OnPageChangeListener, MonthAdapter.OnDateSelectedListener {
    /**
     * Pattern handed to CalendarUtils each time a month's day models are built.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private View rootView;
    private ViewPager calendarViewPager;
    private TextView dateShowTextView;
    private ImageButton previousMonthControlView;
    private ImageButton nextMonthControlView;
    private PerpetualCalendarAdapter perpetualCalendarAdapter;
    private List<MonthFragment> monthFragments;
    /**
     * Cursor month. In infinite mode it is the month on the middle page; in section mode it starts
     * three months back while pages are built, is then reset to the real current day, and
     * afterwards follows the displayed month for the header.
     */
    private Date today;
    private FragmentManager fragmentManager;
    private int monthCount;
    /**
     * Position last seen by onPageSelected; the next position is compared with it to tell a
     * forward turn from a backward one.
     */
    private int selectedPagePosition;
    /**
     * Direction of a pending turn, written by onPageSelected and consumed, then reset to
     * NO_CHANGE, by onPageScrollStateChanged.
     */
    private TurnPage turnPage = TurnPage.NO_CHANGE;
    private Date selectedStartDate;
    private Date selectedEndDate;
    /**
     * 调用setSelectedDate后，跳过第一次onPageScrollStateChanged
     */
    private boolean skipNextScrollState = false;
    /**
     * Counts scroll-state callbacks since setSelectedDate, which resets it to 0.
     */
    private int pageScrollStateChangedCount = 0;
    /**
     * RANGE by default, so taps build a start and end until setSelectModel changes it.
     */
    private SelectModel selectModel = SelectModel.RANGE;
    private OnPerpetualCalendarListener onPerpetualCalendarListener;

    @SuppressLint("InflateParams")
    public PerpetualCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is inflated without a parent and added as the only child, so the pager,
        // header and buttons are looked up inside rootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_perpetual_calendar, null);
        addView(rootView);

        calendarViewPager = (ViewPager) rootView.findViewById(R.id.calendarViewPager);
        dateShowTextView = (TextView) rootView.findViewById(R.id.dateShowTextView);
        previousMonthControlView = (ImageButton) rootView.findViewById(R.id.previousMonthControlView);
        nextMonthControlView = (ImageButton) rootView.findViewById(R.id.nextMonthControlView);
    }

    public void setup(FragmentManager fragmentManager) {
        setup(fragmentManager, 0);
    }

    /**
     * Until this runs the pager has no adapter and the arrows have no listeners. A monthCount of 0
     * picks the three-page infinite mode; any other value builds monthCount fixed pages.
     */
    public void setup(FragmentManager fragmentManager, int monthCount) {
        this.fragmentManager = fragmentManager;
        this.monthCount = monthCount;
        // In section mode today is moved three months back; in both modes it is set to midnight.
        // In section mode page i shows today
        // plus i months, so page 0 is three months ago and page 3 is the current month.
        today = new Date();
        if (monthCount != 0) {
            today = CalendarUtils.moveMonth(today, -3);
        }
        today.setSeconds(0);
        today.setMinutes(0);
        today.setHours(0);
        if (monthCount == 0) {
            updateDateByInfinite();
        } else {
            updateDateBySection();
        }
        calendarViewPager.addOnPageChangeListener(this);
        // The arrows only move the pager by one page; the month change then arrives through
        // onPageSelected and onPageScrollStateChanged, just as for a swipe.
        previousMonthControlView.setOnClickListener(view -> calendarViewPager.setCurrentItem(calendarViewPager.getCurrentItem() - 1));
        nextMonthControlView.setOnClickListener(view -> calendarViewPager.setCurrentItem(calendarViewPager.getCurrentItem() + 1));
    }

    /**
     * 更新today前后三个月的日期
     */
    @SuppressLint("SetTextI18n")
    private void updateDateByInfinite() {
        if (monthFragments == null) {
            monthFragments = new ArrayList<>();
        }
        Date currentMonth = null;
        // Builds months today-1, today and today+1 for pages 0 to 2. The first call creates the
        // three fragments; later calls refill the same ones, so after a turn to the next month
        // page 0 receives the old middle month.
        for (int i = 0; i < 3; i++) {
            Date tempDate = CalendarUtils.moveMonth(today, i - 1);
            List<CalendarDayModel> calendarDayModels = CalendarUtils.getCalendarItemsByDate(tempDate, DATE_FORMAT);
            if (monthFragments != null && monthFragments.size() < 3) {
                MonthFragment fragment = new MonthFragment(context, calendarDayModels);
                fragment.setOnDateSelectedListener(this);
                monthFragments.add(fragment);
            } else {
                monthFragments.get(i).setMonthDates(calendarDayModels);
            }
            if (i == 1) {
                currentMonth = tempDate;
            }
        }
        if (currentMonth != null) {
            // getYear counts from 1900 and getMonth from 0, hence the +1900 and +1 placed before
            // the localized year and month words.
            dateShowTextView.setText(currentMonth.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (currentMonth.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
        }
        if (monthFragments.size() > 0) {
            // A new adapter is set on every call, so the pager reloads all pages from the refilled
            // fragments.
            perpetualCalendarAdapter = new PerpetualCalendarAdapter(fragmentManager, monthFragments);
            calendarViewPager.setAdapter(perpetualCalendarAdapter);
        }
        // Set before the jump so that an onPageSelected(1) caused by it equals
        // selectedPagePosition and records NO_CHANGE instead of another turn.
        selectedPagePosition =1;
        calendarViewPager.setCurrentItem(1, false);
    }

    /**
     * 更新从today开始monthCount个月的日期
     */
    @SuppressLint("SetTextI18n")
    public void updateDateBySection() {
        if (monthFragments == null) {
            monthFragments = new ArrayList<>();
        }
        Date currentMonth = null;
        // Creates fragments only while fewer than monthCount exist; otherwise it refills them
        // in order.
        for (int i = 0; i < monthCount; i++) {
            Date tempDate = CalendarUtils.moveMonth(today, i);
            List<CalendarDayModel> calendarDayModels = CalendarUtils.getCalendarItemsByDate(tempDate, DATE_FORMAT);
            if (monthFragments != null && monthFragments.size() < monthCount) {
                MonthFragment fragment = new MonthFragment(context, calendarDayModels);
                fragment.setOnDateSelectedListener(this);
                monthFragments.add(fragment);
            } else {
                monthFragments.get(i).setMonthDates(calendarDayModels);
            }
            if (i == 0) {
                currentMonth = tempDate;
            }
        }
        if (currentMonth != null) {
            dateShowTextView.setText(currentMonth.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (currentMonth.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
        }
        if (monthFragments.size() > 0) {
            perpetualCalendarAdapter = new PerpetualCalendarAdapter(fragmentManager, monthFragments);
            calendarViewPager.setAdapter(perpetualCalendarAdapter);
        }

        // Page 3 holds the current month because page i shows today, moved three months back, plus
        // i months; the header is then taken from that page, replacing the month-0 label written
        // above.
        selectedPagePosition = 3;
        calendarViewPager.setCurrentItem(3, false);
        Date currentDate = monthFragments.get(3).getMonth();
        if (currentDate != null) {
            dateShowTextView.setText(currentDate.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (currentDate.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
        }
        // today becomes the real current day again, so later relabels in onPageScrollStateChanged
        // count from the month on page 3.
        today = new Date();
        today.setSeconds(0);
        today.setMinutes(0);
        today.setHours(0);
    }

    @Override
    public void onPageSelected(int position) {
        // Only the direction is recorded here; today and the pages change later in
        // onPageScrollStateChanged. Example: from page 1, a swipe to page 2 gives NEXT and stores
        // 2.
        if (selectedPagePosition > position) {
            turnPage = TurnPage.PREVIOUS;
        } else if (selectedPagePosition < position) {
            turnPage = TurnPage.NEXT;
        } else {
            turnPage = TurnPage.NO_CHANGE;
        }
        selectedPagePosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onPageScrollStateChanged(int state) {
        // While skipNextScrollState is set, the first callback only bumps the counter and
        // returns. The next one clears the flag and is handled.
        if (skipNextScrollState && ++pageScrollStateChangedCount <= 1) {
            return;
        }
        skipNextScrollState = false;
        // A turn is applied once: turnPage is reset after use, so the remaining state callbacks of
        // the same swipe do nothing.
        if (turnPage != TurnPage.NO_CHANGE) {
            if (turnPage == TurnPage.PREVIOUS) {
                today = CalendarUtils.moveMonth(today, -1);
            } else {
                today = CalendarUtils.moveMonth(today, 1);
            }
            // In infinite mode the rebuild recentres on page 1; in section mode every month
            // already has a page, so only the header follows today.
            if (monthCount == 0) {
                updateDateByInfinite();
            } else {
                if (today != null) {
                    dateShowTextView.setText(today.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (today.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
                }
            }
            turnPage = TurnPage.NO_CHANGE;
        }
    }

    @Override
    public void onSelected(Date date) {
        // In DAY mode each tap replaces the selection; setSelectedDate also arms the scroll skip
        // and may move the pager to the tapped month.
        if (selectModel == SelectModel.DAY) {
            selectedStartDate = date;
            selectedEndDate = null;
            setSelectedDate(selectedStartDate, null);
        } else if (selectModel == SelectModel.RANGE) {
            // A start without an end means this tap closes the range. Example: with the start on
            // the 10th, a tap on the 5th swaps them into 5th to 10th, a tap on the 15th sets the
            // end to the 15th, and a tap on the 10th itself becomes the end, since after is false.
            if (selectedStartDate != null && selectedEndDate == null) {
                if (selectedStartDate.after(date)) {
                    selectedEndDate = selectedStartDate;
                    selectedStartDate = date;
                    setSelectedDate(selectedStartDate, selectedEndDate);
                } else {
                    selectedEndDate = date;
                }
            } else {
                selectedStartDate = date;
                selectedEndDate = null;
                setSelectedDate(selectedStartDate, null);
            }
            // Pushes the end, possibly null, to every fragment; this also covers the branch that
            // set selectedEndDate directly.
            updateSelectedEndDate(selectedEndDate);
        }
        if (onPerpetualCalendarListener != null) {
            if (selectModel == SelectModel.DAY) {
                onPerpetualCalendarListener.onDaySelected(selectedStartDate);
            } else if (selectModel == SelectModel.RANGE) {
                // In RANGE mode the end stays null until the second tap.
                onPerpetualCalendarListener.onRangeSelected(selectedStartDate, selectedEndDate);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void setSelectedDate(Date startDate, Date endDate) {
        skipNextScrollState = true;
        pageScrollStateChangedCount = 0;

        // The start is applied before the end, and the start step may move the pager and today to
        // the start date's month.
        updateSelectedStartDate(startDate);
        updateSelectedEndDate(endDate);
    }

    @SuppressLint("SetTextI18n")
    private void updateSelectedStartDate(Date startDate) {
        selectedStartDate = startDate;
        if (monthFragments != null && monthFragments.size() > 0) {
            int size = monthFragments.size();
            for (int i = 0; i < size; i++) {
                MonthFragment fragment = monthFragments.get(i);
                fragment.setSelectedStartDate(startDate);
                Date monthDate = fragment.getMonth();
                // A page is jumped to only when it holds the start date's year and month and
                // today's month number differs from that page's month; today then takes that
                // page's month so the header and later relabels follow it. Every fragment still
                // receives the start date and is refreshed.
                if (startDate != null && monthDate.getYear() == startDate.getYear() && monthDate.getMonth() == startDate.getMonth() && today.getMonth() != monthDate.getMonth()) {
                    calendarViewPager.setCurrentItem(i, false);
                    today = monthDate;
                    dateShowTextView.setText(today.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (today.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
                }
                fragment.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pushes the end to all fragments without moving the pager.
     */
    private void updateSelectedEndDate(Date endDate) {
        selectedEndDate = endDate;
        if (monthFragments != null && monthFragments.size() > 0) {
            int size = monthFragments.size();
            for (int i = 0; i < size; i++) {
                MonthFragment fragment = monthFragments.get(i);
                fragment.setSelectedEndDate(endDate);
                fragment.notifyDataSetChanged();
            }
        }
    }

    public void setSelectModel(SelectModel selectModel) {
        this.selectModel = selectModel;
    }

    public void setOnPerpetualCalendarListener(OnPerpetualCalendarListener onPerpetualCalendarListener) {
        this.onPerpetualCalendarListener = onPerpetualCalendarListener;
    }

    enum TurnPage {
        PREVIOUS,
        NO_CHANGE,
        NEXT
    }

    public enum SelectModel {
        DAY, RANGE
    }

    public interface OnPerpetualCalendarListener {
        void onDaySelected(Date date);

        void onRangeSelected(Date beginDate, Date endDate);
    }
}
