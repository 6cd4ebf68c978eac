/*
 * Opens a screen with one PerpetualCalendarView in infinite mode and single-day selection; both
 * listener callbacks do nothing.
 */
package com.raltavan.views.perpetualcalendarview;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.raltavan.R;
import com.raltavan.databinding.ActivityTestPerpetualCalendarBinding;

import java.util.Date;

public class TestPerpetualCalendarActivity extends AppCompatActivity {
    private ActivityTestPerpetualCalendarBinding dataBinding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_perpetual_calendar);
        // The one-argument setup uses monthCount 0, the three-page recycling mode, and runs before
        // the selection mode and listener are set.
        dataBinding.perpetualCalendarView.setup(getSupportFragmentManager());
        dataBinding.perpetualCalendarView.setSelectModel(PerpetualCalendarView.SelectModel.DAY);
        dataBinding.perpetualCalendarView.setOnPerpetualCalendarListener(new PerpetualCalendarView.OnPerpetualCalendarListener() {
            @Override
            public void onDaySelected(Date date) {

            }

            @Override
            public void onRangeSelected(Date beginDate, Date endDate) {

            }
        });
    }
}
