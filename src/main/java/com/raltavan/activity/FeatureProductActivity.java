/*
 * Lists the products of one feature, reusing its base class's product list screen. initWidget
 * reads the feature id, sets the subtitle, tracks the screen and saves the read log. loadData
 * requests the feature's products on a worker thread and hands them to the base class.
 */
package com.raltavan.activity;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetFeatureProductsRequest;
import com.raltavan.api.response.SearchProductResponse;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.Logger;

/**
 * 商品型特集: the products of one feature (extras FEATUREID, FEATURE_TITLE); opening it saves the read log.
 */
public class FeatureProductActivity extends AbstractProductsActivity {

    /**
     * Set in initWidget and sent as feature_id by every loadData request.
     */
    private String featureId;

    @Override
    protected void initWidget() {
        // read before the base class's first refresh asks loadData for it
        featureId = getIntent().getStringExtra(Constants.FEATURE_ID);
        super.initWidget();
        String title = getIntent().getStringExtra(Constants.FEATURE_TITLE);
        // A missing title extra gives an empty subtitle.
        setProductsSubTitle(title == null ? "" : title);
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker((TextUtils.isEmpty(screen) ? "/FeatureProduct/" : screen) + featureId + "," + title);
        new SaveFeatureReadLogThread(aty, featureId, App.getInstance().getToken()).start();
    }

    @Override
    public void loadData() {
        GetFeatureProductsRequest req = new GetFeatureProductsRequest();
        req.GetParameters().put("token", App.getInstance().getToken());
        req.GetParameters().put("feature_id", featureId);
        new Thread(() -> {
            try {
                SearchProductResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
                // No response or a non-zero code is shown as a network error. A successful but
                // empty list only stops the loading indicator. Otherwise the products are
                // refreshed on the UI thread.
                if (response == null || response.getCode() != 0) {
                    showNetworkErrorMessage();
                } else if (response.getProducts() == null || response.getProducts().isEmpty()) {
                    terminateLoading();
                } else {
                    runOnUiThread(() -> refreshProductsData(response.getProducts()));
                }
            } catch (Exception e) {
                // Any exception from the request is logged and handled like a failed response.
                Logger.w(e);
                showNetworkErrorMessage();
            }
        }).start();
    }

    @Override
    protected boolean isShareButtonShow() {
        // This screen shows no share button.
        return false;
    }
}
