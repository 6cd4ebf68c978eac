/*
 * Lists the shops of one feature, reusing its base class's shop list screen. Each loadData call
 * sets the title and subtitle, tracks the screen and saves the read log. It then fetches the
 * feature's shops on a worker thread and hands them to refreshShopsData on the UI thread.
 */
package com.raltavan.activity;

import android.text.TextUtils;
import android.view.View;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetFeatureShopsRequest;
import com.raltavan.api.response.SearchShopResponse;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.List;

/**
 * 店铺型特集: the shops of one feature (extras FEATUREID, FEATURE_TITLE); opening it saves the read log.
 */
public class FeatureShopActivity extends AbstractShopsActivity {

    @Override
    public void loadData() {
        String featureId = getIntent().getStringExtra(Constants.FEATURE_ID);
        String title = getIntent().getStringExtra(Constants.FEATURE_TITLE);
        ((TitleBarView) findViewById(R.id.tbv_shop_list_title)).setTitle(getString(R.string.feature_shop_title));
        // An empty or missing title hides the subtitle view instead of showing a blank one.
        if (TextUtils.isEmpty(title)) {
            shopsSubTitleView.setVisibility(View.GONE);
        } else {
            setShopsSubTitle(title);
        }
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker((TextUtils.isEmpty(screen) ? "/FeatureShop/" : screen) + featureId + "," + title);
        String token = App.getInstance().getToken();
        new SaveFeatureReadLogThread(aty, featureId, token).start();
        LoadingView loading = new LoadingView(this);
        loading.show();
        GetFeatureShopsRequest req = new GetFeatureShopsRequest();
        req.GetParameters().put("token", token);
        req.GetParameters().put("feature_id", featureId);
        new Thread(() -> {
            // Stays null when there is no response, a non-zero code, a response without a shop
            // list, or an exception; each of these shows the error toast. An empty list from a
            // successful response still goes to refreshShopsData.
            List<Shop> shops = null;
            try {
                SearchShopResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
                if (response != null && response.getCode() == 0) {
                    shops = response.getShops();
                }
            } catch (Exception e) {
                Logger.w(e);
            }
            final List<Shop> result = shops;
            // Dismissing the loading view and updating the list both happen on the UI thread.
            runOnUiThread(() -> {
                loading.dismiss();
                if (result == null) {
                    new ToastUtils(aty).show(R.string.AE0005);
                } else {
                    refreshShopsData(result);
                }
            });
        }).start();
    }

    @Override
    protected boolean isShareButtonShow() {
        // This screen shows no share button.
        return false;
    }
}
