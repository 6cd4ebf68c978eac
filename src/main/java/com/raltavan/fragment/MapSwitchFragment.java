/*
 * Hosts a map, a shop list and, in product mode, a product list as child fragments in one
 * container and shows one at a time, with a menu bar of four popups (area, sort, rank, filter)
 * above them. Menu choices write static state on MapDataApplication and MapFragment and then ask
 * the visible child to refresh. switchChildFragment has to run before onActivityCreated, because
 * it sets the index, reload flag, product flag and special-area bounds that onActivityCreated uses
 * to rebuild the children and pick the visible one. On a reload, onResume starts location and
 * posts a delayed fallback, and the location callbacks (initShowMap, moveMapShowArea) pass
 * coordinates and zoom on to the visible child.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapNearbyModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnBottomBarVisibilityListener;
import com.raltavan.callback.OnCustomValueSetListener;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMapFilterListener;
import com.raltavan.callback.OnMapLoadingListener;
import com.raltavan.callback.OnMapMenuItemDataChangedListener;
import com.raltavan.callback.OnMapSortSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.OnMenuRankSelectListener;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.DeviceUtils;
import com.raltavan.utils.GATreatUtils;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.ShopType;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.AreaMenuPopupWindow;
import com.raltavan.views.FilterMenuPopupWindow;
import com.raltavan.views.MapSwitchButton;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.RankMenuPopupWindow;
import com.raltavan.views.SortMenuPopupWindow;

import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.callback.OnListScrollListener;
import org.kymjs.aframe.ui.BindView;

/**
 * The lint check is silenced because the only constructor shown takes listener arguments.
 */
