/*
 * Binds one calendar day cell per CalendarDayModel for a grid, and drives the picking of a start
 * and end date range. Callers switch between picking a start date and picking an end date with
 * setSelectStartDate. They pass the chosen dates, the weekdays to exclude and the excluded dates
 * through setters, and each setter triggers a rebind. For each cell, getView recomputes the
 * model's elided and selectable flags, the text colour and strike-through, and the range
 * backgrounds. It also decides whether to attach a click listener that reports the day's date to
 * OnCalendarSelectedListener.
 */
package com.raltavan.view.calendar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.common.R;
import com.raltavan.view.calendar.listener.OnCalendarSelectedListener;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.view.calendar.util.CalendarUtils;
import com.raltavan.view.imageView.SquareImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentPagerAdapter extends BaseAdapter {
    private Context context;
    private List<? extends CalendarDayModel> calendarDayModels;
    private OnCalendarSelectedListener onCalendarSelectedListener;
    private Date today;
    /**
     * This is true while picking a start date and false while picking an end date. getView's
     * selectable checks and its click rule branch on it.
     */
    private boolean isSelectStartDate = true;
    private Date startDate;
    private Date endDate;
    private List<Integer> elideWeeks;
    private ArrayList<Date> specialDates;

    public FragmentPagerAdapter(Context context, List<? extends CalendarDayModel> calendarDayModels, OnCalendarSelectedListener onCalendarSelectedListener) {
        this.context = context;
        this.calendarDayModels = calendarDayModels;
        this.onCalendarSelectedListener = onCalendarSelectedListener;

        today = new Date();
        // today holds the moment of construction minus one day, with the time of day kept, and it
        // is never refreshed. For example, if the adapter is built at 15:00 on the 10th, today
        // holds 15:00 on the 9th. A model dated midnight on the 9th is then before it and becomes
        // nominal, while midnight on the 10th is after it.
        today.setDate(today.getDate() - 1);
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

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CalendarDayModel calendarDayModel = calendarDayModels.get(position);
        ViewHolder viewHolder;
        // A view without a ViewHolder tag is inflated afresh; otherwise its cached views are
        // reused. Because views are reused, every visual state below is reset before it is set.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_calendar_month, null);
            viewHolder.dayTextView = (TextView) convertView.findViewById(R.id.dayTextView);
            viewHolder.squareImageView = (SquareImageView) convertView.findViewById(R.id.squareImageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 时间
        Date date = calendarDayModel.getDate();
        // 重置View
        convertView.setOnClickListener(null);
        if (date.before(today)) {
            // The nominal flag is only set here and never cleared, so it stays on the model across
            // rebinds.
            calendarDayModel.setNominalDate(true);
        }
        viewHolder.squareImageView.setBackground(null);
        viewHolder.dayTextView.setBackground(null);
        // The label is compared with the real current date, not with the shifted today field.
        if (isSameDay(date, new Date())) {
            viewHolder.dayTextView.setText(context.getResources().getString(R.string.calendar_text_today));
        }else {
            viewHolder.dayTextView.setText("" + calendarDayModel.getDay());
        }

        //处理无效日、休息日
        int week = CalendarUtils.getWeekByDate(date);
        calendarDayModel.setElideDate(false);
        // Only the strike-through bit is cleared, so the other paint flags a reused view carried
        // are kept.
        viewHolder.dayTextView.setPaintFlags(viewHolder.dayTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // The elide flag is rebuilt on every bind. A weekday in elideWeeks takes precedence, and
        // specialDates is checked only when the weekday is not listed.
        if(this.elideWeeks != null && this.elideWeeks.contains(week)){
            //无效星期
            calendarDayModel.setElideDate(true);
            // Strike-through is added to the existing paint flags.
            viewHolder.dayTextView.setPaintFlags(viewHolder.dayTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else if(this.specialDates != null){
            //无效日期
            if(hasSameDate(this.specialDates,date)){
                calendarDayModel.setElideDate(true);
                viewHolder.dayTextView.setPaintFlags(viewHolder.dayTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // 选择开始日期
        if (isSelectStartDate) {
            // 无效日期、过去日期、结束日期后的日期,设置不可选状态
            boolean blnSelectStartDateEnable = false;
            // A start date must be after today and, when an end date is set, strictly before it.
            // Elided and nominal days stay disabled.
            if(!calendarDayModel.isElideDate()&&!calendarDayModel.isNominalDate()){
                if(date.after(today)){
                    blnSelectStartDateEnable = true;
                }
                if(this.endDate!=null){
                    if(!date.before(this.endDate)){
                        blnSelectStartDateEnable = false;
                    }
                }
            }
            // The flag is stored on the model because the click rule below reads it. Enabled days
            // get calendar_bg_normal text and the rest get the default text colour.
            calendarDayModel.setSelectStartDateEnable(blnSelectStartDateEnable);
            viewHolder.dayTextView.setTextColor(context.getResources().getColor(blnSelectStartDateEnable ? R.color.calendar_bg_normal : R.color.color_calendar_text_default));
        } else if(!isSelectStartDate){// 选择结束日期
            // 无效日期、过去日期、开始日期前的日期,设置不可选状态
            boolean blnSelectEndDateEnable = false;
            // An end date may be the start day itself, matched by calendar day, or any later day.
            // When no start date is set, it must be after today.
            if(!calendarDayModel.isElideDate()&&!calendarDayModel.isNominalDate()){
                if(this.startDate!=null){
                    if(date.after(this.startDate)||this.isSameDay(date,this.startDate)){
                        blnSelectEndDateEnable = true;
                    }
                }else{
                    if(date.after(today)){
                        blnSelectEndDateEnable = true;
                    }
                }
            }
            calendarDayModel.setSelectEndDateEnable(blnSelectEndDateEnable);
            viewHolder.dayTextView.setTextColor(context.getResources().getColor(blnSelectEndDateEnable ? R.color.calendar_bg_normal : R.color.color_calendar_text_default));
            Log.d(FragmentPagerAdapter.class.getSimpleName()+"1",(date.getMonth()-1)+"月"+date.getDate() + "日状态" + blnSelectEndDateEnable);
        }
        // 标记开始日期在结束日期之内的日期
        if(!calendarDayModel.isNominalDate()&&this.startDate!=null){
            // 开始日期背景标记
            if (isSameDate(date, this.startDate)) {
                // The start day is matched by year, month and day.
                viewHolder.dayTextView.setBackground(null);
                viewHolder.squareImageView.setBackgroundResource(R.drawable.ic_calendar_start);
            }
            else if(date.after(this.startDate)){
                if(this.endDate!=null){
                    if(date.before(this.endDate)){
                        // Days after the start and before the end get the through colour, and the
                        // end block below may set the same colour again. Nominal days get no range
                        // marking at all.
                        viewHolder.dayTextView.setBackgroundColor(context.getResources().getColor(R.color.calendar_bg_through));
                    }
                }
            }
        }
        // 结束日期背景标记
        if(!calendarDayModel.isNominalDate()&&this.endDate!=null){
            // 结束日期背景标记
            if (isSameDate(date, this.endDate)) {
                // The end day is matched by year, month and day. White text overrides the color set
                // above, so this step must come after it.
                viewHolder.dayTextView.setBackground(null);
                viewHolder.dayTextView.setTextColor(Color.WHITE);
                viewHolder.squareImageView.setBackgroundResource(R.drawable.ic_calendar_end);
            }else if(date.before(this.endDate)){
                if(this.startDate!=null){
                    if(date.after(this.startDate)){
                        if(!isSameDate(date,this.startDate)){
                            viewHolder.dayTextView.setBackgroundColor(context.getResources().getColor(R.color.calendar_bg_through));
                        }
                    }
                }
            }
        }
        if(this.startDate!=null){
            Log.d(FragmentPagerAdapter.class.getSimpleName(), "startDate == " + this.startDate.getMonth() + "/" + this.startDate.getDate());
        }
        if(this.endDate!=null){
            Log.d(FragmentPagerAdapter.class.getSimpleName(), "endDate == " + this.endDate.getMonth() + "/" + this.endDate.getDate());
        }
        // 按钮点击事件
       if(!calendarDayModel.isNominalDate()
                &&!calendarDayModel.isElideDate()
                &&((calendarDayModel.isSelectStartDateEnable()&&isSelectStartDate)
                ||(calendarDayModel.isSelectEndDateEnable()&&!isSelectStartDate))){
            // The listener is attached only when the day is neither nominal nor elided and is
            // enabled for the current mode. Otherwise the null listener set earlier leaves the
            // cell unclickable.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onCalendarSelectedListener.onSelected(calendarDayModel.getDate());
                }
            });
        }
        return convertView;
    }

    /**
     * Each setter keeps the value by reference and calls notifyDataSetChanged, so visible cells
     * are rebound with it.
     */
    public void setElideWeeks(List<Integer> elideWeeks){
        this.elideWeeks = elideWeeks;
        notifyDataSetChanged();
    }

    public void setSpecialDates(ArrayList<Date> specialDates){
        this.specialDates = specialDates;
        notifyDataSetChanged();
    }


    public void setStartDate(Date startDate){
        this.startDate = startDate;
        notifyDataSetChanged();
    }

    public void setEndDate(Date endDate){
        this.endDate = endDate;
        notifyDataSetChanged();
    }

    public void setSelectStartDate(boolean SelectStartDate) {
        isSelectStartDate = SelectStartDate;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView dayTextView;
        SquareImageView squareImageView;
    }

    /**
     * 是否包含指定时间
     */
    private boolean hasSameDate(List<Date> dates, Date date){
        // A null or empty list matches nothing.
        if (dates == null || dates.size() == 0) {
            return false;
        }

        for (Date item: dates) {
            if(isSameDay(item,date)){
                return true;
            }
        }
        return false;
    }

    private boolean isSameDay(Date date1,Date date2){
        // Compares year, month and day in the default Calendar time zone and ignores the time of
        // day.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        if(calendar1.get(Calendar.YEAR)==calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH)==calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH)==calendar2.get(Calendar.DAY_OF_MONTH)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 判断两个日期是否是同一天
     * 無視時間、比較年、月、日
     *
     * @return trueを戻す：同じ日である;
     *         falseを戻す：同じ日で無い;
     *
     */
    private boolean isSameDate(Date date1, Date date2) {
        // A null on either side yields false.
        if (date1 != null && date2 != null) {
            return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate();
        } else {
            return false;
        }
    }
}
