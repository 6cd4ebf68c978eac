/*
 * Shows the trip's days as a numbered list. Tapping a day offers to move it up one place or to
 * delete it; either choice edits the trip's day list in place and redraws the list. Submit saves
 * the trip through ItineraryLogic and returns it, while leaving with back sets no result.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 行程の編集: reorders or removes the days of the trip; Done saves it locally and returns it with result code 2.
 */
public class ItineraryTripPlanEditActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.trip_plan_edit_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.lv_trip_plan_edit)
    private ListView mListView;

    private Trip mTrip;

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_trip_plan_edit_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.it_edit));
        mTitleView.setRightSubmitButton();
        mTitleView.getRightSubmit().setOnClickListener(v -> {
            // The trip is saved locally before it is returned, so the stored copy and the result
            // agree.
            ItineraryLogic.saveTripLocalDB(mTrip, true);
            Intent intent = new Intent();
            intent.putExtra("TRIP", mTrip);
            setResult(2, intent);
            finish();
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(aty)
                .setItems(new String[]{getString(R.string.it_move_up), getString(R.string.it_delete_day)}, (dialog, which) -> {
                    List<DayPlanInfo> days = mTrip.getDayPlans();
                    // which is the index in the items array: 0 moves the day up, 1 deletes it.
                    // Moving up the first day (position 0) changes nothing, but the trip is still
                    // marked as changed.
                    if (which == 0 && position > 0) {
                        Collections.swap(days, position, position - 1);
                    } else if (which == 1) {
                        days.remove(position);
                    }
                    // Set after either choice, before the list is redrawn.
                    mTrip.setChange(1);
                    showDays();
                }).show());
        showDays();
    }

    private void showDays() {
        List<String> names = new ArrayList<>();
        // Day numbers come from list position, so labels renumber after a swap or removal; for
        // example, deleting day 2 of 3 makes the old day 3 show as day 2.
        for (int i = 0; i < mTrip.getDayPlans().size(); i++) {
            DayPlanInfo day = mTrip.getDayPlans().get(i);
            // A null name or area shows as empty text, and the area gets brackets only when it is
            // present.
            names.add(getString(R.string.it_day_n, i + 1) + "  " + (day.getDayPlanName() == null ? "" : day.getDayPlanName())
                    + (day.getAreaName() == null ? "" : " (" + day.getAreaName() + ")"));
        }
        mListView.setAdapter(new ArrayAdapter<>(aty, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
