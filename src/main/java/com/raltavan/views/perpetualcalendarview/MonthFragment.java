/*
 * Shows one month of the calendar pager as a GridView backed by a MonthAdapter. setMonthDates
 * stores the day list and update creates the adapter once, then only swaps its list and refreshes.
 * The selection and listener setters forward to the adapter, so they only take effect after it
 * exists.
 */
package com.raltavan.views.perpetualcalendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;

import java.util.Date;
import java.util.List;

/**
 * The page view is inflated once, in the constructor from the given context or, when the fragment
 * is recreated by the system, in the first onCreateView; it is returned every time after that.
 */
@SuppressLint("ValidFragment")
public class MonthFragment extends Fragment {
    private Context context;
    private View rootMonthView;
    private GridView monthGridView;
    private List<CalendarDayModel> calendarDayModels;
    private MonthAdapter monthAdapter;

    /**
     * Used when the system recreates the fragment; the view and adapter are then built in
     * onCreateView.
     */
    public MonthFragment() {
    }

    @SuppressLint("InflateParams")
    public MonthFragment(Context context, List<CalendarDayModel> calendarDayModels) {
        this.context = context;
        rootMonthView = LayoutInflater.from(context).inflate(R.layout.fragment_month, null);
        monthGridView = rootMonthView.findViewById(R.id.monthGridView);
        setMonthDates(calendarDayModels);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootMonthView == null) {
            context = inflater.getContext();
            rootMonthView = inflater.inflate(R.layout.fragment_month, container, false);
            monthGridView = rootMonthView.findViewById(R.id.monthGridView);
            if (calendarDayModels != null) {
                update();
            }
        }
        return rootMonthView;
    }

    public void setMonthDates(List<CalendarDayModel> calendarDayModels) {
        this.calendarDayModels = calendarDayModels;
        update();
    }

    /**
     * Without a grid, as after the no-argument constructor, this returns early; onCreateView calls
     * it again once the grid exists.
     */
    private void update() {
        if (monthGridView == null) {
            return;
        }
        if (monthAdapter == null) {
            monthAdapter = new MonthAdapter(context, calendarDayModels);
            monthGridView.setAdapter(monthAdapter);
        } else {
            monthAdapter.update(calendarDayModels);
        }
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * The two-argument constructor already creates the adapter, so after construction these
     * setters always reach it.
     */
    public void setSelectedStartDate(Date date) {
        if (monthAdapter != null) {
            monthAdapter.setSelectedStartDate(date);
            monthAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedEndDate(Date date) {
        if (monthAdapter != null) {
            monthAdapter.setSelectedEndDate(date);
            monthAdapter.notifyDataSetChanged();
        }
    }

    public Date getMonth() {
        // Uses the middle cell as the page's representative date; for 42 cells that is index 21.
        return calendarDayModels == null ? null : calendarDayModels.get(calendarDayModels.size() / 2).getDate();
    }

    public void notifyDataSetChanged() {
        if (monthAdapter != null) {
            monthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A listener set before the adapter exists is dropped rather than stored.
     */
    public void setOnDateSelectedListener(MonthAdapter.OnDateSelectedListener onDateSelectedListener) {
        if (monthAdapter != null) {
            monthAdapter.setOnDateSelectedListener(onDateSelectedListener);
        }
    }
}
