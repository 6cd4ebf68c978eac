/*
 * Shows a plain list of shop names found around the last stored location, or around fixed fallback
 * coordinates when none is stored, loaded on a worker thread. Tapping a row opens ShopInfoActivity
 * with the trip, day index and shop id. When that screen returns the add-spot result code, this
 * screen forwards the same code and data to its own caller and closes. mShops keeps the shops in
 * list order, so a tap position maps straight to a shop.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.Logger;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * スポット追加: lists the shops around the user (central Tokyo without a fix); a shop opens ShopInfoActivity in
 * trip mode, and the trip it returns with the new spot (result 7) is passed back.
 */
public class ItineraryAddEventActivity extends RaltavanBaseActivity {

    /**
     * Fallback centre that initData uses when RaltaVanLocationUtil has no stored location.
     */
    private static final double TOKYO_LAT = 35.690833, TOKYO_LNG = 139.700278;

    @BindView(id = R.id.add_event_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.lv_add_event)
    private ListView mListView;

    /**
     * Filled on the worker thread and read by the item click listener; row i shows the name of
     * mShops entry i because the names are built from it in the same order.
     */
    private final List<Shop> mShops = new ArrayList<>();

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_add_event_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.it_add_spot));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(aty, ShopInfoActivity.class);
            intent.putExtra("TRIP", getIntent().getSerializableExtra("TRIP"));
            // The day index defaults to 0 when the launching intent carries none.
            intent.putExtra("DAY_PLAN_POS", getIntent().getIntExtra("DAY_PLAN_POS", 0));
            intent.putExtra("shopId", mShops.get(position).getShopId());
            // onActivityResult ignores request code 1; only the result code decides what happens.
            startActivityForResult(intent, 1);
        });
        RaltaVanLocationModel location = RaltaVanLocationUtil.get(aty);
        // The stored latitude and longitude are strings and must parse as doubles.
        final double lat = location != null ? Double.parseDouble(location.getLatitude()) : TOKYO_LAT;
        final double lng = location != null ? Double.parseDouble(location.getLongitude()) : TOKYO_LNG;
        new Thread(() -> loadShops(lat, lng)).start();
    }

    /**
     * 周辺5kmの店舗を取得します (worker thread)
     */
    private void loadShops(double lat, double lng) {
        try {
            // The request sends the south-west and north-east corners of this range, each as a
            // "lat,lng" string, along with the centre point.
            RangeRectF range = GPSInfoProvider.getNearbyRange(lat, lng, 5);
            ShopByLocationRequest request = new ShopByLocationRequest();
            request.setToken(App.getInstance().getToken());
            request.setStart(range.getSouthwestLatitude() + "," + range.getSouthwestLongitude());
            request.setEnd(range.getNortheastLatitude() + "," + range.getNortheastLongitude());
            request.setCurrentLat(String.valueOf(lat));
            request.setCurrentLong(String.valueOf(lng));
            ShopByLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            final List<String> names = new ArrayList<>();
            // With no response or no shop list, names stays empty and the list still gets an empty
            // adapter.
            if (response != null && response.getShops() != null) {
                mShops.addAll(response.getShops());
                for (Shop shop : mShops) {
                    names.add(shop.getShopName());
                }
            }
            // The adapter is set on the UI thread because this method runs on a worker.
            runOnUiThread(() -> mListView.setAdapter(new ArrayAdapter<>(aty, android.R.layout.simple_list_item_1, names)));
        } catch (Exception e) {
            Logger.e(ItineraryAddEventActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
            runOnUiThread(() -> new ToastUtils(aty).show(R.string.AE0005));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-spot code closes this screen; a back press from the shop screen leaves the
        // user on the list.
        if (resultCode == ItineraryDayPlanEditActivity.KEY_REQUEST_CODE_ADD_SPOT) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
