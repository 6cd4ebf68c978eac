/*
 * setData must come before the view is built, since onCreateView hands its cells and listener to a
 * new FragmentPagerAdapter inside a GridView. update stores the range, closed weekdays, closed
 * dates and selection mode, then forwards them through apply. Because apply does nothing until the
 * adapter exists, update may run before or after onCreateView, and the adapter ends up with the
 * latest values either way.
 */
package com.raltavan.view.calendar.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.raltavan.view.calendar.adapter.FragmentPagerAdapter;
import com.raltavan.view.calendar.listener.OnCalendarSelectedListener;
import com.raltavan.view.calendar.model.CalendarDayModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One month page of CommonCalendar: a seven-column grid of day cells. Selection state given
 * before the view exists is kept and applied when the grid is built.
 */
public class CalendarFragment extends Fragment {

    private List<CalendarDayModel> calendarDayModels;
    private OnCalendarSelectedListener onCalendarSelectedListener;
    private FragmentPagerAdapter adapter;
    private Date startDate, endDate;
    private List<Integer> elideWeeks;
    private ArrayList<Date> specialDates;
    /**
     * True means the next tap picks the start date; false means it picks the end date.
     */
    private boolean isSelectStartDate = true;

    public void setData(List<CalendarDayModel> calendarDayModels, OnCalendarSelectedListener onCalendarSelectedListener) {
        this.calendarDayModels = calendarDayModels;
        this.onCalendarSelectedListener = onCalendarSelectedListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = new GridView(getContext());
        // Seven columns match the seven cells per week that the cell list is built from.
        gridView.setNumColumns(7);
        gridView.setVerticalScrollBarEnabled(false);
        adapter = new FragmentPagerAdapter(getContext(), calendarDayModels, onCalendarSelectedListener);
        // The stored state is applied before the adapter is attached, so the grid's first layout
        // already uses it.
        apply();
        gridView.setAdapter(adapter);
        return gridView;
    }

    public void update(Date startDate, Date endDate, List<Integer> elideWeeks, ArrayList<Date> specialDates, boolean isSelectStartDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.elideWeeks = elideWeeks;
        this.specialDates = specialDates;
        this.isSelectStartDate = isSelectStartDate;
        // Before onCreateView the values are only kept here, and they reach the adapter when the
        // grid is built.
        apply();
    }

    private void apply() {
        if (adapter == null) return;
        adapter.setStartDate(startDate);
        adapter.setEndDate(endDate);
        adapter.setElideWeeks(elideWeeks);
        adapter.setSpecialDates(specialDates);
        adapter.setSelectStartDate(isSelectStartDate);
    }
}