@SuppressLint("ValidFragment")
public class MapSwitchFragment extends LocationFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * The three values stored in childFragmentIndex; switchChild, the title, the menu bar and the
     * search bar all branch on them.
     */
    public static final int SWITCH_MAP_FRAGMENT = 0;
    public static final int SWITCH_SHOP_FRAGMENT = 1;
    public static final int SWITCH_PRODUCT_LIST = 2;

    @BindView(id = R.id.titleTextView)
    private TextView titleTextView;
    @BindView(id = R.id.radioGroup)
    private RadioGroup radioGroup;
    /**
     * Divider bar that anchors the area, sort and rank popups; showMenu and dismissAllMenu swap
     * its background between the selected and divider colours.
     */
    @BindView(id = R.id.view)
    private View view;

    @BindView(id = R.id.mapTopSearchLayout)
    private RelativeLayout mapTopSearchLayout;
    @BindView(click = true, id = R.id.backImageView)
    private ImageView backImageView;
    @BindView(click = true, id = R.id.clearSearchContentView)
    private ImageView clearSearchContentView;
    @BindView(id = R.id.searchLayout)
    private FrameLayout searchLayout;
    /**
     * Not bound by annotation; inflaterView looks it up and attaches the search and touch
     * listeners.
     */
    private EditText searchContentView;
    @BindView(click = true, id = R.id.mapSwitchButton)
    private MapSwitchButton mapSwitchButton;
    @BindView(click = true, id = R.id.locationButton)
    private ImageView locationButton;
    @BindView(click = true, id = R.id.refreshButton)
    private ImageView refreshButton;
    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;
    @BindView(id = R.id.menuItemView1)
    private MenuItemView menuItemView1;
    @BindView(id = R.id.menuItemView2)
    private MenuItemView menuItemView2;
    @BindView(id = R.id.rankMenuView)
    private MenuItemView rankMenuView;
    @BindView(id = R.id.filterMenuView)
    private MenuItemView filterMenuView;
    @BindView(id = R.id.shopOrCommodityLayout)
    private LinearLayout shopOrCommodityLayout;
    @BindView(id = R.id.shopRadioButton)
    private RadioButton shopRadioButton;
    @BindView(id = R.id.commodityRadioButton)
    private RadioButton commodityRadioButton;

    /**
     * Created in initWidget as a non-cancelable dialog and shared by all children through
     * onMapLoadingListener.
     */
    private ProgressDialog waitDialog;
    private AreaMenuPopupWindow areaMenuPopupWindow;// 商圈弹出选择菜单
    private SortMenuPopupWindow sortMenuPopupWindow;// 排序弹出选择菜单
    private RankMenuPopupWindow rankMenuPopupWindow;// 排名弹出选择菜单
    private FilterMenuPopupWindow filterMenuPopupWindow;// 筛选弹出选择菜单
    /**
     * Set in onAttach; methods that reach resources check it for null so they do nothing before
     * attach.
     */
    private Activity context;

    private RaltavanProductListFragment raltavanProductListFragment;
    private MapFragment mapFragment;
    private MapShopListFragment shopFragment;
    /**
     * The child made visible by switchChild; it stays null if the index is outside 0 to 2 or the
     * chosen child does not exist yet.
     */
    private MapFragment showFragment;
    private ShopType shopType;
    /**
     * The defaults make a new instance rebuild its children on first creation, showing the map
     * with no product list.
     */
    private int childFragmentIndex = 0;
    private boolean isReloadData = true;
    private boolean isShowProduct = false;
    private OnFrameCreatedListener onFrameCreatedListener;
    private OnListScrollListener onListScrollListener;//向上向下滚动的监听
    /**
     * Non-null only on a special-area page: it shows the back button, is preset in the area menu
     * and, together with initSwitchSort, stops the first sort choice from refreshing.
     */
    private MapPopularAreaModel level2AreaForSpecialEditionModel;
    private MapPopularAreaModel level3AreaForSpecialEditionModel;

    public void setOnFrameCreatedListener(OnFrameCreatedListener onFrameCreatedListener) {
        this.onFrameCreatedListener = onFrameCreatedListener;
    }

    /**
     * The index comes from menuTitleView (0 area, 1 sort, 2 rank, 3 filter); every popup is closed
     * first so at most one stays open.
     */
    private OnItemClickListener onItemClickListener = (index, isShow) -> {
        DeviceUtils.packupKeyboard(getActivity());

        dismissAllMenu();
        if (isShow) {
            showMenu(index);
        }
    };

    private OnMapLoadingListener onMapLoadingListener;
    private OnBottomBarVisibilityListener onBottomBarVisibilityListener;

    {
        // One listener instance is handed to each child so that any of them can show or hide the
        // shared wait dialog.
        onMapLoadingListener = new OnMapLoadingListener() {
            @Override
            public void onStop() {
                dismissLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }
        };
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {// 在一定时间内无法定位到GOOGLE地图，采用日本坐标
                // The Japan fallback runs only if the inherited location flag has not changed and
                // a list index (1 or 2) is current.
                if (!isGoogleLocationisChanged && childFragmentIndex != SWITCH_MAP_FRAGMENT) {// 避免定位之后跳转到日本
                    initMoveJapanCoordinate();
                }
            }

        }
    };

    /**
     * Creates the fragment with the list scroll and bottom bar listeners.
     *
     * @param onListScrollListener          the list scroll listener
     * @param onBottomBarVisibilityListener the bottom bar visibility listener
     */
    public MapSwitchFragment(OnListScrollListener onListScrollListener, OnBottomBarVisibilityListener onBottomBarVisibilityListener) {
        // The list scroll listener is passed on to the shop list child, and the bottom bar
        // listener is shown when the switch button returns to the map.
        this.onListScrollListener = onListScrollListener;
        this.onBottomBarVisibilityListener = onBottomBarVisibilityListener;
    }

    /**
     * 切换Fragment.
     *
     * @param index                    index
     * @param isReloadData             isReloadData
     * @param isShowProduct            isShowProduct
     * @param shopType                 shopType
     * @param firstAreaForSpecialModel firstAreaForSpecialModel
     * @param areaForSpecialModel      areaForSpecialModel
     */
    public void switchChildFragment(int index, boolean isReloadData, boolean isShowProduct, ShopType shopType, FeatureAreaModel firstAreaForSpecialModel, FeatureAreaModel areaForSpecialModel) {
        // Reset to true on every switch; the special-area branch below turns it back off.
        setNeedInitMove(true);
        this.shopType = shopType;
        // Only a reload clears the stored records, stamps a new data-change time, stores the
        // product flag and resets the menu labels; resetTopMenuStatus does nothing until context
        // is attached.
        if (isReloadData) {
            // 重置切换记录
            MapDataApplication.resetRecords();
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            MapDataApplication.setShowProduct(isShowProduct);
            resetTopMenuStatus();
        }
        this.childFragmentIndex = index;
        this.isReloadData = isReloadData;
        this.isShowProduct = isShowProduct;
        // Cleared on every call so that a previous special-area page does not carry into a plain
        // one.
        level2AreaForSpecialEditionModel = null;
        level3AreaForSpecialEditionModel = null;
        // The feature area's id, name and north-east/south-west bounds are copied into
        // popular-area models, the type the area popup accepts in switchChild.
        if (firstAreaForSpecialModel != null) {// 特设页
            setNeedInitMove(false);
            level2AreaForSpecialEditionModel = new MapPopularAreaModel();
            level2AreaForSpecialEditionModel.setId(firstAreaForSpecialModel.getFeatureAreaId());
            level2AreaForSpecialEditionModel.setName(firstAreaForSpecialModel.getFeatureAreaName());
            level2AreaForSpecialEditionModel.setNortheastLat(firstAreaForSpecialModel.getNortheastLat());
            level2AreaForSpecialEditionModel.setNortheastLng(firstAreaForSpecialModel.getNortheastLng());
            level2AreaForSpecialEditionModel.setSouthwestLat(firstAreaForSpecialModel.getSouthwestLat());
            level2AreaForSpecialEditionModel.setSouthwestLng(firstAreaForSpecialModel.getSouthwestLng());
            if (areaForSpecialModel != null) {
                level3AreaForSpecialEditionModel = new MapPopularAreaModel();
                level3AreaForSpecialEditionModel.setId(areaForSpecialModel.getFeatureAreaId());
                level3AreaForSpecialEditionModel.setName(areaForSpecialModel.getFeatureAreaName());
                level3AreaForSpecialEditionModel.setNortheastLat(areaForSpecialModel.getNortheastLat());
                level3AreaForSpecialEditionModel.setNortheastLng(areaForSpecialModel.getNortheastLng());
                level3AreaForSpecialEditionModel.setSouthwestLat(areaForSpecialModel.getSouthwestLat());
                level3AreaForSpecialEditionModel.setSouthwestLng(areaForSpecialModel.getSouthwestLng());
            }
            // Makes the sort listener skip refreshShopsData until refreshShopData or refreshData
            // clears the flag.
            initSwitchSort = true;
        }
        MapDataApplication.setSELECT_TYPE(shopType);
        // The map index uses the map location type, and both list indexes use the list type.
        setLocationType(childFragmentIndex == SWITCH_MAP_FRAGMENT ? LOCATION_TYPE_MAP : LOCATION_TYPE_LIST);
    }

    /**
     * Sets the product status.
     */
    private void setProductStatus() {
        // In product mode the shop/commodity toggle is hidden only on the map, and the menu bar is
        // hidden only on the product list.
        shopOrCommodityLayout.setVisibility(childFragmentIndex == SWITCH_MAP_FRAGMENT ? View.GONE : View.VISIBLE);
        setTitleName();
        menuTitleView.setVisibility(childFragmentIndex == SWITCH_PRODUCT_LIST ? View.GONE : View.VISIBLE);
        if (childFragmentIndex == SWITCH_MAP_FRAGMENT) {
            mapSwitchButton.switch2Map();
        } else {
            mapSwitchButton.switch2List();
        }
    }

    /**
     * Index 0 gets the map title, and indexes 1 and 2 share the shop title.
     */
    private void setTitleName() {
        if (context != null) {
            String namestring = context.getResources().getString(childFragmentIndex == SWITCH_MAP_FRAGMENT ? R.string.map_title_name_map : R.string.map_title_shop);
            if (titleTextView != null) titleTextView.setText(namestring);
        }
    }

    /**
     * @return current frame status, SWITCH_MAP_FRAGMENT or SWITCH_SHOP_FRAGMENT or SWITCH_PRODUCT_LIST
     */
    public int getChildFragmentIndex() {
        return childFragmentIndex;
    }

    /**
     * reset top menu status.
     */
    private void resetTopMenuStatus() {
        // Before attach there are no resources, so labels and enabled states stay as they are.
        if (context == null) return;
        menuItemView1.setName(context.getResources().getString(R.string.map_menu_all_area));
        menuItemView2.setName(context.getResources().getString(R.string.map_menu_sort));
        rankMenuView.setName(context.getResources().getString(R.string.map_menu_rank_title));
        // 初期化，设置各项可用
        rankMenuView.setEnable(true);
        filterMenuView.setEnable(true);
        mapSwitchButton.setEnabled(true);
        if (areaMenuPopupWindow != null) areaMenuPopupWindow.resetSelect();
        if (rankMenuPopupWindow != null) rankMenuPopupWindow.resetSelect();
        if (filterMenuPopupWindow != null) filterMenuPopupWindow.resetSelect();
    }

    /**
     * Sets the current fragment view with transferred data status.
     */
    private void setAboutFragmentStatus() {
        // The search bar appears only on the map; then the product or plain layout is chosen from
        // isShowProduct.
        mapTopSearchLayout.setVisibility(childFragmentIndex == SWITCH_MAP_FRAGMENT ? View.VISIBLE : View.GONE);
        if (!isShowProduct) {
            setMapStatus();
        } else {
            setProductStatus();
        }
    }

    /**
     * In plain mode the menu bar is always visible and the toggle always hidden, whatever the
     * index.
     */
    private void setMapStatus() {
        setTitleName();
        menuTitleView.setVisibility(View.VISIBLE);
        shopOrCommodityLayout.setVisibility(View.GONE);
        if (childFragmentIndex == SWITCH_MAP_FRAGMENT) {
            mapSwitchButton.switch2Map();
        } else {
            mapSwitchButton.switch2List();
        }
    }

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflated with a null parent; the base class is expected to attach the returned view.
        View view = inflater.inflate(R.layout.map_switch_layout, null);
        titleTextView = (TextView) view.findViewById(R.id.titleTextView);
        searchLayout = (FrameLayout) view.findViewById(R.id.searchLayout);
        searchContentView = (EditText) view.findViewById(R.id.searchContentView);
        searchContentView.setOnEditorActionListener((v, actionId, event) -> {
            // Only events that are not null and are ACTION_DOWN act, so a search action delivered
            // with a null event returns false and does nothing.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    DeviceUtils.packupKeyboard(getActivity());
                    // The search is skipped on the shop list index and with an empty box; on the
                    // map and product list indexes the text goes to mapFragment.
                    if (!(childFragmentIndex == SWITCH_SHOP_FRAGMENT) && !TextUtils.isEmpty(searchContentView.getText())) {
                        showLoading();
                        if (mapFragment != null) {
                            // Sets nearby mode with ads cleared and not fetched, and stamps a new
                            // data-change time before mapFragment.searchAddress runs.
                            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
                            MapDataApplication.NEED_GET_ADVERTISEMENT = false;
                            MapDataApplication.CLEAR_ADVERTISEMENT = true;
                            MapDataApplication.AREA_NEARBY = true;
                            mapFragment.searchAddress(searchContentView.getText().toString());
                            HashMap<Integer, String> params = new HashMap<>();
                            params.put(1, searchContentView.getText().toString());
                        }
                        // Returning true consumes the key; every other path returns false so the
                        // platform handles it.
                        return true;
                    }
                }
            }
            return false;
        });
        // Touching the box closes the map's shop popup; returning false lets the EditText still
        // take focus and place the cursor.
        searchContentView.setOnTouchListener((view1, motionEvent) -> {
                    mapFragment.closeShopPopWindow();
                    return false;
                }
        );
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back button shows only when switchChildFragment received a special area.
        backImageView.setVisibility(level2AreaForSpecialEditionModel == null ? View.GONE : View.VISIBLE);
        // A reload removes the previous children and adds new ones to id_content in one
        // transaction: the product list only in product mode, then the shop list, then the map
        // from MapFragmentFactory with the menu-data listener so its area and category lists reach
        // the popups.
        if (isReloadData) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (isShowProduct) {
                if (raltavanProductListFragment != null) transaction.remove(raltavanProductListFragment);
                transaction.add(R.id.id_content, raltavanProductListFragment = new RaltavanProductListFragment());
                raltavanProductListFragment.setOnMapLoadingListener(onMapLoadingListener);
            }
            if (shopFragment != null) transaction.remove(shopFragment);
            transaction.add(R.id.id_content, shopFragment = new MapShopListFragment());
            shopFragment.setOnMapMenuItemDataChangedListener(onMapMenuItemDataChangedListener);
            shopFragment.setOnMapLoadingListener(onMapLoadingListener);
            shopFragment.setOnListScrollListener(onListScrollListener);
            if (mapFragment != null) transaction.remove(mapFragment);
            transaction.add(R.id.id_content, mapFragment = MapFragmentFactory.getInstance(context, true, onMapMenuItemDataChangedListener));
            mapFragment.setOnMapLoadingListener(onMapLoadingListener);
            transaction.commit();
            // After the popups are reset, resetMenus preselects the sort by the stored shop type.
            resetMenus();
        }
        setAboutFragmentStatus();
        // Runs after the transaction is committed, so the children it hides and shows are the
        // newly added ones.
        switchChild();
        // The location model is read off the main thread. Until the thread finishes,
        // raltaVanLocationModel keeps its previous value, and that is what the not-in-Japan checks
        // see.
        new Thread(() -> {
            if (context != null) raltaVanLocationModel = RaltaVanLocationUtil.get(context);
        }).start();
        // Listeners are notified last, once the children and visibility are in place.
        if (onFrameCreatedListener != null) onFrameCreatedListener.onCreated();
    }

    /**
     * Children report area and category lists here; the area popup is cleared before the popular
     * areas and then the regular areas are added, so repeated reports do not pile up.
     */
    private OnMapMenuItemDataChangedListener onMapMenuItemDataChangedListener = new OnMapMenuItemDataChangedListener() {
        @Override
        public void onAreaChanged(List<MapPopularAreaModel> mapPopularAreaModels,
                                  List<MapAreaModel> mapAreaModels) {
            if (areaMenuPopupWindow != null) {
                areaMenuPopupWindow.clear();
                areaMenuPopupWindow.addPoplarAreas(mapPopularAreaModels);
                areaMenuPopupWindow.addAreas(mapAreaModels);
            }
        }

        @Override
        public void onCategorieChanged(
                List<MapCategoriesModel> mapCategoriesModels) {
            if (sortMenuPopupWindow != null) sortMenuPopupWindow.setData(mapCategoriesModels);
        }
    };


    /**
     * Refreshes only the map or shop list child that matches the index; on the product list index
     * nothing happens. refreshShopData instead refreshes showFragment and pushes location and zoom
     * first.
     */
    private void refreshShopsData() {
        Log.d(MapSwitchFragment.class.getSimpleName(), "refreshShopsData()");
        if (childFragmentIndex == SWITCH_MAP_FRAGMENT && mapFragment != null) {
            mapFragment.refresh();
        } else if (childFragmentIndex == SWITCH_SHOP_FRAGMENT && shopFragment != null) {
            shopFragment.refresh();
        }
    }

    /**
     * Map area select.
     */
    private OnMapAreaSelectListener onMapAreaSelectListener = new OnMapAreaSelectListener() {

        @Override
        public void onMainAreaChanged(BaseMapAreaTypeModel mapAreaTypeModel) {
            // A null selection means nearby: ads are cleared and not fetched. A MapAreaModel
            // stores its id as MAIN_AREA_ID, a popular area clears it, and any other subtype
            // leaves it as it was.
            if (mapAreaTypeModel == null) {
                MapDataApplication.AREA_NEARBY = true;
                MapDataApplication.NEED_GET_ADVERTISEMENT = false;
                MapDataApplication.CLEAR_ADVERTISEMENT = true;
            } else {
                MapDataApplication.NEED_GET_ADVERTISEMENT = true;
                MapDataApplication.AREA_NEARBY = false;
                if (mapAreaTypeModel instanceof MapAreaModel) {
                    MapDataApplication.MAIN_AREA_ID = mapAreaTypeModel.getId();
                } else if (mapAreaTypeModel instanceof MapPopularAreaModel) {
                    MapDataApplication.MAIN_AREA_ID = null;
                }
            }
        }

        @Override
        public void onSwitchArea(BaseMapAreaTypeModel mapAreaTypeModel,
                                 BaseMapAreaTypeModel mapParentModel, boolean allMenuSelected) {
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            MapDataApplication.setAREA_RECORD_MODEL(mapAreaTypeModel);
            // When "all" is picked under a parent, the label is the parent name plus the "all"
            // suffix (for example parent "Area A" shows "Area A" + suffix); otherwise it shows the
            // area's own name.
            menuItemView1.setName(allMenuSelected && mapParentModel != null ? mapParentModel.getName() + context.getResources().getString(R.string.map_menu_all) : mapAreaTypeModel.getName());
            dismissAllMenu();
            if (searchContentView != null) searchContentView.setText("");
            try {
                if (mapAreaTypeModel instanceof MapNearbyModel) {// 附近
                    // The distance string is parsed as an int, so "3000" gives 3000; a non-numeric
                    // value throws, the catch prints it, and the rest of this branch is skipped.
                    int nearbyDistance = Integer.valueOf(mapAreaTypeModel.getGpsDistance());
                    if (showFragment != null)
                        showFragment.setNearbyDistance(nearbyDistance,true);
                    if (context != null && !GoogleMapUtil.inJapan(raltaVanLocationModel))// 不在日本 , 进行提示
                        ToastUtil.showToast(context, context.getResources().getString(R.string.map_not_in_japan), Toast.LENGTH_LONG);
                } else {// 清除附近的范围
                    // Any non-nearby area removes the nearby circle and refreshes the visible
                    // child with the current location and zoom.
                    if (showFragment != null) {
                        showFragment.clearNearbyCircle();
                        refreshShopData();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set by a special-area switch and cleared by refreshShopData and refreshData, so only the
     * preset sort choice skips its refresh.
     */
    private boolean initSwitchSort = false;

    /**
     * The need request reservation shop.
     */
    private boolean needRequestReservationShop = true;

    /**
     * Map sort select.
     */
    private OnMapSortSelectListener onMapSortSelectListener = new OnMapSortSelectListener() {

        @Override
        public void onMainSortChanged(MenuItemModel mapMenuItemModel) {
            // Choosing a main sort category only turns ad fetching back on; the refresh comes from
            // onSelected.
            MapDataApplication.NEED_GET_ADVERTISEMENT = true;
        }

        @Override
        public void onSelected(MapCategoriesModel mapCategoriesModel, MapCategoriesModel parentModel, boolean allMenuSelected) {
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            // CUSTOM is stored first and replaced by RESERVATION further down when id "-1000" was
            // picked.
            MapDataApplication.setSELECT_TYPE(ShopType.CUSTOM);
            if (sortMenuPopupWindow != null) sortMenuPopupWindow.clearCustomSelectedItems();
            if ("-1000".equals(mapCategoriesModel.getCategoryId())) {
                menuItemView2.setName(context.getResources().getString(R.string.map_menu_reservation));
                if (showFragment != null) {
                    MapFragment.setNeedRequestReservationShop(needRequestReservationShop = true);
                    MapFragment.setNeedRequestShop(false);
                }
            } else if ("-100".equals(mapCategoriesModel.getCategoryId()) && parentModel == null) {
                menuItemView2.setName(context.getResources().getString(R.string.map_menu_all));
                if (showFragment != null) {
                    MapFragment.setNeedRequestReservationShop(needRequestReservationShop = true);
                    MapFragment.setNeedRequestShop(true);
                }
            } else {
                menuItemView2.setName(allMenuSelected && parentModel != null ? parentModel.getName() + context.getResources().getString(R.string.map_menu_all) : mapCategoriesModel.getName());
                if (showFragment != null) {
                    MapFragment.setNeedRequestReservationShop(needRequestReservationShop = false);
                    MapFragment.setNeedRequestShop(true);
                }
            }
            boolean isReservationSelect = "-1000".equals(mapCategoriesModel.getCategoryId());
            if (isReservationSelect)
                MapDataApplication.setSELECT_TYPE(ShopType.RESERVATION);
            // A reservation choice disables the rank, filter and switch controls and forces the
            // map with the list option off; any other choice enables them again.
            rankMenuView.setEnable(!isReservationSelect);
            filterMenuView.setEnable(!isReservationSelect);
            mapSwitchButton.setEnabled(!isReservationSelect);
            if (isReservationSelect)
                mapSwitchButton.switch2MapWithListNone();
            dismissAllMenu();
            // On a special-area page the first, preset sort choice does not refresh, because the
            // location flow refreshes later.
            if (level2AreaForSpecialEditionModel != null && initSwitchSort) return;
            refreshShopsData();
        }
    };
    /**
     * Custom value set.
     */
    private OnCustomValueSetListener onCustomValueSetListener = new OnCustomValueSetListener() {

        @Override
        public void onSet(String value) {
            // A null value gives an empty label.
            menuItemView2.setName(value == null ? "" : value);
        }
    };

    /**
     * Menu rank select.
     */
    private OnMenuRankSelectListener onMenuRankSelectListener = new OnMenuRankSelectListener() {

        @Override
        public void onSelected(MenuItemModel mapMenuItemModel) {
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            rankMenuView.setName(mapMenuItemModel.getName());
            dismissAllMenu();
            // The chosen item's tempId becomes the stored sort flag before the map or shop list
            // refreshes.
            MapDataApplication.setSortFlag(mapMenuItemModel.getTempId());
            refreshShopsData();
        }
    };

    /**
     * Map filter.
     */
    private OnMapFilterListener onMapFilterListener = new OnMapFilterListener() {

        @Override
        public void onSelected(List<MenuItemModel> mapMenuItemModels) {
            MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
            MapDataApplication.setFILTER_RECORD_MODELS(mapMenuItemModels);
            // The filter refresh reads MapFragment's static flag, so the reservation choice from
            // the last sort is applied again first.
            MapFragment.setNeedRequestReservationShop(needRequestReservationShop);
            refreshShopsData();
        }

        @Override
        public void onReset() {
            // Reset only clears the stored filters; the next onSelected triggers the refresh.
            MapDataApplication.resetFilters();
        }
    };

    /**
     * Resets the selections of all menus.
     */
    private void resetMenus() {
        // Clears every popup's selection and the sort popup's custom items.
        if (areaMenuPopupWindow != null) areaMenuPopupWindow.resetSelect();
        if (sortMenuPopupWindow != null) {
            sortMenuPopupWindow.resetSelect();
            sortMenuPopupWindow.clearCustomSelectedItems();
        }
        if (rankMenuPopupWindow != null) rankMenuPopupWindow.resetSelect();
        if (filterMenuPopupWindow != null) filterMenuPopupWindow.resetSelect();
        ShopType selectType = MapDataApplication.getSELECT_TYPE();
        // No shop type or CUSTOM leaves the sort menu unselected; any other type preselects that
        // type's "all" entry.
        if (selectType == null || selectType == ShopType.CUSTOM) return;
        if (sortMenuPopupWindow != null) sortMenuPopupWindow.setSelectAllByShopType(selectType);
    }

    private OnMenuGAListener<Object> onMenuGAListener = new OnMenuGAListener<Object>() {
        @Override
        public void onSelected(Object[] params) {
            // Menu picks with parameters are sent as a custom dimension under the shop list's
            // screen name; null or empty arrays are dropped.
            if (params != null && params.length > 0) {
                trackerCustomDimension(GATreatUtils.getScreenName(shopFragment), GATreatUtils.getParams(params));
            }
        }
    };

    /**
     * 切换子页面.
     */
    private void switchChild() {
        // Index 0 shows the map and hides the list and product list, 1 shows the list and hides
        // the map and product list, and 2 shows the product list and hides the list and map.
        // Hidden slots that are null are skipped, as when product mode is off.
        MapFragment firstHiddenFragment = null, secondHiddenFragment = null;
        showFragment = null;
        switch (childFragmentIndex) {
            case SWITCH_MAP_FRAGMENT://地图
                showFragment = mapFragment;
                firstHiddenFragment = shopFragment;
                secondHiddenFragment = raltavanProductListFragment;
                break;
            case SWITCH_SHOP_FRAGMENT://列表
                showFragment = shopFragment;
                firstHiddenFragment = mapFragment;
                secondHiddenFragment = raltavanProductListFragment;
                break;
            case SWITCH_PRODUCT_LIST://商品列表
                showFragment = raltavanProductListFragment;
                firstHiddenFragment = shopFragment;
                secondHiddenFragment = mapFragment;
                break;
        }
        // A reload forces shop requests on, otherwise the current flag is kept. The reservation
        // flag is set on reload only for CUSTOM or RESERVATION shop types and kept otherwise.
        MapFragment.setNeedRequestShop(isReloadData || MapFragment.isNeedRequestShop());
        MapFragment.setNeedRequestReservationShop(isReloadData ? (shopType == ShopType.CUSTOM || shopType == ShopType.RESERVATION) : MapFragment.isNeedRequestReservationShop());
        // INVISIBLE hides the search bar but keeps its space in the layout.
        if (showFragment != null && showFragment instanceof BDMapCouponsFragment && searchLayout != null) {
            searchLayout.setVisibility(View.INVISIBLE);
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // With no visible child, no transaction is committed and the current visibility stays as
        // it is.
        if (transaction != null && showFragment != null) {
            if (firstHiddenFragment != null) transaction.hide(firstHiddenFragment);
            if (secondHiddenFragment != null) transaction.hide(secondHiddenFragment);
            transaction.show(showFragment).commit();
        }
        // shopFragment must already exist, so this has to run after onActivityCreated has built
        // the children.
        shopFragment.setOnListScrollListener(onListScrollListener);
        // The reservation entry in the sort menu is enabled only while the map is shown.
        if (sortMenuPopupWindow != null)
            sortMenuPopupWindow.setEnableReservation(childFragmentIndex == SWITCH_MAP_FRAGMENT);
        if (areaMenuPopupWindow != null && level2AreaForSpecialEditionModel != null)
            areaMenuPopupWindow.setAreaForSpecialEditions(level2AreaForSpecialEditionModel, level3AreaForSpecialEditionModel);
        // Reports a screen view for whichever child became visible.
        if (showFragment != null) showFragment.onGA();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared on every resume, whether or not a reload follows.
        MapDataApplication.AREA_FLAG = null;
        MapDataApplication.CATEGORY_FLAG = null;
        // The first resume after a reload clears the flag so later resumes only refresh markers,
        // then starts location and posts the fallback after 10 * 1000 = 10000 ms.
        if (isReloadData) {
            isReloadData = false;
            // In product mode on the shop index the shop radio button is checked so the toggle
            // matches the visible child.
            if (isShowProduct && childFragmentIndex == SWITCH_SHOP_FRAGMENT) shopRadioButton.setChecked(true);
            showLoading();
            startLocation();
            handler.sendEmptyMessageDelayed(0, 10 * 1000);
        } else if (mapFragment != null) {
            mapFragment.refreshMarkers();
        }
        // A BDMapCouponsFragment map child is refreshed and resumed here directly.
        if (mapFragment != null && mapFragment instanceof BDMapCouponsFragment) {
            mapFragment.refreshMarkers();
            mapFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        // The shop popup is closed before pausing, and a BDMapCouponsFragment child is paused here
        // too.
        if (mapFragment != null) {
            mapFragment.closeShopPopWindow();
            if (mapFragment instanceof BDMapCouponsFragment) mapFragment.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // The wait dialog is closed so it does not stay up over a stopped screen.
        dismissLoading();
        super.onStop();
    }

    @Override
    protected void initWidget(View view) {
        // The area, sort and rank popups anchor to the divider field, while the filter popup
        // anchors to menuTitleView. Every popup shares onDismissListener, so closing any of them
        // resets the whole bar.
        super.initWidget(view);
        areaMenuPopupWindow = new AreaMenuPopupWindow(getActivity(), this.view, onMapAreaSelectListener);
        areaMenuPopupWindow.setOnDismissListener(onDismissListener);
        areaMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);
        sortMenuPopupWindow = new SortMenuPopupWindow(getActivity(), this.view, onMapSortSelectListener);
        sortMenuPopupWindow.setOnDismissListener(onDismissListener);
        sortMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);
        sortMenuPopupWindow.setOnCustomValueSetListener(onCustomValueSetListener);
        // Reservation starts enabled; switchChild then limits it to the map index.
        sortMenuPopupWindow.setEnableReservation(true);
        rankMenuPopupWindow = new RankMenuPopupWindow(getActivity(), this.view, onMenuRankSelectListener);
        rankMenuPopupWindow.setOnDismissListener(onDismissListener);
        rankMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);
        filterMenuPopupWindow = new FilterMenuPopupWindow(getActivity(), menuTitleView);
        filterMenuPopupWindow.setOnMapFilterListener(onMapFilterListener);
        filterMenuPopupWindow.setOnDismissListener(onDismissListener);
        filterMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);
        menuTitleView.setOnItemClickListener(onItemClickListener);
        radioGroup.setOnCheckedChangeListener(this);
        // showMenu and dismissAllMenu use the popups without null checks, so this setup has to
        // come before any menu click.
        waitDialog = new ProgressDialog(context);
        waitDialog.setCancelable(false);
        waitDialog.setMessage(context.getString(R.string.loading));
    }

    /**
     * The Interface OnFrameCreatedListener.
     */
    public interface OnFrameCreatedListener {
        /**
         * Called at the end of onActivityCreated, once the children and visibility are set up.
         */
        public void onCreated();
    }

    /**
     * Closing any popup by outside touch resets the divider and deselects every menu title.
     */
    private PopupWindow.OnDismissListener onDismissListener = () -> dismissAllMenu();

    @Override
    protected void widgetClick(View v) {
        // The keyboard is hidden before any bound click is handled.
        DeviceUtils.packupKeyboard(getActivity());
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.goBackBtn:
            case R.id.backImageView:// 返回
                // Clears the feature-to-map flag and then closes the whole activity.
                MapDataApplication.setIsFromFeature2Map(false);
                if (context != null)
                    context.finish();
                break;
            case R.id.clearSearchContentView:
                if (searchContentView != null) {
                    searchContentView.setText("");
                }
                break;
            case R.id.locationButton:// 定位点
                // The location button clears the search, sets nearby mode with ads cleared, and
                // recentres the map. It warns when the location model is outside Japan and sets a
                // 5000 nearby radius with false as the second argument.
                if (searchContentView != null && !TextUtils.isEmpty(searchContentView.getText())) {
                    searchContentView.setText("");
                }
                MapDataApplication.NEED_GET_ADVERTISEMENT = false;
                MapDataApplication.CLEAR_ADVERTISEMENT = true;
                MapDataApplication.AREA_NEARBY = true;
                if (mapFragment != null) {
                    mapFragment.backMyLocation();
                    if (context != null && !GoogleMapUtil.inJapan(raltaVanLocationModel))// 不在日本 , 进行提示
                        ToastUtil.showToast(context, context.getResources().getString(R.string.map_not_in_japan), Toast.LENGTH_LONG);
                    if (showFragment != null) {
                        MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
                        showFragment.setNearbyDistance(5000,false);
                    }
                }
                break;
            case R.id.mapSwitchButton:// 切换
                if (mapFragment != null) mapFragment.closeShopPopWindow();
                // Toggles between map and shop list; from the product list (2) the test against 0
                // fails, so it goes to the map (0).
                childFragmentIndex = childFragmentIndex == SWITCH_MAP_FRAGMENT ? SWITCH_SHOP_FRAGMENT : SWITCH_MAP_FRAGMENT;
                setAboutFragmentStatus();
                switchChild();
                if (isShowProduct && childFragmentIndex == SWITCH_SHOP_FRAGMENT)
                    shopRadioButton.setChecked(true);
                // The bottom bar is shown only when arriving on the map, and the visible child is
                // then refreshed with the current location and zoom.
                if (childFragmentIndex == SWITCH_MAP_FRAGMENT && onBottomBarVisibilityListener != null) {
                    onBottomBarVisibilityListener.show();
                }
                refreshShopData();
                if (childFragmentIndex == SWITCH_MAP_FRAGMENT) {
                    tracker("/MAP/Shop-list/");// 统计
                }
                break;
            case R.id.refreshButton:
                if (searchContentView != null && !TextUtils.isEmpty(searchContentView.getText())) {
                    searchContentView.setText("");
                }
                // Ads are fetched again and the main area is cleared before the map reloads its
                // shops.
                MapDataApplication.NEED_GET_ADVERTISEMENT = true;
                MapDataApplication.MAIN_AREA_ID = null;
                if (mapFragment != null) {
                    MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
                    mapFragment.refreshShop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Show menu.
     *
     * @param position the position
     */
    @SuppressLint("InlinedApi")
    private void showMenu(int position) {
        // The divider is highlighted even for positions outside 0 to 3, which open no popup.
        view.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);
        switch (position) {
            case 0://地区
                areaMenuPopupWindow.show(this.view);
                break;
            case 1://排序
                sortMenuPopupWindow.show(this.view);
                break;
            case 2://排名
                rankMenuPopupWindow.show(this.view);
                break;
            case 3://筛选
                filterMenuPopupWindow.show(this.view);
                break;
        }
    }

    /**
     * Dismiss all menu.
     */
    private void dismissAllMenu() {
        // Each open popup is dismissed, which also calls this method again through
        // onDismissListener, and then every menu title is deselected.
        view.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);
        if (areaMenuPopupWindow.isShowing()) areaMenuPopupWindow.dismiss();
        if (sortMenuPopupWindow.isShowing()) sortMenuPopupWindow.dismiss();
        if (rankMenuPopupWindow.isShowing()) rankMenuPopupWindow.dismiss();
        if (filterMenuPopupWindow.isShowing()) filterMenuPopupWindow.dismiss();
        menuTitleView.setAllUnSelect();
    }

    @Override
    protected void initShowMap(RangeRectF rectF, int zoom) {
        Log.d(MapSwitchFragment.class.getSimpleName(), "initShowMap()");
        // Stores the location fields inherited from the base as floats in MapDataApplication, the
        // values refreshShopData later sends.
        MapDataApplication.MY_LOCATION_LAT = myLocationLat.floatValue();
        MapDataApplication.MY_LOCATION_LNG = myLocationLng.floatValue();
        // Refreshes only when a child is visible and a map range was given.
        if (showFragment != null && rectF != null)
            refreshShopData();
    }

    public void refreshShopData() {
        Log.d(MapSwitchFragment.class.getSimpleName(), "refreshShopData()");
        // Sends the stored location as strings and the inherited zoom, then clears initSwitchSort
        // so later sort choices refresh normally.
        if (showFragment == null) return;
        showFragment.setCurrentLat(String.valueOf(MapDataApplication.MY_LOCATION_LAT));
        showFragment.setCurrentLong(String.valueOf(MapDataApplication.MY_LOCATION_LNG));
        showFragment.setZoom(zoom);
        showFragment.refresh();
        initSwitchSort = false;
    }

    /**
     * 刷新当前显示的页面及商品列表
     */
    public void refreshData() {
        // Unlike refreshShopData it also stamps a new data-change time and, when the stored type
        // is BUY, marks the product list unloaded and calls its onResume so it reloads.
        Log.d(MapSwitchFragment.class.getSimpleName(), "refreshShopData()");
        if (showFragment == null) return;
        showFragment.setCurrentLat(String.valueOf(MapDataApplication.MY_LOCATION_LAT));
        showFragment.setCurrentLong(String.valueOf(MapDataApplication.MY_LOCATION_LNG));
        showFragment.setZoom(zoom);
        MapDataApplication.SHOP_DATA_CHANGED_TIME = System.currentTimeMillis();
        showFragment.refresh();
        if (raltavanProductListFragment != null && MapDataApplication.getSELECT_TYPE() == ShopType.BUY) {
            raltavanProductListFragment.setLoadedData(false);
            raltavanProductListFragment.onResume();
        }
        initSwitchSort = false;
    }

    public void showLoading() {
        // Does nothing before initWidget has created the dialog or while it is already showing.
        if (waitDialog != null && !waitDialog.isShowing()) waitDialog.show();
    }

    public void dismissLoading() {
        // An exception from dismissing, such as one raised when the window is already gone, is
        // printed and swallowed.
        try {
            if (waitDialog != null && waitDialog.isShowing()) waitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当商品和店铺切换页面时所需要处理的逻辑
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only product mode reacts; the shop button sets index 1 and the commodity button sets
        // index 2.
        if (!isShowProduct) return;
        switch (checkedId) {
            case R.id.shopRadioButton:
                childFragmentIndex = SWITCH_SHOP_FRAGMENT;
                break;
            case R.id.commodityRadioButton:
                childFragmentIndex = SWITCH_PRODUCT_LIST;
                break;
        }
        // While a reload is pending, onActivityCreated applies the layout, so here only the index
        // is stored.
        if (!isReloadData) {
            setAboutFragmentStatus();
            switchChild();
        }
    }


    @Override
    protected void moveMapShowArea(float lat, float lng) {
        // Moves the visible child to the given point; it does nothing until switchChild has chosen
        // a child.
        if (showFragment != null) showFragment.moveShow(lat, lng);
    }

    /**
     * 显示或者隐藏切换控件
     *
     * @param hidden
     */
    public void hiddenSwitchButton(boolean hidden) {
        // Null checks allow this to be called before the views are bound.
        if (mapSwitchButton != null) {
            mapSwitchButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示或者隐藏店铺/商品切换控件
     *
     * @param hidden
     */
    public void hiddenCommoditySwitchLayout(boolean hidden) {
        if (shopOrCommodityLayout != null) {
            shopOrCommodityLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示或者隐藏菜单控件
     *
     * @param hidden
     */
    public void hiddenMenu(boolean hidden) {
        if (menuTitleView != null) {
            menuTitleView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}
