/*
 * Feeds a ListView in which each row is one month: getView inflates or reuses a row with a label
 * and a grid, builds a new MonthAdapter for that month's day models and stores it by row position.
 * The selected dates are kept here and in every stored MonthAdapter, so rows bound later start
 * with the current selection and rows already bound are refreshed by setSelectedDate. Taps in any
 * grid go straight to the listener given to the constructor.
 */
package com.raltavan.views.perpetualcalendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortraitPerpetualCalendarAdapter extends BaseAdapter {
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy年M月");
    private Context context;
    private List<List<CalendarDayModel>> calendarDayModels;
    private MonthAdapter.OnDateSelectedListener onDateSelectedListener;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, MonthAdapter> monthAdapterMap = new HashMap<>();
    private Date SelectedStartDate;
    private Date SelectedEndDate;
    /**
     * Set once at construction; used to mark the row of the current month.
     */
    private Date today;

    public PortraitPerpetualCalendarAdapter(Context context, List<List<CalendarDayModel>> calendarDayModels, MonthAdapter.OnDateSelectedListener onDateSelectedListener) {
        this.context = context;
        this.calendarDayModels = calendarDayModels;
        this.onDateSelectedListener = onDateSelectedListener;
        today = new Date();
    }

    @Override
    public int getCount() {
        return calendarDayModels == null ? 0 : calendarDayModels.size();
    }

    @Override
    public Object getItem(int position) {
        return calendarDayModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<CalendarDayModel> calendarDayModels = this.calendarDayModels.get(position);
        ViewHolder holder;
        // A recycled view is reused only when it carries a ViewHolder tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_month, null);
            holder.monthLabelView = (TextView) convertView.findViewById(R.id.monthLabelView);
            holder.gridView = (GridView) convertView.findViewById(R.id.monthGridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (calendarDayModels != null && calendarDayModels.size() > 0) {
            // The row's month is read from the middle day model, index n/2 for a list of n items,
            // e.g. index 17 of 35.
            Date date = calendarDayModels.get(calendarDayModels.size() /2).getDate();
            // The suffix is added only when the row's year and month match those of today.
            holder.monthLabelView.setText(DATE_FORMAT.format(date) + (today.getYear() == date.getYear() && today.getMonth() == date.getMonth() ? "（本月）" : ""));
            MonthAdapter monthAdapter = new MonthAdapter(context, calendarDayModels);
            monthAdapterMap.put(position, monthAdapter);
            monthAdapter.setOnDateSelectedListener(onDateSelectedListener);

            // The stored selection is applied before the grid receives the adapter.
            notifyMonthDateSelectedChanged(monthAdapter, SelectedStartDate, SelectedEndDate);

            holder.gridView.setAdapter(monthAdapter);
        }
        return convertView;
    }

    public void setSelectedDate(Date SelectedStartDate, Date SelectedEndDate) {
        this.SelectedStartDate = SelectedStartDate;
        this.SelectedEndDate = SelectedEndDate;
        // Every adapter ever bound is updated, including those of rows no longer on screen.
        if (monthAdapterMap != null && monthAdapterMap.size() > 0) {
            for (Map.Entry<Integer, MonthAdapter> entry : monthAdapterMap.entrySet()) {
                notifyMonthDateSelectedChanged(entry.getValue(), SelectedStartDate, SelectedEndDate);
            }
        }
    }

    private void notifyMonthDateSelectedChanged(MonthAdapter monthAdapter, Date SelectedStartDate, Date SelectedEndDate) {
        monthAdapter.setSelectedStartDate(SelectedStartDate);
        monthAdapter.setSelectedEndDate(SelectedEndDate);
        monthAdapter.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView monthLabelView;
        GridView gridView;
    }
}
