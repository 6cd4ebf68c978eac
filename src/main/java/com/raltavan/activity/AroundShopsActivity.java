/*
 * Lists the shops handed over in the launching Intent under PARAM_SHOP_LIST, using the base shops
 * screen with sharing turned off. loadData shows the list under the around-shoplist subtitle only
 * when the list is present and non-empty.
 */
package com.raltavan.activity;

import android.view.View;

import com.raltavan.R;
import com.raltavan.api.model.Shop;

import java.util.List;

/**
 * 周辺のお店一覧
 * 
 */
public class AroundShopsActivity extends AbstractShopsActivity {

    public static final String PARAM_SHOP_LIST = "shoplist";

    @Override
    public void loadData() {
        shopsSubTitleView.setVisibility(View.GONE);
        String tempSubTitle = getResources().getString(R.string.around_shoplist);
        
        // Any failure while reading or casting the extra is swallowed, leaving the list unfilled.
        try {
            List<Shop> shopList = (List<Shop>) getIntent().getSerializableExtra(PARAM_SHOP_LIST);
            if (shopList != null && shopList.size() != 0) {
                refreshShopList(shopList, tempSubTitle);
            }
        } catch (Exception e) {
        }
    }

    private void refreshShopList(List<Shop> shopModels, String title) {
        this.setShopsSubTitle(title);
        this.refreshShopsData(shopModels);
        // Set after the adapter's data so the tag applies to rows built from this list.
        shopDetailAdapter.setGaWhereFromTag(5);
    }

    @Override
    protected void shareButtonClicked() {
    }

    @Override
    protected boolean isShareButtonShow() {
        return false;
    }
}
