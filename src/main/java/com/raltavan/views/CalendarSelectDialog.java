/*
 * Shows a calendar spanning monthCount months (3 unless a positive count is given) in a dialog and
 * takes one picked date as either the start or the end date, depending on which flag is set.
 * Callers set the dates, special dates, elided weeks and which end to pick, then call show();
 * update() copies all of these into the calendar view whenever that view exists. The view is
 * inflated in onCreate from the constructor's context or, failing that, the attached activity, and
 * onCreateView only hands it back. When a date is picked, both dates go to the listener and the
 * dialog closes.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.raltavan.R;
import com.raltavan.view.calendar.view.CommonCalendar;

import java.util.ArrayList;
import java.util.Date;

/**
 * The lint check is suppressed because the constructors take arguments; a fragment the system
 * re-creates goes through the no-argument constructor, which leaves the manager and listener null,
 * and onCreate then dismisses it.
 */
@SuppressLint("ValidFragment")
public class CalendarSelectDialog extends DialogFragment {

    private CommonCalendar calendarView;
    private OnDateSelectListener onDateSelectListener;
    private Date startDate,endDate;
    private ArrayList<Date> specialDates;
    private ArrayList<Integer> elideWeeks;
    private View rootView;
    private Context context;
    private Activity activity;
    private FragmentManager fragmentManager;
    /**
     * setSelectStartDate and setSelectEndDate always leave exactly one of these true; both start
     * false, so a pick made before either is called is stored as endDate.
     */
    private boolean isSelectStartDate = false;
    private boolean isSelectEndDate = false;
    private int monthCount = 3;

    public interface OnDateSelectListener {
        void onSelected(Date startDate,Date endDate);
    }

    public CalendarSelectDialog() {
    }

    public CalendarSelectDialog(Activity context, FragmentManager manager, int monthCount, OnDateSelectListener onDateSelectListener) {
        this.context = context;
        fragmentManager = manager;
        // A count of 0 or below keeps the default of 3; for example, 0 gives 3 months and 6 gives
        // 6.
        this.monthCount = monthCount <= 0 ? this.monthCount : monthCount;
        this.onDateSelectListener = onDateSelectListener;
    }
    public CalendarSelectDialog(Activity context, FragmentManager manager,OnDateSelectListener onDateSelectListener) {
        this.context = context;
        fragmentManager = manager;
        this.onDateSelectListener = onDateSelectListener;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // onAttach runs before onCreate, so the inflater in onCreate always has a context, even
        // when the no-argument constructor was used.
        if (context == null) context = activity;
    }


    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Re-created by the system: the popup and listener that opened it are gone.
            dismissAllowingStateLoss();
        }
        // Inflated here rather than in onCreateView so that rootView and calendarView exist before
        // onCreateView and update() need them.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_calendar_select, null);
        calendarView = rootView.findViewById(R.id.calendarView);

        calendarView.setup(getChildFragmentManager(), monthCount, date -> {
            Log.d(CalendarSelectDialog.class.getSimpleName(), "选择的日期是: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDate());

            // With isSelectStartDate false the pick is stored as endDate; the other date keeps its
            // earlier value, and both are reported.
            if(isSelectStartDate)   startDate=date; else endDate=date;
            update();
            if(onDateSelectListener!=null) onDateSelectListener.onSelected(startDate,endDate);
            dismiss();
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pushes any values set before the view existed into the calendar.
        update();
    }

    /**
     * Needs the manager given to a constructor. The update right after show may find no calendar
     * yet and do nothing; onActivityCreated repeats it once the view is ready.
     */
    public void show() {
        super.show(fragmentManager, CalendarSelectDialog.class.getSimpleName());
        update();
    }

    private void update() {
        if (calendarView != null) {
            calendarView.setStartDate(startDate);
            calendarView.setEndDate(endDate);
            calendarView.setElideWeeks(elideWeeks);
            calendarView.setSpecialDates(specialDates);
            calendarView.setSelectStartDate(isSelectStartDate);
            calendarView.setSelectEndDate(isSelectEndDate);
            calendarView.update();
        }
    }

    public void setSpecialDates(ArrayList<Date> dates) {
        specialDates = dates;
    }

    /**
     * Creates the list on first use so callers can add dates to it; the same list is handed to the
     * calendar on the next update.
     */
    public ArrayList<Date> getSpecialDates() {
        if (specialDates == null) specialDates = new ArrayList<>();
        return specialDates;
    }

    public void setStartDate(Date date) {
        startDate=date;
    }

    public void setEndDate(Date date) {
        endDate=date;
    }

    public void setElideWeeks(ArrayList<Integer> elideWeeks) {
        this.elideWeeks = elideWeeks;
    }

    /**
     * Setting one flag sets the other to its opposite; for example, setSelectEndDate(false) makes
     * the next pick a start date.
     */
    public void setSelectStartDate(boolean selectStartDate) {
        isSelectStartDate=selectStartDate;
        isSelectEndDate=!isSelectStartDate;
    }

    public void setSelectEndDate(boolean selectEndDate) {
        isSelectEndDate=selectEndDate;
        isSelectStartDate=!isSelectEndDate;
    }
}
