/*
 * Builds an area screen from the feature areas that the top screen stored as JSON. initData picks
 * the menu entries and the area to open. showArea then fetches the shops inside that area's
 * bounding box on a worker thread. Choosing an area from the title menu calls showArea again, and
 * mAreaRequestSeq lets only the newest request's reply reach the adapter. The text-tap method is
 * the only title bar listener method with a body, and it opens the menu when the menu is not
 * already showing.
 */
package com.raltavan.activity;

import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.fragment.TopFragment;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.SpecialEditionMenuWindow;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * エリア特集: the shops inside the chosen feature area (FEATURE_AREA_TWO_ID, else FEATURE_AREA_ONE_ID); tapping the
 * title opens the menu of the first-level area's sub-areas to switch.
 */
public class SpecialEditionActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.special_edition_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.lv_special_edition)
    private ListView mListView;

    private ShopDetailAdapter mAdapter;
    private SpecialEditionMenuWindow mMenuWindow;
    /**
     * Counts showArea calls. Each request remembers its number, and its reply is applied only if
     * no later request has started. It is both written and compared on the UI thread.
     */
    private int mAreaRequestSeq;

    @Override
    protected void setContent() {
        setContentView(R.layout.special_edition_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mAdapter = new ShopDetailAdapter(aty, new ArrayList<>());
        mListView.setAdapter(mAdapter);
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        String oneId = getIntent().getStringExtra("FEATURE_AREA_ONE_ID");
        String twoId = getIntent().getStringExtra("FEATURE_AREA_TWO_ID");
        // Screen name: with no GA_SCREEN_MIGRATE extra, one id "3" and two id "7", this sends
        // "/Area/3,7". Without a two id it sends "/Area/3".
        tracker((TextUtils.isEmpty(screen) ? "/Area/" : screen) + oneId + (twoId == null ? "" : "," + twoId));

        // エリア一覧 (トップ画面が保存したもの)
        List<FeatureAreaModel> all = null;
        String json = SharedPreferencesUtil.getFromFile(aty, TopFragment.FEATURE_AREA_ALL);
        if (!TextUtils.isEmpty(json)) {
            // Missing or empty stored JSON leaves all null, which gives an empty menu and no area
            // to show.
            all = new Gson().fromJson(json, new TypeToken<ArrayList<FeatureAreaModel>>() {
            }.getType());
        }
        List<FeatureAreaModel> menuAreas = new ArrayList<>();
        FeatureAreaModel selected = null;
        if (all != null) {
            for (FeatureAreaModel area : all) {
                String id = area.getFeatureAreaId();
                // The menu entries are the first-level area itself plus every area whose parent id
                // is that area's id.
                if (id != null && (id.equals(oneId) || oneId != null && oneId.equals(area.getFeatureParentAreaId()))) {
                    menuAreas.add(area);
                }
                // The area shown first is the one matching the two id when given, otherwise the
                // one id. If nothing matches, the list stays empty and no title is set.
                if (id != null && id.equals(twoId != null ? twoId : oneId)) {
                    selected = area;
                }
            }
        }
        mMenuWindow = new SpecialEditionMenuWindow(aty, mTitleView);
        mMenuWindow.setFeatureAreaModels(menuAreas);
        // Choosing a menu entry closes the menu and loads that area.
        mMenuWindow.setOnSpecialEditionAreaSelectListener(model -> {
            mMenuWindow.dismiss();
            showArea(model);
        });
        mTitleView.setListener(new TitleBarView.TitleBarListener() {
            @Override
            public void onClickBackButton() {
            }

            @Override
            public void onClickSaveButton() {
            }

            @Override
            public void onClickShareButton() {
            }

            @Override
            public void onClickTextViewButton() {
                if (!mMenuWindow.isShowing()) {
                    mMenuWindow.show(mTitleView);
                }
            }
        });
        if (selected != null) {
            showArea(selected);
        }
    }

    private void showArea(final FeatureAreaModel area) {
        mTitleView.setTitle(area.getFeatureAreaName());
        // Taken on the UI thread before the worker starts, so each later request gets a higher
        // number.
        final int seq = ++mAreaRequestSeq;
        new Thread(() -> {
            try {
                ShopByLocationRequest request = new ShopByLocationRequest();
                request.setToken(App.getInstance().getToken());
                // The request box runs from the southwest corner to the northeast corner, each
                // written as "lat,lng".
                request.setStart(area.getSouthwestLat() + "," + area.getSouthwestLng());
                request.setEnd(area.getNortheastLat() + "," + area.getNortheastLng());
                ShopByLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                // A null response or a null shop list becomes an empty list, which clears the
                // shops shown.
                final List<Shop> shops = response != null && response.getShops() != null ? response.getShops() : new ArrayList<>();
                runOnUiThread(() -> {
                    // A reply for an older area is dropped. Tapping area A (seq 1) and then B (seq
                    // 2) discards A's reply if it arrives last.
                    if (seq != mAreaRequestSeq) {
                        return;
                    }
                    mAdapter.setDataList(shops);
                    mAdapter.notifyDataSetChanged();
                });
            } catch (Exception e) {
                // Failures are logged and toasted. String.valueOf turns a null message into the
                // text "null".
                Logger.e(SpecialEditionActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
                runOnUiThread(() -> new ToastUtils(aty).show(R.string.AE0005));
            }
        }).start();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
