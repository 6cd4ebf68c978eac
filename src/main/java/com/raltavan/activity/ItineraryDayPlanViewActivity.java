/*
 * Shows one day plan read-only and lets the user save it into a trip. The DAY_PLAN extra is read
 * twice: onCreate uses it to send page-view tracker paths, and initData uses it to fetch the full
 * day plan on a worker thread. The list is rebuilt on the UI thread whatever the fetch outcome.
 * Saving opens an add-day dialog when no TRIP extra came in; otherwise it writes the day plan into
 * that trip and returns it with result code 2. Leaving without saving returns result code 3.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryDayPlanViewAdapter;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.ItineraryAddDayDialog;
import com.raltavan.views.LoadingView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 每天的行程計劃詳情
 */
public class ItineraryDayPlanViewActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.rv_list)
    private SwipeMenuRecyclerView mRvList;
    private DayPlanInfo mDayPlanInfo;
    private ItineraryDayPlanViewAdapter mAdapter;

    private LoadingView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent fatherIntent = getIntent();

        mDayPlanInfo = (DayPlanInfo) getIntent().getSerializableExtra("DAY_PLAN");

        new Thread(() -> {
            // Tracking runs only for day plans with a server id and no local id. The first true
            // boolean extra, in the order checked, picks which source path is also sent, so at
            // most one source path goes out.
            if (mDayPlanInfo != null && mDayPlanInfo.getDayPlanId() > 0 && mDayPlanInfo.getLocalId() == 0) {
                tracker("/DayPlanTripItinerary/" + mDayPlanInfo.getDayPlanId());
                if (fatherIntent.getBooleanExtra("/DayPlanTripItinerary/Suggest/", false))
                    tracker("/DayPlanTripItinerary/Suggest/" + mDayPlanInfo.getDayPlanId());
                else if (fatherIntent.getBooleanExtra("/DayPlanTripItinerary/ResultList/", false))
                    tracker("/DayPlanTripItinerary/ResultList/" + mDayPlanInfo.getDayPlanId());
                else if (fatherIntent.getBooleanExtra("/DayPlanTripItinerary/LatestList/", false))
                    tracker("/DayPlanTripItinerary/LatestList/" + mDayPlanInfo.getDayPlanId());
                else if (fatherIntent.getBooleanExtra("/DayPlanTripItinerary/RecommendList/", false))
                    tracker("/DayPlanTripItinerary/RecommendList/" + mDayPlanInfo.getDayPlanId());
                else if (fatherIntent.getBooleanExtra("/DayPlanTripItinerary/SeasonList/", false))
                    tracker("/DayPlanTripItinerary/SeasonList/" + mDayPlanInfo.getDayPlanId());
                else if (fatherIntent.getBooleanExtra("/DayPlanTripItinerary/TripItinerary/", false))
                    tracker("/DayPlanTripItinerary/TripItinerary/" + mDayPlanInfo.getDayPlanId());
            }
        }).start();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_day_plan_view_activity);
        App.getInstance().setTransparentBar(this);
    }

    @Override
    protected void initData() {
        // A missing day plan shows the empty view and skips loading, so initView and the save
        // listener are never set up.
        mDayPlanInfo = (DayPlanInfo) getIntent().getSerializableExtra("DAY_PLAN");
        if (mDayPlanInfo == null) {
            showNODataView(EmptyMessageView.Type.NoData);
            return;
        }

        mLoading = new LoadingView(this);
        mLoading.show();

        new Thread(() -> {
            getData(mDayPlanInfo);
        }).start();
    }

    public void getData(DayPlanInfo mdayplan) {
        // Every outcome rebuilds the list on the UI thread. Only a successful response replaces
        // mDayPlanInfo, so on no data or an error the list shows the plan passed in the intent.
        ItineraryLogic mLogic = new ItineraryLogic(new IDataLaunch() {
            @Override
            public void launchData(ResponseInfo responseInfo) {
                runOnUiThread(() -> {
                    mDayPlanInfo = (DayPlanInfo) responseInfo.getData();
                    initView();
                });
            }

            @Override
            public void launchNoData() {
                runOnUiThread(() -> {
                    initView();
                });
            }

            @Override
            public void launchDataError(ErrorInfo errorInfo) {
                runOnUiThread(() -> {
                    initView();
                });
            }
        });
        // The presence of the ALONE_DAY_PLAN extra picks "0" as the second argument, otherwise "1"
        // is used; the extra's value is not read.
        if (getIntent().hasExtra("ALONE_DAY_PLAN")) {
            mLogic.getItineraryDayplanList(String.valueOf(mdayplan.getDayPlanId()), "0");
        } else {
            mLogic.getItineraryDayplanList(String.valueOf(mdayplan.getDayPlanId()), "1");
        }
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(aty, LinearLayoutManager.VERTICAL, false);
        mRvList = (SwipeMenuRecyclerView) findViewById(R.id.rv_list);
        mRvList.setLayoutManager(linearLayoutManager);

        mAdapter = new ItineraryDayPlanViewAdapter(this, mDayPlanInfo);
        mAdapter.addHeaderView(R.layout.itinerary_trip_plan_header_edit);
        mAdapter.setDefaultView(R.layout.itinerary_day_plan_view_item);
        mAdapter.addFootView(R.layout.itinerary_day_plan_view_footer);
        // The adapter gets the trip and position only when both extras are present, so the default
        // of 0 is never used.
        if (getIntent().hasExtra("TRIP") && (getIntent().hasExtra("DAY_PLAN_POS"))) {
            mAdapter.setTrip((Trip) getIntent().getSerializableExtra("TRIP"));
            mAdapter.setDayplanPos(getIntent().getIntExtra("DAY_PLAN_POS", 0));
        }
        mRvList.setAdapter(mAdapter);

        // mLoading is set in initData before the fetch starts, so it is present here.
        mLoading.dismiss();

        Button save = findViewById(R.id.btn_save);
        save.setOnClickListener(view -> {
            new Thread(() -> {
                if (mDayPlanInfo != null && mDayPlanInfo.getDayPlanId() > 0) {
                    User userInfo = PropertyUtils.getUserInfo(ItineraryDayPlanViewActivity.this);
                    // When no user is stored, string concatenation writes the word null as the
                    // user id.
                    trackerEventByTap("dayPlanTripItinerary_add", mDayPlanInfo.getDayPlanId() + "," + (userInfo == null ? null : userInfo.getUserID()));
                    Log.d("GA", "發送GA --> dayPlanTripItinerary_add -> " + mDayPlanInfo.getDayPlanId() + "," + (userInfo == null ? null : userInfo.getUserID()));
                }
            }).start();

            //重新賦值day
            Trip fatherTrip = (Trip) getIntent().getSerializableExtra("TRIP");
            // A value of -1 here means the day plan is appended rather than replacing an existing
            // day.
            int dayplanPos = getIntent().getIntExtra("DAY_PLAN_POS", -1);


            if (fatherTrip == null) {
                new ItineraryAddDayDialog(ItineraryDayPlanViewActivity.this, R.style.CurrencyExchangedialog, mAdapter.getmDayPlanInfo()).show();
            } else {
                Intent intent = new Intent();
                fatherTrip.setChange(1);
                // Example: with three day plans and position 1, the old day at index 1 is removed
                // and the new one is inserted there, so the trip still has three days; with -1 it
                // grows to four.
                if (dayplanPos == -1) {
                    fatherTrip.getDayPlans().add(mAdapter.getmDayPlanInfo());
                    intent.putExtra("SEARCH_FROM_FAG", "");
                } else {
                    fatherTrip.getDayPlans().remove(dayplanPos);
                    fatherTrip.getDayPlans().add(dayplanPos, mAdapter.getmDayPlanInfo());
                }
                Toast.makeText(this, R.string.it_toast_trip_add_success, Toast.LENGTH_LONG).show();

                intent.putExtra("TRIP", fatherTrip);
                ItineraryFragment.isAddTrip = true;
                setResult(2, intent);
                finish();
            }

        });
    }

    /**
     * Can be called from any thread because the view changes are posted to the UI thread; it also
     * hides a visible save button so that nothing can be saved.
     */
    private void showNODataView(EmptyMessageView.Type type) {
        runOnUiThread(() -> {
            EmptyMessageView empty = findViewById(R.id.emptyView);
            empty.setVisibility(View.VISIBLE);
            empty.setType(type);

            Button save = findViewById(R.id.btn_save);
            if (save != null && save.getVisibility() == View.VISIBLE)
                save.setVisibility(View.GONE);
        });
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    public void finish(View view) {
        // Result code 3 with no data marks leaving without saving, distinct from the 2 used by
        // save; a back press takes the same path.
        setResult(3);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish(null);
    }
}
