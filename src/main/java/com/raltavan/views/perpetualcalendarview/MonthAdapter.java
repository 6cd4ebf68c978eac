/*
 * Backs a month GridView with one cell per CalendarDayModel and paints the selected start, end and
 * the days between them. The owner sets the selection dates and then calls notifyDataSetChanged.
 * Each cell is a centre TextView plus left and right half-width background views; tinting those
 * halves joins neighbouring cells into a continuous band. Taps on real days go to
 * OnDateSelectedListener, and nominal cells show nothing and ignore taps.
 */
package com.raltavan.views.perpetualcalendarview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;

import java.util.Date;
import java.util.List;

public class MonthAdapter extends BaseAdapter {
    private Context context;
    private Resources resources;
    private List<CalendarDayModel> calendarDayModels;
    private Date selectedStartDate;//日历上选中的开始日期
    private Date selectedEndDate;//日历上选中的结束日期
    private OnDateSelectedListener onDateSelectedListener;

    public MonthAdapter(Context context, List<CalendarDayModel> calendarDayModels) {
        this.context = context;
        this.calendarDayModels = calendarDayModels;
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list reads as an empty grid rather than failing.
        return calendarDayModels == null ? 0 : calendarDayModels.size();
    }

    @Override
    public Object getItem(int i) {
        return calendarDayModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final CalendarDayModel calendarDayModel = calendarDayModels.get(i);
        ViewHolder viewHolder;

        // A recycled cell carrying a ViewHolder tag is reused; otherwise the cell layout is
        // inflated and its three views are looked up.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_month, null);
            viewHolder.itemLeftBackgroundView = convertView.findViewById(R.id.itemLeftBackgroundView);
            viewHolder.itemRightBackgroundView = convertView.findViewById(R.id.itemRightBackgroundView);
            viewHolder.textView = convertView.findViewById(R.id.textView);
        }

        // Every resource starts as a default and all four are applied below, so a recycled cell
        // never keeps the colours of the day it showed before.
        int itemLeftBackgroundId = android.R.color.transparent;
        int itemRightBackgroundId = android.R.color.transparent;
        int itemBackgroundId = android.R.color.transparent;
        int itemTextViewColorId = android.R.color.black;

        if (!calendarDayModel.isNominalDate()) {
            // Example: with a start on the 3rd and an end on the 5th, the 3rd gets the red circle
            // and a pink right half, the 4th gets both halves pink, and the 5th gets the red
            // circle and a pink left half.
            if (isSameDay(selectedStartDate, calendarDayModel.getDate())) {//开始日期
                itemBackgroundId = R.drawable.ic_bg_perpetual_calendar_red;
                itemTextViewColorId = android.R.color.white;
                // A lone start date, or a start equal to the end, gets the circle with no band on
                // either side.
                if (selectedEndDate == null || isSameDay(selectedStartDate, selectedEndDate)) {//如果不是范围选择(selectedEndDate==null)或者selectedStartDate与selectedEndDate是同一天
                    itemLeftBackgroundId = android.R.color.transparent;
                    itemRightBackgroundId = android.R.color.transparent;
                } else {
                    itemRightBackgroundId = R.color.colorPerpetualCalendarPink;
                }
            } else if (isSameDay(selectedEndDate, calendarDayModel.getDate())) {//结束日期
                itemBackgroundId = R.drawable.ic_bg_perpetual_calendar_red;
                itemTextViewColorId = android.R.color.white;
                if (isSameDay(selectedStartDate, selectedEndDate)) {//如果开始日期与结束日期为同一天
                    itemLeftBackgroundId = android.R.color.transparent;
                    itemRightBackgroundId = android.R.color.transparent;
                } else {
                    itemLeftBackgroundId = R.color.colorPerpetualCalendarPink;
                    itemRightBackgroundId = android.R.color.transparent;
                }
            } else {
                // before and after are strict, so this branch never matches the start or end day
                // itself; those were handled above.
                if (selectedStartDate != null && selectedEndDate != null && selectedStartDate.before(calendarDayModel.getDate()) && selectedEndDate.after(calendarDayModel.getDate())) {//选中开始日期与选中结束日期中间的日期
                    itemBackgroundId = android.R.color.transparent;
                    itemLeftBackgroundId = R.color.colorPerpetualCalendarPink;
                    itemRightBackgroundId = R.color.colorPerpetualCalendarPink;
                }
            }
        } else {
            itemLeftBackgroundId = android.R.color.transparent;
            itemRightBackgroundId = android.R.color.transparent;
        }

        viewHolder.itemLeftBackgroundView.setBackgroundResource(itemLeftBackgroundId);
        viewHolder.itemRightBackgroundView.setBackgroundResource(itemRightBackgroundId);
        viewHolder.textView.setBackgroundResource(itemBackgroundId);
        viewHolder.textView.setTextColor(resources.getColor(itemTextViewColorId));
        // Nominal cells show empty text, so padding cells stay blank.
        viewHolder.textView.setText(calendarDayModel.isNominalDate() ? "" : calendarDayModel.getDay() + "");
        convertView.setOnClickListener(view -> {
            if (!calendarDayModel.isNominalDate()) {
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onSelected(calendarDayModel.getDate());
                }
            }
        });
        return convertView;
    }

    /**
     * Compares year, month and day of month through the Date getters in the default time zone, so
     * the time of day is ignored; a null on either side never matches.
     */
    private boolean isSameDay(Date startDate, Date endDate) {
        if(startDate == null || endDate == null )
            return false;
        return startDate.getYear() == endDate.getYear() && startDate.getMonth() == endDate.getMonth() && startDate.getDate() == endDate.getDate();
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged to repaint.
     */
    public void update(List<CalendarDayModel> calendarDayModels) {
        this.calendarDayModels = calendarDayModels;
    }

    public void setSelectedStartDate(Date selectedStartDate) {
        this.selectedStartDate = selectedStartDate;
    }

    public void setSelectedEndDate(Date selectedEndDate) {
        this.selectedEndDate = selectedEndDate;
    }

    class ViewHolder {
        View itemLeftBackgroundView;
        View itemRightBackgroundView;
        TextView textView;
    }

    public interface OnDateSelectedListener {
        void onSelected(Date date);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }
}
