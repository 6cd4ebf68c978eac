/*
 * Shows the feature list of one event in a three-column grid, read from an EventModel passed in
 * the launching intent. initData shows a loading view and starts FeatureListGetThread, which calls
 * mLogic with the app token and event id. The IDataLaunch callback built in the constructor turns
 * each result into a Message for mHandler. The handler then dismisses the loading view and either
 * fills the grid through initView or shows the empty view.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.NewFeatureAdapter;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.response.EventFeatureListGetResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.EventFeatureListGetLogic;
import com.raltavan.views.LoadingView;
import com.raltavan.views.NoInfoDataView;
import com.raltavan.views.TitleBarView;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class EventFeatureListActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.ck_title)
    private TitleBarView titleBarView;
    @BindView(id = R.id.tv_name)
    private TextView tvName;
    @BindView(id = R.id.new_feature_grid)
    private GridView newFeatureGrid;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_feature_category_list);
    }

    private EventFeatureListGetLogic mLogic;
    private final int DISPLAY_COL = 3;
    private String mEventId;
    /**
     * Stays null when the intent carries no model; the grid click listener checks for this before
     * building its tracking label.
     */
    private EventModel eventModel = null;
    private LoadingView mLoading;

    @BindView(id = R.id.emptyView)
    private NoInfoDataView emptyView;

    @Override
    protected void initData() {
        super.initData();
        titleBarView.setBackButton();
        titleBarView.setTitle(getResources().getString(R.string.event_detail_label_feature_list));
        titleBarView.setBackgroundColor(Color.WHITE);
        // The extra is keyed by the model's simple class name, so the launching screen must use
        // the same key.
        this.eventModel = (EventModel) getIntent().getSerializableExtra(EventModel.class.getSimpleName());
        if(eventModel==null){
            // Without a model no request is made and the loading view never appears.
            return;
        }
        this.mEventId=String.valueOf(eventModel.getEventId());
        if (!TextUtils.isEmpty(mEventId)) {
            if (mLoading == null)
                mLoading = new LoadingView(this);
            if (!mLoading.isShowing())
                mLoading.show();
            new FeatureListGetThread().start();
        }
    }

    public EventFeatureListActivity() {
        // The handler is an instance field initialized before this constructor body runs, so
        // mHandler is already set when any callback fires.
        mLogic = new EventFeatureListGetLogic(new IDataLaunch() {
            @Override
            public void launchDataError(ErrorInfo ei) {
                Message msg = mHandler.obtainMessage();
                msg.what = 999;
                msg.sendToTarget();
            }

            @Override
            public void launchData(ResponseInfo ri) {
                Message msg = mHandler.obtainMessage();
                EventFeatureListGetResponse response = (EventFeatureListGetResponse) ri.getData();
                if (response == null) {
                    // 999 is only a non-zero marker, which the handler treats like any failed
                    // response code.
                    msg.what = 999;
                } else {
                    // The response code becomes msg.what, and the handler accepts only 0 as
                    // success.
                    msg.what = response.getCode();
                    msg.obj = response.getFeatures();
                }
                msg.sendToTarget();
            }

            @Override
            public void launchNoData() {
            }
        });
    }

    //更新UI的handler
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            // Any non-zero code, including the 999 marker, shows the empty view in its
            // connection-error state and skips reading msg.obj.
            if (msg.what != 0) {
                showEmptyView(true);
                return;
            } else {
                hideEmptyView();
            }

            List<Feature> features = (List<Feature>) msg.obj;
            // A success with a null list shows the empty view, but an empty list reaches initView,
            // which returns early and leaves the empty view hidden.
            if (features == null) {
                showEmptyView(true);
            } else {
                initView(features);
            }
        }
    };

    private class FeatureListGetThread extends Thread {
        public void run() {
            // Runs off the UI thread; results come back only through the IDataLaunch callback, not
            // from this call.
            String token=((App)aty.getApplication()).getToken();
            mLogic.getFeatureList(token, mEventId);
        }
    }

    private void initView(List<Feature> features) {
        if (features == null || features.size() == 0)
            return;
        // DISPLAY_COL gives the adapter its column count of 3.
        NewFeatureAdapter adapter = new NewFeatureAdapter(aty, features, DISPLAY_COL, 11);
        adapter.setGaCategory("/Article/Top/");
        adapter.setOnNewFeatureListener((feature) -> {
            if (feature == null) {
                return;
            }
            String label = "";
            if (eventModel != null) {
                // The label joins event and feature fields with commas, e.g. event 12 "Expo" and
                // feature 5 "Intro" give "12,Expo,5,Intro".
                label = eventModel.getEventId() + "," + eventModel.getEventName() + ",";
            }
            label += feature.getFeatureId() + "," + feature.getFeatureTitle();
            trackerEventByTap("recommendFeatureList_feature", label);
            int templateFlg=Integer.valueOf(feature.getTemplateFlg());
            // Only template flags 3 and 4 change the adapter's category; any other value leaves
            // the one set above.
            switch (templateFlg) {
                case 3:
                    adapter.setGaCategory("/Article/recommendFeatureList/");
                    break;
                case 4:
                    adapter.setGaCategory("/Folder/recommendFeatureList/");
                    break;
            }
        });
        newFeatureGrid.setAdapter(adapter);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    //展示空页面
    private void showEmptyView(boolean connectError) {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setNoDataView(connectError);
        // Only the error case dismisses the loading view here; the handler has already dismissed
        // it before calling this.
        if (connectError) {
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
        }
    }

    //隐藏空页面
    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        // Clears the error state so the view does not keep it for a later display.
        emptyView.setNoDataView(false);
    }
}
