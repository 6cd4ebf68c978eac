/*
 * Shows one day plan read-only in a RecyclerView: a header, then one row per spot, with no footer
 * content. Its static helpers for the date suffix, spot rows, images and a bare holder are shared
 * with the trip and day-edit adapters. Changes to them change those screens too.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;

/**
 * One day plan: a header with the plan's image, area, name and (inside a trip) its day and date,
 * then one row per spot.
 */
public class ItineraryDayPlanViewAdapter extends HeaderAndFooterWrapper {

    private Activity activity;
    private DayPlanInfo mDayPlanInfo;
    /**
     * Null unless setTrip is called. Once set, the header adds the day number and date, with
     * mDayplanPos as the zero-based day.
     */
    private Trip mTrip;
    private int mDayplanPos;

    public ItineraryDayPlanViewAdapter(Activity activity, DayPlanInfo dayPlanInfo) {
        super(dayPlanInfo.getSpots());
        this.activity = activity;
        this.mDayPlanInfo = dayPlanInfo;
    }

    public void setTrip(Trip trip) {
        this.mTrip = trip;
    }

    public void setDayplanPos(int dayplanPos) {
        this.mDayplanPos = dayplanPos;
    }

    public DayPlanInfo getmDayPlanInfo() {
        return mDayPlanInfo;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Outside a trip the header's day line is blank. Inside one, pos 0 shows the first-day
        // label followed by the date suffix.
        View view = holder.itemView;
        showImage(activity, view.findViewById(R.id.iv_trip_bg), mDayPlanInfo.getImage(), R.drawable.dayplan_image_default);
        ((TextView) view.findViewById(R.id.tv_city)).setText(mDayPlanInfo.getAreaName());
        ((TextView) view.findViewById(R.id.tv_trip_name)).setText(mDayPlanInfo.getDayPlanName());
        ((TextView) view.findViewById(R.id.tv_trip_day)).setText(mTrip == null ? ""
                : activity.getString(R.string.it_date_set_detail, mDayplanPos + 1) + dateText(activity, mTrip, mDayplanPos));
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSpot(activity, holder.itemView, mDayPlanInfo.getSpots().get(position - getHeadersCount()));
    }

    /**
     * ": M/d" of the trip's day at dayPos, or "" when the trip has no start date.
     */
    static String dateText(Activity activity, Trip trip, int dayPos) {
        // A start date of zero or below counts as unset, so no date is shown.
        if (trip.getStartDate() <= 0) {
            return "";
        }
        // Adds whole days to the start, so dayPos 2 gives the start plus two ONE_DAY steps,
        // formatted with the month-day pattern resource.
        return activity.getString(R.string.it_colon) + MyNaviUtils.getJapanTime(trip.getStartDate() + dayPos * Constants.ONE_DAY,
                activity.getString(R.string.it_date_format_m_d));
    }

    static void bindSpot(Activity activity, View view, Spot spot) {
        ((TextView) view.findViewById(R.id.tv_spot_name)).setText(spot.getSpotName());
        TextView remark = view.findViewById(R.id.tv_spot_remark);
        remark.setText(spot.getRemark());
        // A null or empty remark hides the line, so no blank gap is left.
        remark.setVisibility(TextUtils.isEmpty(spot.getRemark()) ? View.GONE : View.VISIBLE);
        showImage(activity, view.findViewById(R.id.iv_spot), spot.getSpotImage(), R.drawable.dayplan_image_default);
    }

    static void showImage(Activity activity, ImageView view, String url, int defaultResId) {
        // A null or empty URL shows the local default. Otherwise the loader shows a loading
        // bitmap, decoded anew on each call, until the image arrives.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultResId);
        } else {
            CommonUtil.makeKJBitmap(activity).display(view, url, BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image));
        }
    }

    /**
     * Bare holder that caches no views; the binders look views up on itemView each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
