/*
 * Edits one day of a trip in a RecyclerView with a header, spot rows and a footer, writing changes
 * straight into the shared Trip object. The header's title field copies each edit into mTitle and,
 * when that differs from the stored name, into the day plan and the trip's change flag. Spot taps
 * and the footer button only forward to the listener, and only while editAble is set. setEditAble
 * needs a rebind before the header and footer show it.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;

/**
 * One day of a trip being edited: a header with the day, its date and its name, one row per spot
 * and an add-spot footer. In edit mode the name can be typed, a tap on a spot asks for a note and
 * the footer asks for a new spot.
 */
public class ItineraryDayPlanEditAdapter extends HeaderAndFooterWrapper {

    public interface ItineraryDayPlanEditAdapterListener {
        void addNote(Trip trip, int dayPlanPos, int spotPos);

        void addSpot(Trip trip, int dayPlanPos);
    }

    private Activity activity;
    private Trip mTrip;
    private int mDayPlanPos;
    private DayPlanInfo mDayPlan;
    /**
     * Title shown in the header. It can differ from the day plan's name until the watcher syncs
     * them, and getTitle lets a rebuilt adapter keep it.
     */
    private String mTitle;
    private boolean editAble;
    private ItineraryDayPlanEditAdapterListener listener;

    /**
     * @param status 0 when first shown; 6 or 7 when rebuilt after adding a note or a spot, which
     *               keeps the title typed before
     */
    public ItineraryDayPlanEditAdapter(Activity activity, Trip trip, int dayPlanPos, int status, String title) {
        super(trip.getDayPlans().get(dayPlanPos).getSpots());
        this.activity = activity;
        this.mTrip = trip;
        this.mDayPlanPos = dayPlanPos;
        this.mDayPlan = trip.getDayPlans().get(dayPlanPos);
        // Any status other than 0 takes the given title, even a null one.
        this.mTitle = status == 0 ? mDayPlan.getDayPlanName() : title;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isEditAble() {
        return editAble;
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
    }

    public void setListener(ItineraryDayPlanEditAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        ((EditText) view.findViewById(R.id.et_day_title)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including setText during header binding, because the
                // watcher is attached once when the holder is created. A bound title that differs
                // from the stored name therefore also marks the trip changed.
                mTitle = s.toString();
                String name = mDayPlan.getDayPlanName();
                // A null stored name compares as empty, so an empty field on an unnamed day does
                // not mark the trip changed. Typing "A" over the name "B" sets the name and sets
                // the change flag to 1.
                if (!mTitle.equals(name == null ? "" : name)) {
                    mDayPlan.setDayPlanName(mTitle);
                    mTrip.setChange(1);
                }
            }
        });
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
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_day)).setText(activity.getString(R.string.it_date_set_detail, mDayPlanPos + 1));
        ((TextView) view.findViewById(R.id.tv_date)).setText(ItineraryDayPlanViewAdapter.dateText(activity, mTrip, mDayPlanPos));
        EditText title = view.findViewById(R.id.et_day_title);
        title.setText(mTitle);
        title.setEnabled(editAble);
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        View addSpot = holder.itemView.findViewById(R.id.btn_add_spot);
        addSpot.setVisibility(editAble ? View.VISIBLE : View.GONE);
        addSpot.setOnClickListener(v -> {
            if (listener != null) {
                listener.addSpot(mTrip, mDayPlanPos);
            }
        });
    }

    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter positions include the headers, so with one header, position 3 is the spot at
        // index 2.
        int spotPos = position - getHeadersCount();
        ItineraryDayPlanViewAdapter.bindSpot(activity, holder.itemView, mDayPlan.getSpots().get(spotPos));
        holder.itemView.setOnClickListener(v -> {
            // The spot index is captured at bind time and passed to the listener together with the
            // day index, so the spot can be located in the trip.
            if (editAble && listener != null) {
                listener.addNote(mTrip, mDayPlanPos, spotPos);
            }
        });
    }
}
