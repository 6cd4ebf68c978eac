/*
 * Lets the user pick a day or a date range in a PerpetualCalendarView and returns the choice as a
 * result. The mode and an optional preselected start date come from the intent. In range mode,
 * onRangeSelected immediately finishes with StartDate and EndDate in milliseconds. In day mode the
 * last chosen day is held in time and returned as Date only when the next button is pressed.
 */
package com.raltavan.views.perpetualcalendarview;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.databinding.ActivityTestPerpetualCalendarBinding;

import java.util.Date;

public class PerpetualCalendarActivity extends AppCompatActivity {
    public static final int RESULT_CODE = 99;

    public static final String INTENT_KEY = "SelectModel";
    public static final String INTENT_PARAM_START_DATE = "intent_param_start_date";

    public static final int KEY_DAY = 0;
    public static final int KEY_RANGE = 1;
    private ActivityTestPerpetualCalendarBinding dataBinding;
    /**
     * Millisecond time of the last day picked in day mode; 0 means nothing has been picked yet.
     */
    private long time = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A missing mode extra means range selection; values other than KEY_DAY and KEY_RANGE
        // leave the view's own default.
        int selectModel = getIntent().getIntExtra(INTENT_KEY, KEY_RANGE);
        long selectStartDate = getIntent().getLongExtra(INTENT_PARAM_START_DATE, 0);
        // A missing extra reads as 0, so only a positive value preselects a start date.
        Date startDate = selectStartDate > 0 ? new Date(selectStartDate) : null;

        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_perpetual_calendar);
        dataBinding.perpetualCalendarView.setup(getSupportFragmentManager(), 15);

        switch (selectModel) {
            case KEY_DAY:
                dataBinding.perpetualCalendarView.setSelectModel(PerpetualCalendarView.SelectModel.DAY);
                break;
            case KEY_RANGE:
                dataBinding.perpetualCalendarView.setSelectModel(PerpetualCalendarView.SelectModel.RANGE);
                break;
            default:
                break;
        }

        dataBinding.perpetualCalendarView.setOnPerpetualCalendarListener(new PerpetualCalendarView.OnPerpetualCalendarListener() {
            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
                Intent i = new Intent();
                i.putExtra("StartDate", startDate.getTime());
                i.putExtra("EndDate", endDate.getTime());
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onDaySelected(Date selectedDate) {
                time = selectedDate.getTime();
            }
        });

        if(startDate != null) {
            // The start is preselected with no end date.
            dataBinding.perpetualCalendarView.setSelectedDate(startDate,null);
        }

        findViewById(R.id.date_next).setOnClickListener(view -> {
            // Refuses to finish until a day has been chosen, showing a prompt instead.
            if(0 == time){
                String toastInfo =getResources().getString(R.string.it_please_choose_start_date);
                Toast.makeText(PerpetualCalendarActivity.this, toastInfo, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("Date", time);
            setResult(RESULT_OK, intent);
            finish();
        });
        findViewById(R.id.iv_back_bt).setOnClickListener(view -> this.finish());
    }
}
