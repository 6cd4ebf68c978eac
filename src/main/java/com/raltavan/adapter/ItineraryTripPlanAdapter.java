/*
 * Shows one's own trip as a header and one row per day plan, all read from the held Trip. Tapping
 * a day sends the whole trip and the day index to the day editor with request code 1, so the host
 * activity handles the result. This adapter never changes the trip itself.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryDayPlanEditActivity;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;

/**
 * One's own trip: a header with its image, area, name and dates, then one row per day. A tap on
 * a day opens its editor, which answers the host with the edited trip.
 */
public class ItineraryTripPlanAdapter extends HeaderAndFooterWrapper {

    private Activity activity;
    private Trip mTrip;

    public ItineraryTripPlanAdapter(Activity activity, Trip trip) {
        // The day plan list becomes the wrapper's row data, so the row count follows that list.
        super(trip.getDayPlans());
        this.activity = activity;
        this.mTrip = trip;
    }

    public Trip getTrip() {
        return mTrip;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new ItineraryDayPlanViewAdapter.Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new ItineraryDayPlanViewAdapter.Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
        return new ItineraryDayPlanViewAdapter.Holder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // With both dates set, the header shows the formatted range. Otherwise it shows the number
        // of day plans plus the day label, 0 when the list is null, so 3 plans read as 3 followed
        // by that label.
        View view = holder.itemView;
        ItineraryDayPlanViewAdapter.showImage(activity, view.findViewById(R.id.iv_trip_bg), mTrip.getImage(), R.drawable.trip_image_default);
        ((TextView) view.findViewById(R.id.tv_city)).setText(mTrip.getAreaName());
        ((TextView) view.findViewById(R.id.tv_trip_name)).setText(mTrip.getTripName());
        ((TextView) view.findViewById(R.id.tv_trip_day)).setText(mTrip.getStartDate() > 0 && mTrip.getEndDate() > 0
                ? MyNaviUtils.getFormatDate(mTrip.getStartDate(), mTrip.getEndDate(), activity)
                : (mTrip.getDayPlans() == null ? 0 : mTrip.getDayPlans().size()) + activity.getString(R.string.it_day));
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Removes header rows from the adapter position; with one header, position 1 is day index
        // 0, shown as day 1.
        int pos = position - getHeadersCount();
        DayPlanInfo dayPlan = mTrip.getDayPlans().get(pos);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_day)).setText(activity.getString(R.string.it_date_set_detail, pos + 1));
        ((TextView) view.findViewById(R.id.tv_date)).setText(ItineraryDayPlanViewAdapter.dateText(activity, mTrip, pos));
        ((TextView) view.findViewById(R.id.tv_day_title)).setText(dayPlan.getDayPlanName());
        ((TextView) view.findViewById(R.id.tv_destination)).setText(dayPlan.getAreaName());
        ItineraryDayPlanViewAdapter.showImage(activity, view.findViewById(R.id.iv_content_1), dayPlan.getImage(), R.drawable.dayplan_image_default);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ItineraryDayPlanEditActivity.class);
            // The editor gets the trip and the zero-based day index, and request code 1 marks the
            // result for the host's onActivityResult.
            intent.putExtra("TRIP", mTrip);
            intent.putExtra("DAY_PLAN_POS", pos);
            activity.startActivityForResult(intent, 1);
        });
    }
}
