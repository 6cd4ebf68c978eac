/*
 * Shows a vertically scrolling list of months around the current month and turns taps into a day
 * or range selection. The constructor fills the list at once, so no setup call is needed:
 * updateDate builds one list of day models per month and hands them to
 * PortraitPerpetualCalendarAdapter with this view as the tap listener. onSelected updates the
 * start and end, passes them through setSelectedDate to the adapter and then reports them to the
 * listener.
 */
package com.raltavan.views.perpetualcalendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.view.calendar.util.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PortraitPerpetualCalendarView extends FrameLayout implements MonthAdapter.OnDateSelectedListener {
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Number of months listed, half of them before the current month.
     */
    private static final int MONTH_NUMBER = 200;
    enum Mode {DAY, RANGE}
    private Context context;
    private View rootView;
    private ListView calendarListView;
    private List<List<CalendarDayModel>> calendarDayModels;
    private PortraitPerpetualCalendarAdapter portraitPerpetualCalendarAdapter;
    private Date today;
    private Date SelectedStartDate;
    private Date SelectedEndDate;
    private Mode mode = Mode.RANGE;
    private OnPerpetualCalendarListener onPerpetualCalendarListener;

    @SuppressLint("InflateParams")
    public PortraitPerpetualCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_portrait_perpetual_calendar, null);
        addView(rootView);

        calendarListView = (ListView) rootView.findViewById(R.id.calendarListView);

        today = new Date();
        today.setHours(0);
        today.setSeconds(0);
        today.setMinutes(0);

        updateDate();
    }

    @SuppressLint("SetTextI18n")
    private void updateDate() {
        if (calendarDayModels == null) {
            calendarDayModels = new ArrayList<>();
        }
        for (int i = 0; i < MONTH_NUMBER; i++) {
            // Month offsets run from -100 at i=0 through 0 at i=100 to +99 at i=199, so item 100
            // is the current month.
            Date tempDate = CalendarUtils.moveMonth(today, i - MONTH_NUMBER /2);
            Log.d(PortraitPerpetualCalendarView.class.getSimpleName(), "[updateDate] --> tempDate==" + DATE_FORMAT.format(tempDate));
            List<CalendarDayModel> calendarDayModels = CalendarUtils.getCalendarItemsByDate(tempDate, DATE_FORMAT);
            // Lists are added only while fewer than MONTH_NUMBER exist, so a repeated call adds no
            // months.
            if (this.calendarDayModels != null && this.calendarDayModels.size() < MONTH_NUMBER) {
                this.calendarDayModels.add(calendarDayModels);
            }
        }
        if (calendarDayModels.size() > 0) {
            portraitPerpetualCalendarAdapter = new PortraitPerpetualCalendarAdapter(context, calendarDayModels, this);
            calendarListView.setAdapter(portraitPerpetualCalendarAdapter);
            // Scrolls the list to the current month's row.
            calendarListView.setSelection(MONTH_NUMBER /2);
        }
    }

    @Override
    public void onSelected(Date date) {
        Log.d(PortraitPerpetualCalendarView.class.getSimpleName(), "[onSelected] --> selected date is " + DATE_FORMAT.format(date));
        if (mode == Mode.DAY) {
            SelectedStartDate = date;
            SelectedEndDate = null;
        } else if (mode == Mode.RANGE) {
            if (SelectedStartDate != null && SelectedEndDate == null) {
                // A tap before the start shows a message and returns, leaving the selection and
                // the listener untouched; a tap on the start day itself becomes the end, since
                // after is false.
                if (SelectedStartDate.after(date)) {
                    Toast.makeText(context, "结束日期必须在开始日期后", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    SelectedEndDate = date;
                }
            } else {
                SelectedStartDate = date;
                SelectedEndDate = null;
            }
        }

        // Pushes both dates to the adapter, which refreshes every month grid it has bound.
        setSelectedDate(SelectedStartDate, SelectedEndDate);
        if (onPerpetualCalendarListener != null) {
            if (mode == Mode.DAY) {
                onPerpetualCalendarListener.onDayModeDateSelected(SelectedStartDate);
            } else if (mode == Mode.RANGE) {
                // The end is null until the second tap of a range.
                onPerpetualCalendarListener.onRangeDateSelected(SelectedStartDate, SelectedEndDate);
            }
        }
    }

    public void setSelectedDate(Date SelectedStartDate, Date SelectedEndDate) {
        this.SelectedStartDate = SelectedStartDate;
        this.SelectedEndDate = SelectedEndDate;
        if (portraitPerpetualCalendarAdapter != null) {
            portraitPerpetualCalendarAdapter.setSelectedDate(SelectedStartDate, SelectedEndDate);
        }
    }


    public void setOnPerpetualCalendarListener(OnPerpetualCalendarListener onPerpetualCalendarListener) {
        this.onPerpetualCalendarListener = onPerpetualCalendarListener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public interface OnPerpetualCalendarListener {
        void onDayModeDateSelected(Date date);

        void onRangeDateSelected(Date startDate, Date endDate);
    }
}
