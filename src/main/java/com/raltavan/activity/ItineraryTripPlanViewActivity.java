/*
 * Loads the full detail of a server trip, shows it read-only, and offers a button that copies it
 * into the user's own itinerary list. The "TRIP" extra supplies the trip id. initData shows a
 * loading view and fetches the plan on a worker thread, and getData builds the adapter and list on
 * the UI thread when the response arrives. On no data or a network error, an empty-message view
 * replaces the list, and a tap on it fetches again. Saving strips the server-side user details and
 * spot remarks, adds the trip through ItineraryLogic.addToMyTyrip and finishes with result code 1.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryTripPlanViewAdapter;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.ItinerarySaveDialog;
import com.raltavan.views.LoadingView;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ItineraryTripPlanViewActivity extends RaltavanBaseActivity{

    /**
     * Assigned by findViewById when data arrives in getData.
     */
    @BindView(id = R.id.rv_list)
    private SwipeMenuRecyclerView mRvList;
    /**
     * Null until the first successful load; onActivityResult calls notifyDataSetChanged on it.
     */
    private ItineraryTripPlanViewAdapter mAdapter;
    /**
     * Dialog shown during a save; each save click creates a new one.
     */
    public ItinerarySaveDialog mSaveDialog;

    /**
     * Holds the intent's trip until getData replaces it with the server's detail; the save button
     * mutates and stores this object.
     */
    private Trip mTrip;
    /**
     * Replaced with a new loading view on each retry from the empty view.
     */
    private LoadingView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");

        // Analytics runs on its own thread and only for a server trip with no local id (trip id
        // above 0, local id 0). It sends the base screen, then at most one source screen, checked
        // in the order below. Example: trip 42 opened with both the Suggest and MyItinerary flags
        // true sends "/TripItinerary/42" and "/TripItinerary/Suggest/42".
        new Thread(() -> {

                if (mTrip != null
                        && mTrip.getTripId() > 0
                        && mTrip.getLocalId() == 0) {

                    // 行程
                    tracker("/TripItinerary/" + mTrip.getTripId());

                    // 遷移元ごとのフラグ
                    boolean isSuggest = intent.getBooleanExtra("/TripItinerary/Suggest/", false);

                    boolean isMyItinerary = intent.getBooleanExtra("/TripItinerary/MyItinerary/", false);

                    boolean isResultList = intent.getBooleanExtra("/TripItinerary/ResultList/", false);

                    boolean isLatestList = intent.getBooleanExtra("/TripItinerary/LatestList/", false);

                    boolean isRecommendList = intent.getBooleanExtra("/TripItinerary/RecommendList/", false);

                    boolean isSeasonList = intent.getBooleanExtra("/TripItinerary/SeasonList/", false);
                    if (isSuggest) {

                        tracker("/TripItinerary/Suggest/" + mTrip.getTripId());

                    } else if (isMyItinerary) {

                        tracker("/TripItinerary/MyItinerary/" + mTrip.getTripId());

                    } else if (isResultList) {

                        tracker("/TripItinerary/ResultList/" + mTrip.getTripId());

                    } else if (isLatestList) {

                        tracker("/TripItinerary/LatestList/" + mTrip.getTripId());

                    } else if (isRecommendList) {

                        tracker("/TripItinerary/RecommendList/" + mTrip.getTripId());

                    } else if (isSeasonList) {

                        tracker("/TripItinerary/SeasonList/" + mTrip.getTripId());
                    }
                }
            }).start();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_trip_plan_view_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 21, the status bar is made transparent and the content is laid out behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initData() {

        // Wires the save button before any data exists; getData shows the button on success and
        // showNODataView hides it on failure.
        initDayPlanView();

        // The intent to start this Activity
        mTrip = (Trip)getIntent().getSerializableExtra("TRIP");

        // A missing extra becomes an empty Trip, so getData can still call getTripId.
        if (null == mTrip) {
            mTrip = new Trip();
        }

        // 读取行程计划
        mLoading = new LoadingView(ItineraryTripPlanViewActivity.this);
        // The loading view is dismissed by whichever IDataLaunch callback fires.
        mLoading.show();

        // 得到行程计划详情
        new Thread(() ->
                getData(mTrip)).start();
    }

    /**
     * Requests the plan for changedTrip's trip id, passed as a decimal string. On data, the
     * UI-thread block replaces mTrip with the response trip, builds a new adapter and list, hides
     * the empty view and shows the save button. On no data or an error, it closes the loading view
     * and shows the matching empty-message type.
     */
    public void getData(Trip changedTrip) {

        new ItineraryLogic(new IDataLaunch() {
            @Override
            public void launchData(ResponseInfo info) {

                runOnUiThread(() -> {

                        // The response trip replaces the intent's trip, so the save button later
                        // stores the full server detail.
                        mTrip = (Trip) info.getData();

                        LinearLayoutManager manager = new LinearLayoutManager(aty, LinearLayoutManager.VERTICAL, false);

                        mRvList = (SwipeMenuRecyclerView) findViewById(R.id.rv_list);
                        mRvList.setLayoutManager(manager);

                        mAdapter = new ItineraryTripPlanViewAdapter(ItineraryTripPlanViewActivity.this, mTrip);
                        mAdapter.addHeaderView(R.layout.itinerary_trip_plan_view_header);
                        mAdapter.setDefaultView(R.layout.itinerary_trip_plan_view_list_item);
                        // The footer reuses the edit screen's footer layout, while the header and
                        // rows use the view variants.
                        mAdapter.addFootView(R.layout.itinerary_trip_plan_footer_edit);

                        mRvList.setAdapter(mAdapter);

                        findViewById(R.id.emptyView).setVisibility(View.GONE);
                        findViewById(R.id.btn_save).setVisibility(View.VISIBLE);

                        mLoading.dismiss();
                });
            }

            @Override
            public void launchNoData() {
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                }
                // 没有数据时...
                showNODataView(EmptyMessageView.Type.NoData);
            }

            @Override
            public void launchDataError(ErrorInfo info) {
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                }
                // 没有网络时...
                showNODataView(EmptyMessageView.Type.NetworkError);
            }
        }).getItineraryTripPlan(String.valueOf(changedTrip.getTripId()));
    }

    /**
     * Closes without setting a result; the only result this screen sets is code 1, from the save
     * button.
     */
    public void finish(View v) {
        super.finish();
    }

    /**
     * 显示空数据视图，点击后重新获取数据
     */
    private void showNODataView(EmptyMessageView.Type type) {

        runOnUiThread(() -> {
                EmptyMessageView emptyMessageView = (EmptyMessageView) findViewById(R.id.emptyView);

                emptyMessageView.setVisibility(View.VISIBLE);

                emptyMessageView.setType(type);

                // Each tap starts a new loading view and a refetch with the current mTrip. mTrip
                // still holds the intent's trip, because only a successful load replaces it.
                emptyMessageView.setOnClickListener(listener -> {
                        // 点击之后 重新获取数据
                        mLoading = new LoadingView(this);
                        mLoading.show();

                        // 得到行程计划详情
                        new Thread(() -> getData(mTrip)).start();
                });

                // Hidden on failure, so nothing can be saved without loaded detail.
                Button b = (Button) findViewById(R.id.btn_save);
                b.setVisibility(View.GONE);
        });
    }

    @Override
    protected void changeFragment(BaseFragment baseFragment) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the trip under this class's full name, not "TRIP"; the adapter keeps the trip it
        // was built with and is only told to redraw.
        mTrip = (Trip) data.getSerializableExtra(ItineraryTripPlanViewActivity.class.getName());

        mAdapter.notifyDataSetChanged();
    }

    private void initDayPlanView() {
        // add 行程
        Button btnSave = (Button) findViewById(R.id.btn_save);
        // While the tag it_button_clicked_flg is true, a further tap is ignored; the tag is set
        // before the work and reset only if the dialog was still showing in the UI-thread block.
        btnSave.setOnClickListener(v -> {

            // 防止点击2次
            if (v.getTag(R.id.it_button_clicked_flg) != null) {
                if ((boolean)v.getTag(R.id.it_button_clicked_flg)) {
                    return;
                }
            }
            v.setTag(R.id.it_button_clicked_flg, true);

            new Thread(() -> {

                    if (mTrip != null && mTrip.getTripId() > 0) {

                        // 取出userId
                        User user = PropertyUtils.getUserInfo(ItineraryTripPlanViewActivity.this);

                        // The label is "<trip id>,<user id>". With no stored user, null is
                        // appended as the text "null", e.g. "42,null". trackerEvent sends this
                        // unchanged, because it blanks only a label that is exactly "null".
                        String eventLabel = mTrip.getTripId() + ",";

                        if (user == null) {
                            eventLabel += null;
                        } else {
                            eventLabel += user.getUserID();
                        }

                        trackerEventByTap("tripItinerary_add", eventLabel);
                    }
            }).start();

            mSaveDialog = new ItinerarySaveDialog(this, R.style.CurrencyExchangedialog);
            mSaveDialog.show();
            mSaveDialog.setCancelable(false);

            // Flag 1 is set before conversion, so the copy added to the list carries change 1.
            mTrip.setChange(1);
            // Mutates mTrip in place; the returned object is the same trip.
            mTrip = serverTrip2MyTrip(mTrip);
            ItineraryLogic.addToMyTyrip(mTrip);

            // The click handler already runs on the UI thread, so this block runs at once, right
            // after the dialog is shown.
            runOnUiThread(()-> {
                        if (mSaveDialog.isShowing()) {
                            mSaveDialog.dismiss();
                            v.setTag(R.id.it_button_clicked_flg, false);
                        }

                        ToastUtil.showToast(ItineraryTripPlanViewActivity.this,
                                getResources().getString(R.string.it_toast_trip_add_success));

                        final Intent intent = new Intent();
                        intent.putExtra("TRIP", mTrip);

                        // Returns result code 1 with the stored trip under "TRIP";
                        // ItineraryFragment.isAddTrip is set as a static flag alongside it.
                        setResult(1, intent);

                        ItineraryFragment.isAddTrip = true;
                        finish();
            });
        });
    }

    /**
     * Returns the same object it was given, after clearing the icon URL, the nickname and every
     * spot's remark; a null day plan list or spot list is skipped.
     */
    private Trip serverTrip2MyTrip(Trip serverTrip) {
        // 清除服务器端的用户信息
        serverTrip.setIconUrl(null);
        serverTrip.setNickName(null);

        List<DayPlanInfo> dayPlans = serverTrip.getDayPlans();

        if (dayPlans != null) {
            for (int i = 0; i < dayPlans.size(); i++) {
                List<Spot> spots = dayPlans.get(i).getSpots();

                if (spots != null) {
                    // 清除Spot的备注
                    for (int j = 0; j < spots.size(); j++) {
                        serverTrip.getDayPlans().get(i).getSpots().get(j).setRemark(null);
                    }
                }
            }
        }

        return serverTrip;
    }
}
