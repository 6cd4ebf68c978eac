/*
 * Shows a paged list of newly opened shops under area, sort and filter popup menus that share one
 * anchor view below the menu bar. Each menu choice or pull gesture resets or advances the
 * inherited page counter and calls the inherited getShops. Results come back through
 * onShopDataChanged, which merges them into shopData, puts any recommendation block at the head of
 * the first page and decides whether load-more stays enabled. The base class pushes area and
 * category lists into the popups through a data-changed listener. Closing the activity when it is
 * the last one tracked relaunches the app's launch screen.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapNearbyModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopRecommendModel;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMapFilterListener;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.callback.OnMapSortSelectListener;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.views.AreaMenuPopupWindow;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.FilterMenuPopupWindow;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.SortMenuPopupWindow;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 显示新开店舗列表的Activity
 */
public class NewOpenShopListActivity extends LocationShopDataActivity {

    //Menu下方分隔条，同时作为popupWindow的锚点
    @BindView(id = R.id.view)
    private View menuAnchorView;

    //title bar
    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    //area menuItem
    @BindView(id = R.id.areaMenuItemView)
    private MenuItemView areaMenuItemView;

    //sort menuItem
    @BindView(id = R.id.sortMenuItemView)
    private MenuItemView sortMenuItemView;

    //Menu Title
    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;

    //列表展示
    @BindView(id = R.id.kjListView)
    private KJListView shopListView;

    /**
     * Overlays the list with a no-result or network-error message; the holdAndShow/showAndHold
     * calls swap between it and the list.
     */
    @BindView(id = R.id.emptyMessageView)
    private EmptyMessageView emptyMessageView;

    //Loading框
    private ProgressDialog loadingDialog;

    //Area 弹出popupWindow
    private AreaMenuPopupWindow areaMenuPopupWindow;

    //sort 弹出popupWindow
    private SortMenuPopupWindow sortMenuPopupWindow;

    //filter 弹出popupWindow
    private FilterMenuPopupWindow filterMenuPopupWindow;

    //店舗列表Adapter
    private ShopDetailAdapter shopDetailAdapter;

    //推荐（广告）数据
    private List<Object> recommendDatas;

    //当前查询区域
    private RangeRectF dataRectangleRectF;

    //来源特辑
    private Feature feature;

    /**
     * 点击Title Menu监听，显示相应对应PopupWindow
     */

