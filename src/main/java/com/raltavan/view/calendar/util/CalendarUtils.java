package com.raltavan.view.calendar.util;

import com.raltavan.view.calendar.model.CalendarDayModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers for the month grids. Weeks start on Sunday.
 */
public class CalendarUtils {

    /**
     * The same moment moved by the given number of months; the argument is not changed.
     */
    public static Date moveMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * Calendar.DAY_OF_WEEK of the date: 1 is Sunday, 7 is Saturday.
     */
    public static int getWeekByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Cells of whole weeks covering the month of the date. Days of the neighbouring months are
     * nominal. Each date is passed through the format, so a day-only format gives midnight.
     */
    public static List<CalendarDayModel> getCalendarItemsByDate(Date date, SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        List<CalendarDayModel> models = new ArrayList<>();
        while (true) {
            boolean inMonth = calendar.get(Calendar.MONTH) == month;
            if (!inMonth && models.size() % 7 == 0 && models.size() > 0) break;
            Date day = calendar.getTime();
            try {
                day = format.parse(format.format(day));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            models.add(new CalendarDayModel(day, calendar.get(Calendar.DAY_OF_MONTH), !inMonth));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return models;
    }
}
