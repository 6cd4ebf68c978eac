/*
 * Shows a product list on the map screen, filled by one background search each time loading is
 * re-armed with setLoadedData(false). onResume builds a SearchLogic condition from the map
 * keyword, the stored position and the user token, then starts the search on a new thread.
 * SearchLogic reports back through the IDataLaunch methods here. Each outcome is moved to the UI
 * thread, where it updates the adapter and stops the map's loading indicator.
 */
package com.raltavan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.api.model.Product;
import com.raltavan.app.App;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.logic.SearchLogic;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * The map tab's product list (shopping mode): the products found for the map's keyword, or without one
 * those around the map's position, loaded on the first resume after setLoadedData(false).
 */
public class RaltavanProductListFragment extends MapFragment implements IDataLaunch {

    /**
     * Rows asked for in the single page that is loaded; the request always starts at page "0".
     */
    private static final int PAGE_LEN = 20;

    @BindView(id = R.id.lv_map_products)
    private KJListView productListView;
    private ProductDetailAdapter adapter;
    /**
     * Starts false, so the first onResume loads; it stays true until a caller resets it with
     * setLoadedData(false).
     */
    private boolean loadedData = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.map_product_list_layout, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Both pull gestures are off, so the list shows only that one page and never pages
        // further.
        productListView.setPullLoadEnable(false);
        productListView.setPullRefreshEnable(false);
        // The adapter starts with an empty list; launchData replaces it wholesale rather than
        // appending.
        adapter = new ProductDetailAdapter(context, new ArrayList<>(), R.layout.feature_product_item_layout, null);
        productListView.setAdapter(adapter);
    }

    public void setLoadedData(boolean loadedData) {
        this.loadedData = loadedData;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the thread starts, so a second resume while the request is still
        // running does not start another search.
        if (loadedData) return;
        loadedData = true;
        if (onMapLoadingListener != null) onMapLoadingListener.onStart();
        new Thread(() -> {
            SearchLogic logic = new SearchLogic(this);
            RaltavanBaseLogic.Condition condition = logic.new Condition();
            condition.setSearchKey(MapDataApplication.getKey());
            // The position goes out as "lat,lng", for example "35.68,139.76".
            condition.setPositionInfo(MapDataApplication.MY_LOCATION_LAT + "," + MapDataApplication.MY_LOCATION_LNG);
            condition.setPageNo("0");
            condition.setPageLen(String.valueOf(PAGE_LEN));
            condition.setToken(App.getInstance().getToken());
            logic.searchProducts(condition, RaltavanBaseLogic.ACTION.SEARCH_COUPON_FIRST);
        }).start();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void launchData(ResponseInfo info) {
        List<Product> products = (List<Product>) info.getData();
        // The launch callbacks are not assumed to run on the main thread, so adapter and listener
        // work is posted to the UI thread.
        context.runOnUiThread(() -> {
            // A null result becomes an empty list, which clears rows left from an earlier load.
            adapter.setDataList(products == null ? new ArrayList<>() : products);
            if (onMapLoadingListener != null) onMapLoadingListener.onStop();
        });
    }

    @Override
    public void launchNoData() {
        // No data and an error are handled alike: the indicator stops and the list keeps whatever
        // it showed before.
        launchDataError(null);
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        context.runOnUiThread(() -> {
            if (onMapLoadingListener != null) onMapLoadingListener.onStop();
        });
    }
}