    private OnItemClickListener onItemClickListener = (index, isOpen) -> {
        // Closing every popup first means only one menu is open at a time; a tap that closes a
        // menu passes isOpen false, so nothing reopens.
        dismissAllMenu();
        if (isOpen) showMenu(index);
    };

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each analytics entry is sent on its own thread as a path of the screen name plus its
        // params, e.g. screen "NewShop" with params ["a","b"] is tracked as "NewShop/a/b".
        ArrayList<GAModel> gaModels = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
        if (gaModels != null && !gaModels.isEmpty()) {
            for (GAModel gaModel : gaModels) {
                new Thread(() -> {
                    StringBuilder builder = new StringBuilder(gaModel.getScreenName());
                    List<String> strings = gaModel.getParams();
                    if (strings != null && !strings.isEmpty()) {
                        for (String string : strings) {
                            builder.append("/");
                            builder.append(string);
                        }
                    }
                    tracker(builder.toString());
                }).start();
            }
        }
        //feature来的情况，保存featureId
        feature = (Feature) getIntent().getSerializableExtra(Feature.class.getSimpleName());
        // Only set when the activity was opened from a feature, in which case a read log for its
        // id is saved in the background.
        if (feature != null) //保存feature访问记录
            new SaveFeatureReadLogThread(aty, String.valueOf(feature.getFeatureId()), App.getInstance().getToken()).start();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_special_shop_info_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        View shareButton = titleBarView.getShareButton();
        if(shareButton != null) {
            // Sharing is offered only while the network is reachable, rechecked every time the
            // activity returns to the foreground.
            shareButton.setVisibility(NetworkUtils.isNetworkAvailable(this)? View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Registers the popup data listener with the base class so area and category lists reach
        // the menus.
        setOnMapMenuItemDataChangedListener(onMapMenuItemDataChangedListener);
        // The dialog is created once and reused by showLoading and dismissLoading.
        if (loadingDialog == null)
            loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
    }

    @Override
    protected void initData() {
        super.initData();

        // TitleBar
        titleBarView.setTitle(getResources().getString(R.string.top_new_shop));//标题显示
        titleBarView.setBackButton();
        titleBarView.setShareButton();
        titleBarView.setListener(titleBarListener);

        //地区Menu
        areaMenuPopupWindow = new AreaMenuPopupWindow(this, menuAnchorView, onMapAreaSelectListener);
        areaMenuPopupWindow.setOnDismissListener(onDismissListener);

        //排序Menu,
        sortMenuPopupWindow = new SortMenuPopupWindow(this, menuAnchorView, onMapSortSelectListener);
        // Reservation sorting is turned off for this list.
        sortMenuPopupWindow.setEnableReservation(false);
        sortMenuPopupWindow.setOnDismissListener(onDismissListener);

        //筛选Menu
        filterMenuPopupWindow = new FilterMenuPopupWindow(this, menuAnchorView);
        filterMenuPopupWindow.setOnMapFilterListener(onMapFilterListener);
        filterMenuPopupWindow.setOnDismissListener(onDismissListener);

        //三个Menu 单击事件监听
        menuTitleView.setOnItemClickListener(onItemClickListener);

        //上拉刷新Lisener
        shopListView.setPullLoadEnable(true);
        shopListView.setPullRefreshEnable(true);
        shopListView.setKJListViewListener(new KJListView.KJListViewListener() {

            @Override
            public void onRefresh() {
                //pull down to refresh
                resetPageParams();//重置页码
                // The post-increment requests the current page and leaves the counter on the next
                // page, so the following load-more continues from there.
                getShops(pageNo++, pageLen);//下拉刷新，每次从第一页开始读取
            }

            @Override
            public void onLoadMore() {
                getShops(pageNo++, pageLen);//上拉加载更多
            }
        });

        // Starts empty; rows are supplied later through setDataList in onShopDataChanged.
        shopDetailAdapter = new ShopDetailAdapter(this, null);
        shopListView.setAdapter(shopDetailAdapter);
    }

    @Override
    protected void onRectangleChanged(RangeRectF cameraRectangle) {
        // A null rectangle is passed for the nearby choice and also goes through here.
        showLoading();
        resetPageParams();
        //重置，重新获取数据
        getShops(cameraRectangle, true, pageNo++, pageLen);
    }

    @Override
    protected void onShopDataChanged(boolean hasMapChanged, List<Shop> shops, boolean needAddMore) {
        // hasMapChanged true is the result-arrived path; false is treated as a failed load and
        // shows the network-error view with a retry.
        if (hasMapChanged) {
            if (!needAddMore && needReset) {
                //重置加载数据
                emptyMessageView.showAndHold(shopListView);
                emptyMessageView.setType(EmptyMessageView.Type.NoSearchResult);

                //加载完成隐藏Loading框
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        } else {
            if (needReset) {
                //重置加载数据
                emptyMessageView.showAndHold(shopListView, menuTitleView);
                emptyMessageView.setType(EmptyMessageView.Type.NetworkError);
                emptyMessageView.setOnClickListener(v -> {
                    // Retry only reloads when the network is back, using the last area rectangle,
                    // which may still be null.
                    if (NetworkUtils.isNetworkAvailable(NewOpenShopListActivity.this))
                        onRectangleChanged(dataRectangleRectF);
                });
                //加载完成隐藏Loading框
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        }

        // A null list and an empty list are handled the same.
        boolean isEmpty = shops == null || shops.size() <= 0;
        if (hasMapChanged) {
            if (shopData == null) shopData = new ArrayList();
            // needReset marks the first response after a reset; it wipes old rows once and is
            // cleared so later pages append.
            if (needReset) {
                shopData.clear();
                needReset = false;
            }
            if (!isEmpty) {
                // Shows the list again since results exist, undoing the empty view shown above
                // during a reset.
                emptyMessageView.holdAndShow(shopListView, menuTitleView);
                // Recommendations are only prepended while the page counter is at most 1, so later
                // pages do not repeat them.
                if (pageNo <= 1 && recommendDatas != null && recommendDatas.size() > 0)
                    shopData.addAll(recommendDatas);
                shopData.addAll(shops);
                shopDetailAdapter.setDataList(shopData);
                //广告类型，查询店铺的时候需要
                shopDetailAdapter.setAreaFlag(LocationShopDataActivity.AREA_FLAG);
                shopDetailAdapter.setCategoryFlag(LocationShopDataActivity.CATEGORY_FLAG);
                shopDetailAdapter.notifyDataSetChanged();
                shopListView.stopRefreshData();
                shopListView.stopLoadMore();
                shopListView.setPullRefreshEnable(true);
                // Only a result of exactly pageLen (20) shops keeps load-more enabled. Any shorter
                // page is treated as the last one.
                shopListView.setPullLoadEnable(shops.size() == pageLen);
            } else {
                shopListView.stopRefreshData();
                shopListView.stopLoadMore();
                // An empty page ends load-more but leaves the existing rows in place.
                shopListView.setPullLoadEnable(false);
            }
        } else {
            shopListView.stopRefreshData();
            shopListView.stopLoadMore();
            // Undoes the post-increment made before the failed request, floored at 0: a failed
            // request for page 2 leaves the counter at 3, which becomes 2 so the next load-more
            // asks for page 2 again.
            pageNo = pageNo > 0 ? pageNo - 1 : 0;
        }

        //加载完成隐藏Loading框
        dismissLoading();
    }

    @Override
    protected void onRecommendDataChanged(List<ShopRecommendModel> shopRecommendModels) {
        if (recommendDatas == null)
            recommendDatas = new ArrayList<>();
        recommendDatas.clear();
        if (shopRecommendModels != null && shopRecommendModels.size() > 0)
            recommendDatas.add(shopRecommendModels);
    }

    @Override
    protected void onDestroy() {
        // When this is the only activity the manager tracks, the launch intent is started with
        // CLEAR_TOP so leaving this screen returns to the app's start rather than closing the
        // task.
        if (KJActivityManager.create().getCount() == 1) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onDestroy();
    }

    @SuppressLint("InlinedApi")
    private void showMenu(int index) {
        // Highlights the anchor bar while a menu is open; indices other than 0 to 2 only change
        // the highlight.
        menuAnchorView.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);
        switch (index) {
            case 0:
                areaMenuPopupWindow.show(menuAnchorView);
                break;
            case 1:
                sortMenuPopupWindow.show(menuAnchorView);
                break;
            case 2:
                filterMenuPopupWindow.show(menuAnchorView);
                break;
        }
    }

    /**
     * Every popup's dismiss listener calls back into this method, so the isShowing checks keep
     * already-closed popups from being dismissed again.
     */
    private void dismissAllMenu() {
        menuAnchorView.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);
        if (areaMenuPopupWindow.isShowing()) areaMenuPopupWindow.dismiss();
        if (sortMenuPopupWindow.isShowing()) sortMenuPopupWindow.dismiss();
        if (filterMenuPopupWindow.isShowing()) filterMenuPopupWindow.dismiss();
        menuTitleView.setAllUnSelect();
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private PopupWindow.OnDismissListener onDismissListener =
            () -> dismissAllMenu();

    /**
     * 地域Menu弹出，地域Item选中
     */

    private OnMapAreaSelectListener onMapAreaSelectListener =
            new OnMapAreaSelectListener() {

                @Override
                public void onMainAreaChanged(BaseMapAreaTypeModel data) {
                    // A null area turns the advertisement flag off; any other area turns it on.
                    if (data == null) {
                        NEED_GET_ADVERTISEMENT = false;
                    } else {
                        //打开广告显示标记
                        NEED_GET_ADVERTISEMENT = true;
                        // A concrete area uses its own id; a popular area maps to "0" only for the
                        // all-popular entry and to null otherwise. Other model types leave
                        // MAIN_AREA_ID as it was.
                        if (data instanceof MapAreaModel) {
                            MAIN_AREA_ID = data != null ? data.getId() : null;
                        } else if (data instanceof MapPopularAreaModel) {
                            MAIN_AREA_ID = "popularByAll".equals(data.getId()) ? "0" : null;
                        }
                    }
                }

                @Override
                public void onSwitchArea(BaseMapAreaTypeModel mapHeader, BaseMapAreaTypeModel secondModel, boolean needBar) {
                    resetPageParams();

                    LocationShopDataActivity.setAREA_RECORD_MODEL(mapHeader);
                    // With a second-level pick shown as a bar, the label is that name plus the
                    // "all" suffix; otherwise the top-level name.
                    areaMenuItemView.setName((needBar && secondModel != null) ?
                            secondModel.getName() + getResources().getString(R.string.map_menu_all) :
                            mapHeader.getName());
                    dismissAllMenu();
                    //根据定位获取当前位置的
                    try {
                        // Nearby searches by GPS distance around the current location and only
                        // within Japan; outside it the list shows no results and no request is
                        // made.
                        if (mapHeader instanceof MapNearbyModel) {
                            distance = mapHeader.getGpsDistance();
                            if (!GoogleMapUtil.inJapan(RaltaVanLocationUtil.get(NewOpenShopListActivity.this))) {
                                //非日本地区，取消地图查询
                                emptyMessageView.showAndHold(shopListView);
                                emptyMessageView.setType(EmptyMessageView.Type.NoSearchResult);
                                Toast.makeText(NewOpenShopListActivity.this, getResources().getString(R.string.map_not_in_japan), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            onRectangleChanged(null);
                        } else {
                            distance = null;
                            //查询注入一个区域RangeRectF指定查询
                            dataRectangleRectF = new RangeRectF(
                                    mapHeader.getSouthwestLng()
                                    , mapHeader.getNortheastLat()
                                    , mapHeader.getNortheastLng()
                                    , mapHeader.getSouthwestLat());
                            onRectangleChanged(dataRectangleRectF);
                        }
                    } catch (Exception e) {
                        Toast.makeText(NewOpenShopListActivity.this, getResources().getString(R.string.map_not_in_japan), Toast.LENGTH_SHORT).show();
                    }

                }

            };

    /**
     * 排序Menu弹出，排序Item选中
     */
    private OnMapSortSelectListener onMapSortSelectListener =
            new OnMapSortSelectListener() {
                @Override
                public void onMainSortChanged(MenuItemModel data) {
                    //打开广告显示标记
                    NEED_GET_ADVERTISEMENT = true;
                }

                @Override
                public void onSelected(MapCategoriesModel headerCategorie,
                                       MapCategoriesModel subCategorie,
                                       boolean needBar) {
                    // Same labelling rule as the area menu: the sub-category name plus the "all"
                    // suffix when a bar is shown, otherwise the top category name.
                    sortMenuItemView.setName(
                            (needBar && subCategorie != null) ?
                                    subCategorie.getName() + getResources().getString(R.string.map_menu_all) :
                                    headerCategorie.getName()
                    );
                    dismissAllMenu();
                    showLoading();
                    resetPageParams();
                    // A new sort restarts paging from a reset counter and shows the loading dialog
                    // until onShopDataChanged dismisses it.
                    getShops(pageNo++, pageLen);
                }
            };

    /**
     * 筛选Menu弹出，筛选Item选中
     */

    private OnMapFilterListener onMapFilterListener = new OnMapFilterListener() {
        @Override
        public void onSelected(List<MenuItemModel> data) {
            // The chosen filters are stored on the base class before reloading, so the request
            // picks them up.
            LocationShopDataActivity.setFILTER_RECORD_MODELS(data);
            showLoading();
            resetPageParams();
            getShops(pageNo++, pageLen);
        }

        @Override
        public void onReset() {
            // Resetting filters does not reload the list here; a reload follows only from a later
            // selection.
            resetFilters();
        }
    };

    /*
        popupWindow数据刷新
    */

    private OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener = new OnMapMenuItemDataChangedListener() {
        @Override
        public void onAreaChanged(List<MapPopularAreaModel> popularAreaModels, List<MapAreaModel> areaModels) {
            // Skips the update if the popup has not been built yet; otherwise clears it and adds
            // popular areas before regular areas, which sets their order.
            if (areaMenuPopupWindow != null) {
                areaMenuPopupWindow.clear();
                areaMenuPopupWindow.addPoplarAreas(popularAreaModels);
                areaMenuPopupWindow.addAreas(areaModels);
            }
        }

        @Override
        public void onCategorieChanged(List<MapCategoriesModel> mapCategoriesModels) {
            // Same guard as for the area popup.
            if (sortMenuPopupWindow != null)
                sortMenuPopupWindow.setData(mapCategoriesModels);
        }
    };

    /**
     * Title点击事件
     */
    private TitleBarView.TitleBarListener titleBarListener = new TitleBarView.TitleBarListener() {
        @Override
        public void onClickTextViewButton() {
        }

        @Override
        public void onClickBackButton() {
        }

        @Override
        public void onClickSaveButton() {
        }

        @Override
        public void onClickShareButton() {
            //内容统一调用工具类
            MyNaviOnekeyShare oks = new MyNaviOnekeyShare();
            oks.setmShareMailTitle(ShareTextUtils.getFeatureMailTitle(aty));
            oks.setmShareMailText(ShareTextUtils.getFeatureMailContent(aty, null));
            oks.setmShareSnsTitle(ShareTextUtils.getFeatureSnsTitle(aty));
            oks.setmShareSnsText(ShareTextUtils.getFeatureSnsContent(aty, null));
            //设置分享内容
            oks.showShare(NewOpenShopListActivity.this);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }
}
