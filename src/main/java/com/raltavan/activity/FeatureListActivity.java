/*
 * Lists all features in a grid backed by FeatureAdapter, which starts empty and is refilled once
 * the list request answers. FeatureListGetLogic runs on a worker thread and its callbacks post to
 * a handler: what 0 with the feature list, 0 with null for no data, or -1 for an error.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.GridView;

import com.raltavan.R;
import com.raltavan.adapter.FeatureAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.api.response.FeatureListGetResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureListGetLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 特集一覧: every feature article; the adapter opens the tapped one.
 */
public class FeatureListActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.feature_list_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.gv_feature_list)
    private GridView mGridView;

    private FeatureAdapter mAdapter;
    private LoadingView loading;

    /**
     * Runs on the UI thread. It always dismisses the loading view, then either replaces the
     * adapter data or shows an error toast and leaves the grid as it was.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            loading.dismiss();
            if (msg.what == 0) {
                // A null list, as sent by launchNoData, is replaced with an empty one, so the
                // adapter is cleared rather than given null.
                mAdapter.setDatas(msg.obj == null ? new ArrayList<Feature>() : (List<Feature>) msg.obj);
            } else {
                new ToastUtils(aty).show(R.string.AE0005);
            }
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_list_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.feature_title));
        // The adapter is attached empty so the grid exists before data arrives; the handler later
        // swaps its data.
        mAdapter = new FeatureAdapter(this, new ArrayList<Feature>());
        mGridView.setAdapter(mAdapter);
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker(TextUtils.isEmpty(screen) ? "/FeatureList/" : screen);
        loading = new LoadingView(this);
        loading.show();
        final String token = App.getInstance().getToken();
        // The token is read on the UI thread and captured; the logic reports back through the
        // callbacks below.
        new Thread(() -> new FeatureListGetLogic(this).getFeatureList(token)).start();
    }

    @Override
    public void launchData(ResponseInfo info) {
        handler.obtainMessage(0, ((FeatureListGetResponse) info.getData()).getFeatures()).sendToTarget();
    }

    @Override
    public void launchNoData() {
        handler.obtainMessage(0, null).sendToTarget();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        handler.obtainMessage(-1).sendToTarget();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
