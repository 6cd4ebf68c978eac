package com.raltavan.view.calendar.listener;

import java.util.Date;

/**
 * Tap on a selectable calendar day.
 */
public interface OnCalendarSelectedListener {
    void onSelected(Date date);
}
