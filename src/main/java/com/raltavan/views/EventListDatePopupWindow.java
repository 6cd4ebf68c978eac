/*
 * Shows a date-range filter in a popup, with two text fields that each open a calendar dialog,
 * plus confirm, cancel and close controls. The two-slot selectedDates array is the shared state:
 * slot 0 holds the start date and slot 1 the end, filled by the dialog callback or
 * setSelectedDates, while the fields show them formatted with EventListActivity.DATE_FORMAT.
 * Confirm hands both dates to the listener, cancel only clears them, and taps on the bottom view
 * or the root ask the listener to close.
 */
package com.raltavan.views;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.Date;

/**
 * 活动列表日期弹出窗
 *
 */
public class EventListDatePopupWindow extends ConvenientPopupWindow {

    /**
     * Passed to showDateDialog to choose which end of the range the calendar edits.
     */
    public static final int TYPE_START_DATE = 0;
    public static final int TYPE_END_DATE = 1;

    private View bottomView;
    private Button cancelButton;
    private Button confirmButton;
    private TextView startDateView;
    private TextView endDateView;
    private CalendarSelectDialog calendarSelectDialog;

    /**
     * Slot 0 is the start and slot 1 the end; null means unset.
     */
    private Date[] selectedDates;
    private RaltavanBaseActivity activity;
    private EventListDatePopupWindow.OnClickListener onClickListener;

    public EventListDatePopupWindow(RaltavanBaseActivity activity, View parentView, OnClickListener onClickListener) {
        super(activity, parentView);
        selectedDates = new Date[2];
        this.activity = activity;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void initView() {
        this.startDateView = (TextView) rootView.findViewById(R.id.startDateView);
        startDateView.setOnClickListener(v -> showDateDialog(EventListDatePopupWindow.TYPE_START_DATE));

        this.endDateView = (TextView) rootView.findViewById(R.id.endDateView);
        endDateView.setOnClickListener(v -> showDateDialog(EventListDatePopupWindow.TYPE_END_DATE));

        confirmButton = (Button) rootView.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(v -> {
            if (onClickListener != null) {
                // A field left empty counts as no date, even if a date is still stored for it.
                if (TextUtils.isEmpty(startDateView.getText())) {
                    selectedDates[0] = null;
                }
                if (TextUtils.isEmpty(endDateView.getText())) {
                    selectedDates[1] = null;
                }
                onClickListener.onConfirm(selectedDates[0], selectedDates[1]);
            }
        });

        cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(v -> {
            // Clears the range without telling the listener or closing the window.
            startDateView.setText("");
            endDateView.setText("");
            selectedDates[0] = null;
            selectedDates[1] = null;
        });

        this.bottomView = this.rootView.findViewById(R.id.bottomView);
        bottomView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClose();
            }
        });
        this.rootView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClose();
            }
        });
    }

    @Override
    public void show(View parent) {
        // Copies the stored dates into the fields before showing; an unset date leaves that
        // field's existing text as it is.
        if (selectedDates != null && selectedDates.length == 2 && startDateView != null && endDateView != null) {
            if (selectedDates[0] != null) {
                startDateView.setText(EventListActivity.DATE_FORMAT.format(selectedDates[0]));
            }
            if (selectedDates[1] != null) {
                endDateView.setText(EventListActivity.DATE_FORMAT.format(selectedDates[1]));
            }
        }
        super.show(parent);
    }

    private void showDateDialog(int type) {
        // A new dialog is built on each tap. Its callback only overwrites the dates it returns
        // non-null, so picking just an end date keeps the stored start, and then both fields are
        // redrawn.
        calendarSelectDialog = new CalendarSelectDialog(activity, activity.getSupportFragmentManager(),
                12, (Date startDate, Date endDate) -> {
                    if (startDate != null) {
                        selectedDates[0] = startDate;
                    }
                    if (endDate != null) {
                        selectedDates[1] = endDate;
                    }
                    setDateValues(selectedDates[0], selectedDates[1]);
                });

        // Preloads the dialog with the current range so it opens on the existing choice.
        if (selectedDates[0] != null) {
            calendarSelectDialog.setStartDate(selectedDates[0]);
        }
        if (selectedDates[1] != null) {
            calendarSelectDialog.setEndDate(selectedDates[1]);
        }

        // Any other type sets neither flag.
        switch (type) {
            case TYPE_START_DATE:
                calendarSelectDialog.setSelectStartDate(true);
                break;
            case TYPE_END_DATE:
                calendarSelectDialog.setSelectEndDate(true);
                break;
        }

        calendarSelectDialog.show();
    }

    private void setDateValues(Date startDate, Date endDate) {
        // Does nothing until initView has found the fields.
        if (startDateView == null || endDateView == null) {
            return;
        }
        startDateView.setText(startDate != null ? EventListActivity.DATE_FORMAT.format(startDate) : "");
        endDateView.setText(endDate != null ? EventListActivity.DATE_FORMAT.format(endDate) : "");
    }

    /**
     * 设置已选时间数组，size == 2
     * @param selectedDates 已选时间数组，size == 2
     */
    public void setSelectedDates(Date[] selectedDates) {
        // Both slots are cleared first, so a short or null argument leaves the missing slots null.
        // For a one-element array, slot 0 is copied, reading slot 1 throws and is swallowed, and
        // slot 1 stays null.
        if (this.selectedDates == null){
            this.selectedDates = new Date[2];
        } else {
            this.selectedDates[0] = null;
            this.selectedDates[1] = null;
        }
        try {
            this.selectedDates[0] = selectedDates[0];
            this.selectedDates[1] = selectedDates[1];
        } catch (Exception ignored) {
        }
        setDateValues(this.selectedDates[0], this.selectedDates[1]);
    }

    @Override
    protected int setContentView() {
        return R.layout.popup_window_event_list_date;
    }

    /**
     * Implemented by the owner of the window to receive the chosen range and close requests.
     */
    public interface OnClickListener {
        // 确定事件
        void onConfirm(Date startDate, Date endDate);

        // 关闭事件
        void onClose();
    }
}
