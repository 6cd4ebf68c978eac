/*
 * Shows a trip's day plans in a swipeable list and lets the user open an editor or publish the
 * trip to the server. The trip arrives as the Serializable "TRIP" extra, is normalised by
 * ItineraryLogic.unifiedTrip and is handed to ItineraryTripPlanAdapter, while mTrip stays the
 * activity's working copy. The editor is started for request 1, and its result code 2 swaps in the
 * edited trip; result code 3 reruns publishing after login. Publishing checks every day plan, asks
 * for confirmation, then posts on a worker thread. On success it replaces the trip's entry in
 * ItineraryLogic's static lists before finishing.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryTripPlanAdapter;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.ItinerarySaveDialog;

import java.util.ListIterator;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ItineraryTripPlanActivity extends RaltavanBaseActivity{

    /**
     * initView assigns this field again with findViewById before configuring it.
     */
    @BindView(id = R.id.rv_list)
    private SwipeMenuRecyclerView mRvList;
    /**
     * Rebuilt by every initView call, including after the editor returns; finish(View) reads the
     * trip from here rather than from mTrip.
     */
    private ItineraryTripPlanAdapter mAdapter;
    /**
     * Progress dialog shown while publishing; showDialog creates it on the UI thread and
     * dismissDialog sets it back to null once closed.
     */
    public ItinerarySaveDialog mUpLoadDialog;

    /**
     * Working copy of the trip. runPublish validates it, stamps it with the user id and sends it,
     * and the editor's result replaces it.
     */
    Trip mTrip;

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_trip_plan_activity);
        App.getInstance().setTransparentBar(this);
    }

    @Override
    protected void initData() {
        // A missing extra falls back to an empty Trip, so the rest of setup never sees null.
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        if (mTrip == null) {
            mTrip = new Trip();
        }

        // The unified form is what the adapter shows and what gets published; for a new trip,
        // publishTrip later removes this same unified form from ItineraryLogic.list.
        mTrip = ItineraryLogic.unifiedTrip(mTrip);

        initView();

        // Reads mTrip's post date and revise flag, so it must run after unifiedTrip has replaced
        // mTrip.
        initEditAndPublishButton();
    }

    // 変更があった場合は結果として行程を返す
    public void finish(View v) {

        // Result code 2 with the adapter's trip is set only when that trip's change flag is 1;
        // otherwise this method sets no result before closing.
        Intent intent = new Intent();

        if (1 == mAdapter.getTrip().getChange()) {
            intent.putExtra("TRIP", mAdapter.getTrip());
            setResult(2, intent);
        }

       finish();
    }

    private void initView() {

        // Vertical, non-reversed layout, so header, day rows and footer read top to bottom.
        LinearLayoutManager manager = new LinearLayoutManager(aty, LinearLayoutManager.VERTICAL, false);

        mRvList = (SwipeMenuRecyclerView) findViewById(R.id.rv_list);
        mRvList.setLayoutManager(manager);

        // A fresh adapter is built on each call, so a trip returned by the editor fully replaces
        // the old rows; the header and footer use the edit variants of the layouts.
        mAdapter = new ItineraryTripPlanAdapter(this, mTrip);
        mAdapter.addHeaderView(R.layout.itinerary_trip_plan_header_edit);
        mAdapter.setDefaultView(R.layout.itinerary_trip_plan_list_item);
        mAdapter.addFootView(R.layout.itinerary_trip_plan_footer_edit);

        mRvList.setAdapter(mAdapter);

    }

    private void initEditAndPublishButton () {
        Button btnEdit = (Button) findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);
        // The editor gets the current mTrip under request code 1; onActivityResult checks only the
        // result code, never the request code.
        btnEdit.setOnClickListener(view -> {
                Intent intent = new Intent(ItineraryTripPlanActivity.this, ItineraryTripPlanEditActivity.class);
                intent.putExtra("TRIP", mTrip);
                startActivityForResult(intent, 1);
        });

        Button btnPublish = (Button) findViewById(R.id.btn_publish);

        // 未公開、または修正済みの行程のみ公開可能
            if (mTrip != null && 0L == mTrip.getPostDate()
                    || 1 == mTrip.getReviseFlg()) {
                // Example: post date 0 with revise flag 0 enables the button, and a nonzero post
                // date with revise flag 0 falls to the else branch.
                btnPublish.setEnabled(true);
            } else {
                btnPublish.setEnabled(false);
            }

        // Always starts with isLogined false, so a logged-in user sees the confirmation dialog
        // first.
        btnPublish.setOnClickListener(view -> {
            runPublish(false);
        });
    }

    /**
     * Runs its checks in order and returns with a toast at the first failure: every day plan needs
     * a name and an area, every day plan needs at least one spot, and the change flag must not be
     * 0. An empty day plan list passes both loops. Example: a two-day trip whose second day lacks
     * an area stops in the first loop, so no spot is checked. After the checks it stamps the user
     * id and either jumps to login or publishes; isLogined true skips the confirm dialog.
     */
    private void runPublish(boolean isLogined) {

        // 各日の名前とエリアが入力されているか確認
        for (int i = 0; i < mTrip.getDayPlans().size(); i++) {

            DayPlanInfo dayPlanInfo = mTrip.getDayPlans().get(i);

            if (null == dayPlanInfo || TextUtils.isEmpty(dayPlanInfo.getDayPlanName())
                    || TextUtils.isEmpty(dayPlanInfo.getAreaName())) {

                // Callers are click handlers and onActivityResult, so runOnUiThread runs the toast
                // at once.
                runOnUiThread(() -> {
                        Toast.makeText(ItineraryTripPlanActivity.this,
                                R.string.it_toast_input_publish_err, Toast.LENGTH_LONG).show();
                });
                return;
            }
        }

        // 各日にスポットがあるか確認
        for (int i = 0; i < mTrip.getDayPlans().size(); i++) {

            DayPlanInfo dayPlanInfo = mTrip.getDayPlans().get(i);

            if (null == dayPlanInfo || null == dayPlanInfo.getSpots() ||
                    0 == dayPlanInfo.getSpots().size()) {

                runOnUiThread(() -> {
                        Toast.makeText(ItineraryTripPlanActivity.this,
                                R.string.it_dayplan_null_err, Toast.LENGTH_LONG).show();
                });
                return;
            }
        }

        // 変更がない場合は公開しない
        if (mTrip.getChange() == 0) {
            runOnUiThread(() -> {
                    Toast.makeText(ItineraryTripPlanActivity.this,
                            R.string.it_upload_error,
                            Toast.LENGTH_LONG).show();
            });
            return;
        }

        // The user id is copied onto the trip before the login check; Integer.valueOf throws
        // NumberFormatException if the stored id is not numeric.
        User user = PropertyUtils.getUserInfo(aty);
        if (user != null) {
            String userId = user.getUserID();
            mTrip.setUserId(Integer.valueOf(userId));
        }

        // 未ログインの場合はログイン画面へ
        if (TextUtils.isEmpty(App.getInstance().getUserToken())) {
            // The activity's own intent is reused to carry the current trip, plus the value 3
            // under the simple class name of PremiumJumpLoginUtils, into exeJump.
            Intent intent = getIntent();
            intent.putExtra("TRIP", mTrip);
            intent.putExtra(PremiumJumpLoginUtils.class.getSimpleName(), 3);
            PremiumJumpLoginUtils.exeJump(intent, this, true,
                    getResources().getString(R.string.it_dlg_login), true);
            return;
        } else {
            // The first pass shows a confirmation; the call made after returning from login passes
            // true and publishes straight away.
            if (!isLogined) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(getResources().getString(R.string.it_dialog_upload_confirm));

                // The yes label is attached through setNegativeButton and is the button that
                // publishes; the no label sits on the positive button, whose empty listener only
                // closes the dialog.
                builder.setNegativeButton(getResources().getString(R.string.it_dialog_upload_text_yes),
                        (DialogInterface dialog, int which) -> {
                                publishTrip();
                });

                builder.setPositiveButton(getResources().getString(R.string.it_dialog_upload_text_no),
                        (DialogInterface dialog, int which) -> {

                });

                // Non-cancelable, so neither back nor an outside tap can close it without a
                // choice.
                builder.setCancelable(false);
                builder.create().show();

            } else {
                publishTrip();
            }
        }
    }

    /**
     * Shows the upload dialog, then calls ItineraryLogic.publishTrip on a new thread with one of
     * two IDataLaunch callbacks, chosen by trip id: 0 means the trip was never on the server, and
     * any other id updates it. On data, both callbacks clear the change flag and convert the trip
     * with serverTrip2MyTrip. They then take the trip id from the response, replace the old list
     * entry, toast and finish. No data or an error only closes the dialog and toasts.
     */
    private void publishTrip() {

        // Called from the UI thread, so the dialog exists before the worker thread starts.
        showDialog();

        if (mTrip.getTripId() == 0) {
            // 新規行程の公開
            new Thread(() ->
                    new ItineraryLogic(new IDataLaunch() {
                        @Override
                        public void launchData(ResponseInfo info) {
                                runOnUiThread(() -> {
                                    if (info != null && info.getData() != null) {

                                        // Cleared on success, so the change check in runPublish
                                        // rejects this trip until it is edited again.
                                        mTrip.setChange(0);

                                        ItineraryLogic itineraryLogic = new ItineraryLogic();

                                        Trip myTrip = itineraryLogic.serverTrip2MyTrip(mTrip);
                                        if (myTrip != null) {

                                            // The stored copy always gets local id -1 and an empty
                                            // icon URL and nickname, whatever the server trip
                                            // held.
                                            myTrip.setLocalId(-1);

                                            myTrip.setIconUrl("");
                                            myTrip.setNickName("");

                                            // Only the response's trip id is used, replacing the 0
                                            // the new trip was published with.
                                            Trip trip = (Trip)info.getData();
                                            myTrip.setTripId(trip.getTripId());

                                            // Removes the unified form of mTrip through
                                            // List.remove, which matches by equals, before the
                                            // converted copy is added.
                                            ItineraryLogic.list.remove(ItineraryLogic.unifiedTrip(mTrip));
                                            ItineraryLogic.addToMyTyrip(myTrip);
                                        }

                                        Toast.makeText(ItineraryTripPlanActivity.this,
                                                R.string.it_upload_success,
                                                Toast.LENGTH_LONG).show();

                                        // finish(null) goes through finish(View), which may set
                                        // result 2 from the adapter's trip before closing.
                                        dismissDialog();
                                        finish(null);
                                        // Static flag set true after a successful publish and
                                        // false after a response without data; the no-data and
                                        // error callbacks leave it unchanged.
                                        ItineraryFragment.isChanged = true;

                                    } else {
                                        Toast.makeText(ItineraryTripPlanActivity.this,
                                                R.string.it_upload_error,
                                                Toast.LENGTH_LONG).show();
                                        ItineraryFragment.isChanged = false;
                                        dismissDialog();
                                    }
                                });
                        }

                        @Override
                        public void launchNoData() {
                                // These callbacks call dismissDialog directly; it posts its own
                                // work to the UI thread.
                                dismissDialog();

                                runOnUiThread(() -> {
                                        Toast.makeText(ItineraryTripPlanActivity.this,
                                                R.string.it_upload_error,
                                                Toast.LENGTH_LONG).show();
                                });
                        }

                        @Override
                        public void launchDataError(ErrorInfo info) {
                                dismissDialog();

                                runOnUiThread(() -> {
                                        Toast.makeText(ItineraryTripPlanActivity.this,
                                                R.string.it_upload_error,
                                                Toast.LENGTH_LONG).show();
                                });
                        }
                    }).publishTrip(mTrip)).start();

        } else {
            // 既存行程の更新公開
            new Thread(() ->
                    new ItineraryLogic(new IDataLaunch() {
                        // Same success path as for a new trip, except that the old local entries
                        // are removed by local id first.
                        @Override
                        public void launchData(ResponseInfo info) {
                                runOnUiThread(() -> {
                                    if (info != null && info.getData() != null) {

                                        // ローカルの古い行程を一覧から削除
                                        ListIterator<Trip> listIterator = ItineraryLogic.list
                                                .listIterator();

                                        while(listIterator.hasNext()) {

                                            // Every list entry sharing mTrip's local id is
                                            // removed, and the three maps drop keys built as
                                            // decimal strings, e.g. trip id 57 gives the key "57".
                                            if (mTrip.getLocalId() == listIterator.next().getLocalId()) {
                                                listIterator.remove();
                                                ItineraryLogic.subplanList.remove(mTrip.getTripId() + "");
                                                ItineraryLogic.localAndServiceTripIDMap.remove(mTrip.getLocalId() + "");
                                                ItineraryLogic.serviceAndLocalTripIDMap.remove(mTrip.getTripId() + "");
                                            }
                                        }

                                        mTrip.setChange(0);

                                        ItineraryLogic itineraryLogic = new ItineraryLogic();

                                        Trip myTrip = itineraryLogic.serverTrip2MyTrip(mTrip);
                                        if (myTrip != null) {

                                            myTrip.setLocalId(-1);
                                            myTrip.setIconUrl("");
                                            myTrip.setNickName("");

                                            Trip trip = (Trip)info.getData();
                                            myTrip.setTripId(trip.getTripId());
                                            // No remove of the unified form here, since the
                                            // iterator loop above already dropped the matching
                                            // entries.
                                            ItineraryLogic.addToMyTyrip(myTrip);
                                        }

                                        Toast.makeText(ItineraryTripPlanActivity.this,
                                                R.string.it_upload_success,
                                                Toast.LENGTH_LONG).show();

                                        dismissDialog();
                                        finish(null);
                                        ItineraryFragment.isChanged = true;

                                    } else {
                                        Toast.makeText(ItineraryTripPlanActivity.this,
                                                R.string.it_upload_error,
                                                Toast.LENGTH_LONG).show();
                                        ItineraryFragment.isChanged = false;
                                        dismissDialog();
                                    }
                                });
                        }

                        @Override
                        public void launchNoData() {
                                dismissDialog();

                                runOnUiThread(() -> {
                                        Toast.makeText(ItineraryTripPlanActivity.this,
                                                R.string.it_upload_error,
                                                Toast.LENGTH_LONG).show();
                                    });
                        }

                        @Override
                        public void launchDataError(ErrorInfo info) {
                                dismissDialog();

                                runOnUiThread(() -> {
                                        Toast.makeText(ItineraryTripPlanActivity.this,
                                                R.string.it_upload_error,
                                                Toast.LENGTH_LONG).show();
                                });
                        }
                    }).publishTrip(mTrip)).start();
        }
    }

    @Override
    protected void changeFragment(BaseFragment baseFragment) {

    }

    /**
     * Dispatches on the result code only: 3 reruns runPublish with isLogined true, 2 takes the
     * edited trip from the "TRIP" extra, and any other code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(ItineraryTripPlanActivity.class.getSimpleName(), "[onActivityResult] --> resultCode == " + resultCode);

        if (3 == resultCode) {
            // ログイン後に公開を再実行
            runPublish(true);
        } else if (2 == resultCode) {
            mTrip = (Trip) data.getSerializableExtra("TRIP");

            // A null trip or a delete flag of 1 closes this screen through finish(View) instead of
            // showing the trip.
            if (null == mTrip || 1 == mTrip.getDelFlag()) {
                finish(null);
                return;
            }

            // Rebuilds the list from the new mTrip; the publish button's enabled state, set once
            // in initData, is not recomputed here.
            initView();
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and keeps it in mUpLoadDialog for
     * dismissDialog.
     */
    private void showDialog() {
        runOnUiThread(() -> {
                mUpLoadDialog = new ItinerarySaveDialog(ItineraryTripPlanActivity.this);
                mUpLoadDialog.show();
                mUpLoadDialog.setCancelable(false);
                mUpLoadDialog.setContentMessage(getString(R.string.it_data_uploading));
        });
    }

    /**
     * Can be called from any thread and more than once: it runs on the UI thread, acts only while
     * the dialog is showing, and nulls the field so later calls do nothing.
     */
    final void dismissDialog() {
        runOnUiThread(() -> {
                if (null != mUpLoadDialog && mUpLoadDialog.isShowing()) {
                    try {
                        mUpLoadDialog.dismiss();
                        mUpLoadDialog = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        });
    }
}
