/*
 * Shows a titled list of shops. initData sets the title and back button and adds a share button
 * wired to shareButtonClicked only when the subclass's isShareButtonShow returns true. It then
 * binds a ShopDetailAdapter to the shared shopsData list and calls loadData. Subclasses fetch
 * shops in loadData, pass them to refreshShopsData, and may call setShopsSubTitle to reveal the
 * subtitle line.
 */
package com.raltavan.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.Shop;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 店铺一览页的基类: a titled shop list with a subtitle and an optional share button; subclasses load the shops.
 */
public abstract class AbstractShopsActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.tbv_shop_list_title)
    private TitleBarView title;
    @BindView(id = R.id.tv_shop_list_sub_title)
    protected TextView shopsSubTitleView;
    @BindView(id = R.id.lv_shop_list)
    private ListView lvShops;

    protected ShopDetailAdapter shopDetailAdapter;
    /**
     * The adapter is built over this same list object, so refreshShopsData must change its
     * contents in place; assigning a new list here would leave the adapter showing the old rows.
     */
    private final List<Shop> shopsData = new ArrayList<>();

    @Override
    protected void setContent() {
        setContentView(R.layout.common_shops_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        title.setTitle(getString(R.string.around_shoplist));
        title.setBackButton();
        if (isShareButtonShow()) {
            title.setShareButton();
            title.setListener(new TitleBarView.TitleBarListener() {
                @Override
                public void onClickBackButton() {
                }

                @Override
                public void onClickSaveButton() {
                }

                @Override
                public void onClickShareButton() {
                    shareButtonClicked();
                }

                @Override
                public void onClickTextViewButton() {
                }
            });
        }
        shopDetailAdapter = new ShopDetailAdapter(aty, shopsData);
        lvShops.setAdapter(shopDetailAdapter);
        // loadData runs last, after the adapter exists, so a subclass may call refreshShopsData
        // from it without hitting a null adapter.
        loadData();
    }

    protected void setShopsSubTitle(String subTitle) {
        shopsSubTitleView.setText(subTitle);
        shopsSubTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears before copying, so rows from earlier loads never pile up. A null list would make
     * addAll throw. It notifies the list adapter, so call it on the main thread.
     */
    protected void refreshShopsData(List<Shop> shops) {
        shopsData.clear();
        shopsData.addAll(shops);
        shopDetailAdapter.notifyDataSetChanged();
    }

    public abstract void loadData();

    /**
     * Read only once in initData; a later change of the answer neither adds nor removes the
     * button.
     */
    protected abstract boolean isShareButtonShow();

    protected void shareButtonClicked() {
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
