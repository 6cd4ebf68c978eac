package com.raltavan.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Asks whether to keep a viewed day plan; "Add" saves it to My Trips as a new one-day trip
 * named after the plan, and the itinerary tab opens on My Trips.
 */
public class ItineraryAddDayDialog extends Dialog {

    public ItineraryAddDayDialog(Context context, int themeResId, DayPlanInfo dayPlanInfo) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_itinerary_add_day);
        ((TextView) findViewById(R.id.itAddDayName)).setText(dayPlanInfo.getDayPlanName());
        findViewById(R.id.itAddDayCancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.itAddDayConfirm).setOnClickListener(v -> {
            Trip trip = new Trip();
            trip.setTripName(dayPlanInfo.getDayPlanName());
            ArrayList<DayPlanInfo> dayPlans = new ArrayList<>();
            dayPlans.add(dayPlanInfo);
            trip.setDayPlans(dayPlans);
            trip.setChange(1);
            ItineraryLogic.addToMyTyrip(trip);
            ItineraryFragment.isAddTrip = true;
            ToastUtil.showToast(getContext(), R.string.it_toast_trip_add_success);
            dismiss();
        });
    }
}
