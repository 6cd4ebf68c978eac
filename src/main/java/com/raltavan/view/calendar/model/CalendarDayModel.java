package com.raltavan.view.calendar.model;

import java.util.Date;

/**
 * One cell of a month grid. A nominal date is a padding day outside the month (or a past day);
 * an elided date is a closed day.
 */
public class CalendarDayModel {
    private Date date;
    private int day;
    private boolean nominalDate;
    private boolean elideDate;
    private boolean selectStartDateEnable;
    private boolean selectEndDateEnable;

    public CalendarDayModel(Date date, int day, boolean nominalDate) {
        this.date = date;
        this.day = day;
        this.nominalDate = nominalDate;
    }

    public Date getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public boolean isNominalDate() {
        return nominalDate;
    }

    public void setNominalDate(boolean nominalDate) {
        this.nominalDate = nominalDate;
    }

    public boolean isElideDate() {
        return elideDate;
    }

    public void setElideDate(boolean elideDate) {
        this.elideDate = elideDate;
    }

    public boolean isSelectStartDateEnable() {
        return selectStartDateEnable;
    }

    public void setSelectStartDateEnable(boolean selectStartDateEnable) {
        this.selectStartDateEnable = selectStartDateEnable;
    }

    public boolean isSelectEndDateEnable() {
        return selectEndDateEnable;
    }

    public void setSelectEndDateEnable(boolean selectEndDateEnable) {
        this.selectEndDateEnable = selectEndDateEnable;
    }
}
