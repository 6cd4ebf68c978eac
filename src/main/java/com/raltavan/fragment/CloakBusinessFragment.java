/*
 * Shows a paged list of shops near the device location or inside a chosen area, with an area menu
 * in a popup and a one-time intro dialog. On resume, when the base class flags a change, it resets
 * the area selection and asks for one location fix. It then starts a CloakShopGet thread, which
 * builds the request parameters and calls ShopListLogic.getShopList. As that logic's delegate, the
 * fragment receives launchData, launchNoData or launchDataError, and the data and error results
 * are passed to featureHandler. The handler replaces or appends the rows, updates the adapter and,
 * while isRefresh holds, rebuilds the area menu. The selected area model, the static pageNo and
 * isRefreshList are shared across these steps and decide what each request asks for and how its
 * reply is merged.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.raltavan.R;
import com.raltavan.activity.CloakShopInfoActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.adapter.CloakBusinessListAdapter;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.SpaceItem;
import com.raltavan.api.response.GetShopListResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.ShopListLogic;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.DeviceUtils;
import com.raltavan.utils.GATreatUtils;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.CloakBusinessMenuPopupWindow;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.callback.OnListScrollListener;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * Takes its scroll listener through a non-default constructor, which the ValidFragment lint check
 * flags, hence the suppression here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class CloakBusinessFragment extends RaltavanBaseFragment implements
		IDataLaunch {

	private KJListView cloakListView;
	private View rootView;
	/**
	 * aty and activity both refer to the host: activity is set in onAttach, aty from getActivity()
	 * in initWidget.
	 */
	private Activity aty;
	private Activity activity;
	private MenuItemView menuItemView1;
	private CloakBusinessMenuPopupWindow areaMenuPopupWindow;
	private CloakBusinessListAdapter adapter;
	private ShopListLogic logic;
	/**
	 * Set true in initWidget and false by an area switch; while true, each successful load
	 * rebuilds the area menu from the response.
	 */
	private boolean isRefresh = true;
	/**
	 * Accumulated response: a refresh replaces it with the new reply, while load-more only swaps
	 * in the new spaces.
	 */
	private GetShopListResponse cloakListDatas;
	private TitleBarView bv_cload_business_title;
	private MenuTitleView menuTitleView;
	private EmptyMessageView emptyView;
	private View bottomView;
	/**
	 * Static "true"/"false" text that mirrors the shared preference is_show_popupwindows; it
	 * becomes "false" once the intro dialog is shown.
	 */
	public static String isShowPopWindows = "true";
	private GetShopListResponse myDatas;
	/**
	 * Area currently selected in the menu, or null when the request should use the location or the
	 * default bounds; refresh and load-more both reuse it.
	 */
	private BaseMapAreaTypeModel baseMapAreaTypeModel;
	/**
	 * True for refresh and area switch, false for load-more; the handler uses it to choose between
	 * replace-and-scroll-to-top and append.
	 */
	private boolean isRefreshList = true;
	/**
	 * Static, so it is shared by every instance. It is reset to 1 on resume, on refresh and on area
	 * switch, and incremented only by load-more, which sends it with the next request.
	 */
	private static int pageNo = 1;
	/**
	 * Last fix from GoogleMapUtil.getLocationOnce; cleared on each reloading resume so a stale
	 * position is not sent.
	 */
	private Location location;
	private LoadingView loading;

	private PopupWindow popupWindow;
	/**
	 * Attached to the list only after data has arrived, in the delayed block of featureHandler.
	 */
	protected OnListScrollListener onListScrollListener;

	@SuppressLint("ValidFragment")
	public CloakBusinessFragment(OnListScrollListener onListScrollListener) {
		this.onListScrollListener = onListScrollListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the base class reports that the fragment is changing; clearing the
		// flag makes a later plain resume skip the reload.
		if (!isFragmentWillChange()) {
			return;
		} else {
			setFragmentWillChangeFlag(false);
		}
		// Analytics calls run on a separate thread so they do not delay the resume; actionGA is
		// tracked only when non-empty.
		new Thread(new Runnable() {

			@Override
			public void run() {
				trackerCustomDimension("/Cloak-list/", null);
				if (!TextUtils.isEmpty(actionGA)) {
					trackerCustomDimension(actionGA, null);
				}
			}
		}).start();
		// Puts the area menu back to its default label and selection, and forgets the old location
		// and area, so the reload starts unfiltered.
		if (menuItemView1 != null)
			menuItemView1.setName(getResources().getString(R.string.cloak_menu_nor));
		if (areaMenuPopupWindow != null)
			areaMenuPopupWindow.resetSelect();
		location = null;
		baseMapAreaTypeModel = null;

		if (loading != null && !loading.isShowing())
			loading.show();
		pageNo = 1;
		// Both callbacks fetch; on failure location stays null, so CloakShopGet falls back to area
		// bounds or the fixed default bounds.
		GoogleMapUtil.getLocationOnce(activity, featureHandler, new OnJPLocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				CloakBusinessFragment.this.location = location;
				getCloakShops(null);
			}

			@Override
			public void onLocationFailure() {
				getCloakShops(null);
			}
		});
		MicroAdUtils.sendEventDelayedTime5(featureHandler, "use", "use", "cloak", "");
	}

	/**
	 * Stores the area first so later refresh and load-more calls reuse it; coordinates are passed
	 * as strings, or null when there is no fix.
	 */
	private void getCloakShops(BaseMapAreaTypeModel baseMapAreaTypeModel) {
		this.baseMapAreaTypeModel = baseMapAreaTypeModel;
		CloakShopGet cloakShopGet = new CloakShopGet(App.getInstance().getAppId(), baseMapAreaTypeModel, "700", location == null ? null : String.valueOf(location.getLongitude()), location == null ? null : String.valueOf(location.getLatitude()));
		cloakShopGet.start();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cloak_list_layout, container, false);
		bottomView = rootView.findViewById(R.id.bottomView);
		emptyView = (EmptyMessageView) rootView.findViewById(R.id.emptyView);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (bottomView != null) {
			RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
			// Height is half the bottom bar dimension plus 6 dp converted to pixels; for example,
			// a 56 px bar with 3 px per dp gives 28 + 18 = 46 px.
			paramsBottom.height = (int) (getResources().getDimension(R.dimen.bottom_bar_height) / 2 + DensityUtil.dp2px(activity, 6));
			bottomView.setLayoutParams(paramsBottom);
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		loading = new LoadingView(activity);
		// Starting with isRefresh true means the first successful load fills the area menu.
		isRefresh = true;
		cloakListDatas = new GetShopListResponse();

		bv_cload_business_title = (TitleBarView) parentView.findViewById(R.id.bv_cload_business_title);
		bv_cload_business_title.setTitle(getString(R.string.cloak_business_title));

		cloakListView = (KJListView) parentView.findViewById(R.id.lv_cloak_list);
		// From here on, rootView is the R.id.view child rather than the inflated layout: it
		// anchors the area popup, changes colour with the menu and is hidden while the intro
		// dialog shows.
		rootView = parentView.findViewById(R.id.view);
		menuTitleView = (MenuTitleView) parentView.findViewById(R.id.menuTitleView);
		menuItemView1 = (MenuItemView) parentView.findViewById(R.id.menuItemView1);
		// Clears the previous popup's areas before a new one replaces it.
		if (areaMenuPopupWindow != null)
			areaMenuPopupWindow.clear();
		menuTitleView.setOnItemClickListener(onItemClickListener);
		areaMenuPopupWindow = new CloakBusinessMenuPopupWindow(aty, rootView, onMapAreaSelectListener);
		areaMenuPopupWindow.setOnDismissListener(onDismissListener);
		areaMenuPopupWindow.setOnMenuGAListener(onMenuGAListener);

		logic = new ShopListLogic(activity);
		logic.setDelegate(this);

		// Pull-to-refresh is off and load-more is on; the handler later turns load-more off when
		// the reply reports no next page.
		cloakListView.setPullLoadEnable(true);
		cloakListView.setPullRefreshEnable(false);
		cloakListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is shifted by one before indexing the adapter data, matching a
				// leading header row in the list.
				SpaceItem myData = adapter.getMyDatas().get(position - 1);
				Intent intent = new Intent();
				intent.setClass(aty, CloakShopInfoActivity.class);
				// The shop id and the analytics extras are added only for a non-null item; a null
				// item still opens the detail screen without them.
				if (myData != null)
					intent.putExtra("shop_id", myData.getSpace_id());
				if (myData != null) {
					Shop shop = new Shop();
					shop.setShopId(myData.getSpace_id());
					shop.setShopName(myData.getName());
					intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Cloakshop/list/");
					intent.putExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT, shop);
				}
				startActivity(intent);
			}
		});
		cloakListView.setKJListViewListener(new KJListView.KJListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and replaces the rows; load-more advances the static
				// page and appends.
				isRefreshList = true;
				pageNo = 1;
				getCloakShops(baseMapAreaTypeModel);
			}

			@Override
			public void onLoadMore() {
				isRefreshList = false;
				pageNo++;
				getCloakShops(baseMapAreaTypeModel);
			}

		});
		// Starts the first load through the refresh path, so pageNo is 1 and isRefreshList is
		// true.
		cloakListView.onRefresh();
	}

	/**
	 * Full-screen intro dialog sized to the display; tapping its image makes rootView visible
	 * again and closes it.
	 */
	private void showPopupWindowsDialog() {
		final Dialog dialog = new Dialog(activity, R.style.CurrencyExchangedialog);
		LayoutInflater inflater = LayoutInflater.from(activity);
		Display display = activity.getWindowManager().getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int width = display.getWidth();
		@SuppressWarnings("deprecation")
		int height = display.getHeight();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		View dialogView = inflater.inflate(R.layout.activity_cloak_popwindows, null);
		ImageView popWindowImageView = (ImageView) dialogView.findViewById(R.id.pop_window_imageview);
		// 设置背景图
		popWindowImageView.setBackgroundResource(R.drawable.cloak_popup_windows);
		// 点击事件，取消弹出框
		popWindowImageView.setOnClickListener( v -> {
				if (rootView != null) {
					if (rootView.getVisibility() == View.GONE) {
						rootView.setVisibility(View.VISIBLE);
					}
				}
				dialog.dismiss();
		});
		dialog.setContentView(dialogView, params);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		// The flag is saved as "false" before showing, so the dialog appears once per stored
		// preference rather than on every load.
		if (!dialog.isShowing()) {
			isShowPopWindows = "false";
			SharedPreferencesUtil.saveToFile(MainActivity.instance, "is_show_popupwindows", isShowPopWindows);
			dialog.show();
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private void showPopupWindows() {
		popupWindow = new PopupWindow(MainActivity.instance);
		// PopupWindows的宽高
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		View popupWindowView = LayoutInflater.from(MainActivity.instance).inflate(R.layout.activity_cloak_popwindows, null);
		ImageView popupWindowImageView = (ImageView) popupWindowView.findViewById(R.id.pop_window_imageview);
		// 点击图片隐藏pop
		popupWindowImageView.setOnTouchListener( (v, event) -> {
			popupWindow.dismiss();
			return false;
		});
		popupWindow.setContentView(popupWindowView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置pop的focus为false可以使其他的view获取焦点
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(false);
		if (activity.hasWindowFocus()) {
			if (popupWindow != null && !popupWindow.isShowing()) {
				popupWindow.showAsDropDown(popupWindowView);
				isShowPopWindows = "false";
				SharedPreferencesUtil.saveToFile(MainActivity.instance, "is_show_popupwindows", isShowPopWindows);
			}
		}
	}

	/**
	 * Area switch: isRefresh becomes false so the menu is not rebuilt from the next reply, and the
	 * list restarts at page 1 in the chosen area.
	 */
	private OnMapAreaSelectListener onMapAreaSelectListener = new OnMapAreaSelectListener() {
		@Override
		public void onSwitchArea(BaseMapAreaTypeModel switchToModel, BaseMapAreaTypeModel parentModel, boolean isAll) {
			loading.show();
			isRefresh = false;
			pageNo = 1;
			String name = "";
			isRefreshList = true;

			// With isAll and a parent named P, the label is P followed by the map_menu_all text;
			// otherwise it is the chosen model's own name.
			if (isAll && parentModel != null)
				name = parentModel.getName() + getResources().getString(R.string.map_menu_all);
			else
				name = switchToModel.getName();

			// When the label is the bare map_menu_all text, the master whose id matches the chosen
			// model's id supplies a prefix, giving that master's name plus the same text.
			if (getResources().getString(R.string.map_menu_all).equals(name)) {
				List<MapAreaModel> areaMasters = cloakListDatas.getAreaMasters();
				if (null != areaMasters && areaMasters.size() > 0) {
					// Any failure in the lookup, such as a null id, is swallowed and the bare
					// label is kept.
					try {
						String parentId = switchToModel.getId();
						for (MapAreaModel model : areaMasters) {
							if (parentId.equals(model.getId())) {
								name = model.getName() + getResources().getString(R.string.map_menu_all);
								break;
							}
						}
					} catch (Exception e) {
					}
				}
			}

			menuItemView1.setName(name);
			dismissAllMenu();
			getCloakShops(switchToModel);
		}

		@Override
		public void onMainAreaChanged(BaseMapAreaTypeModel model) {

		}
	};

	/**
	 * Any dismissal of the area popup, including a tap outside, also resets the title bar and
	 * background.
	 */
	private PopupWindow.OnDismissListener onDismissListener = () -> 	dismissAllMenu();

	/**
	 * Menu analytics are sent only when arguments were supplied.
	 */
	private OnMenuGAListener<Object> onMenuGAListener = args -> {
		if (args != null && args.length > 0) {
			trackerCustomDimension(GATreatUtils.getScreenName(CloakBusinessFragment.this), GATreatUtils.getParams(args));
		}
	};

	/**
	 * A title tap hides the keyboard and closes any open menu, then reopens the area menu only if
	 * the item was toggled on; index is not used, since there is one menu.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onClicked(int index, boolean isOn) {
			DeviceUtils.packupKeyboard(aty);
			dismissAllMenu();
			if (isOn)
				showMenu(0);
		}
	};

	/**
	 * Resets the anchor background, closes the area popup if it is open and unselects every title
	 * item.
	 */
	private void dismissAllMenu() {
		rootView.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);
		if (areaMenuPopupWindow.isShowing())
			areaMenuPopupWindow.dismiss();
		menuTitleView.setAllUnSelect();
	}

	@SuppressLint("InlinedApi")
	private void showMenu(int position) {
		rootView.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);
		switch (position) {
		case 0:
			areaMenuPopupWindow.show(rootView);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler featureHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The stored flag decides whether the intro dialog is shown; rootView is hidden
				// first and the dialog is only shown while the fragment is attached.
				isShowPopWindows = SharedPreferencesUtil.getFromFileByDefault(aty, "is_show_popupwindows", "true");
				if ("true".equals(isShowPopWindows)) {
					if (rootView != null) {
						rootView.setVisibility(View.GONE);
					}
					if (isAdded())
						// 如果当前fragment没有和activity挂载时，不弹出对话框
						showPopupWindowsDialog();
				}
				myDatas = (GetShopListResponse) msg.obj;
				// On refresh the whole reply replaces cloakListDatas, so its area masters are the
				// new ones; on load-more only the spaces are swapped.
				if (isRefreshList) {
					cloakListDatas = myDatas;
				} else {
					cloakListDatas.setSpaces(myDatas.getSpaces());
				}
				// Load-more stays enabled unless has_next is exactly "false", so a missing value
				// keeps it on.
				cloakListView.setPullLoadEnable(!"false".equals(myDatas.getHas_next()));
				cloakListView.setVisibility(View.VISIBLE);
				// The delay is 1000 ms only if the flag is still "true" here;
				// showPopupWindowsDialog sets it to "false" when it shows the dialog.
				long delay = "true".equals(isShowPopWindows) ? 1000 : 0;
				featureHandler.postDelayed(() -> {
					// The first reply creates the adapter; later replies pass !isRefreshList as
					// the append flag, and only a replace scrolls back to the top.
					if (adapter == null) {
						adapter = new CloakBusinessListAdapter(aty, myDatas.getSpaces());
						cloakListView.setAdapter(adapter);
					} else {
						adapter.setDatas(myDatas.getSpaces(), !isRefreshList);
						if (isRefreshList)
							cloakListView.setSelection(0);
					}
					// Each master gets a synthetic first child named 全部, copying the master's org
					// fields, with its own id and parent id set to the master's orgId. Selecting
					// it sends CloakShopGet a model named 全部, which queries by prefecture.
					if (isRefresh) {
						int areaMastersSize = cloakListDatas == null ? 0 : myDatas.getAreaMasters().size();
						for (int i = 0; i < areaMastersSize; i++) {
							StringBuffer sBuffer = new StringBuffer();
							MapAreaModel mapAreaModel = new MapAreaModel();
							MapAreaModel oneMapAreaModel = cloakListDatas.getAreaMasters().get(i);
							if (null != oneMapAreaModel) {
								// 给每一个大的区域(MainArea)添加一个‘全部’的sub Area:id name orgid
								mapAreaModel.setOrgName("全部");
								mapAreaModel.setId(oneMapAreaModel.getOrgId());
								mapAreaModel.setOrgId(oneMapAreaModel.getOrgId());
								mapAreaModel.setOrgCode(oneMapAreaModel.getOrgCode());
								mapAreaModel.setOrgNameJP(oneMapAreaModel.getOrgNameJP());
								mapAreaModel.setOrgNameKana(oneMapAreaModel.getOrgNameKana());
								mapAreaModel.setLevel(oneMapAreaModel.getLevel());
								mapAreaModel.setOrgType(oneMapAreaModel.getOrgType());
								mapAreaModel.setParentOrgId(oneMapAreaModel.getOrgId());
								mapAreaModel.setDeleteFlg(oneMapAreaModel.getDeleteFlg());
								mapAreaModel.setNortheastLat(oneMapAreaModel.getNortheastLat());
								mapAreaModel.setNortheastLng(oneMapAreaModel.getNortheastLng());
								mapAreaModel.setSouthwestLat(oneMapAreaModel.getSouthwestLat());
								mapAreaModel.setSouthwestLng(oneMapAreaModel.getSouthwestLng());
								mapAreaModel.setCreateDate(oneMapAreaModel.getCreateDate());
								mapAreaModel.setUpdateDate(oneMapAreaModel.getUpdateDate());

								// 判断是否已经添加过‘全部’
								for (int j = 0; j < cloakListDatas.getAreaMasters().get(i).getChilds().size(); j++) {
									sBuffer.append(cloakListDatas.getAreaMasters().get(i).getChilds().get(j).getOrgName());
								}
								if (!sBuffer.toString().contains("全部")) {
									cloakListDatas.getAreaMasters().get(i).getChilds().add(0, mapAreaModel);
								}
							}
						}
						// The popup's old areas are cleared before the updated masters are added,
						// so entries are not duplicated.
						if (areaMenuPopupWindow != null)
							areaMenuPopupWindow.clear();
						areaMenuPopupWindow.addAreas(cloakListDatas.getAreaMasters());
						// The default label is restored only when the first master has children
						// and the fragment is attached.
						if (menuItemView1 != null && cloakListDatas.getAreaMasters() != null && cloakListDatas.getAreaMasters().size() > 0 && cloakListDatas.getAreaMasters().get(0).getChilds() != null
								&& myDatas.getAreaMasters().get(0).getChilds().size() > 0) {
							if (isAdded())
								menuItemView1.setName(getString(R.string.cloak_menu_nor));
						}
					}
					if (onListScrollListener != null)
						cloakListView.setOnListScrollListener(onListScrollListener);
				}, delay);
				break;
			case -1:
				// A toast is shown only when the failure is a SocketException; any error hides the
				// list.
				ErrorInfo eInfo = (ErrorInfo) msg.obj;
				if (null != eInfo && eInfo.getThrowable() instanceof SocketException) {
					new ToastUtils(activity).show(R.string.AE0005);
				}
				cloakListView.setVisibility(View.GONE);
				break;
			}
			// This runs for both message types, before the delayed adapter update of a successful
			// load.
			cloakListView.stopLoadMore();
			if (loading != null)
				loading.dismiss();
		}
	};

	/**
	 * Background request for one page. An area named 全部 is sent as prefecture_id with an empty
	 * area_id; any other area is sent as area_id with an empty prefecture_id. With no area,
	 * area_id is null and prefecture_id is empty.
	 */
	private class CloakShopGet extends Thread {
		private String area_id;
		private String prefecture_id;
		private String appId;
		private String radius;
		private String longitude;
		private String latitude;
		private BaseMapAreaTypeModel baseMapAreaTypeModel;

		public CloakShopGet(String appId, BaseMapAreaTypeModel baseMapAreaTypeModel, String radius, String longitude, String latitude) {
			this.baseMapAreaTypeModel = baseMapAreaTypeModel;
			this.appId = appId;
			this.radius = radius;
			this.longitude = longitude;
			this.latitude = latitude;
			this.area_id = baseMapAreaTypeModel == null ? null : baseMapAreaTypeModel.getId();
			prefecture_id = baseMapAreaTypeModel != null ? baseMapAreaTypeModel.getId() : null;
			if (baseMapAreaTypeModel != null && "全部".equals(baseMapAreaTypeModel.getName())) {
				this.area_id = "";
			} else {
				this.prefecture_id = "";
			}
		}

		@Override
		public void run() {
			Map<String, String> params = new HashMap<>();
			params.put("appId", App.getInstance().getAppId());
			params.put("token", App.getInstance().getToken());

			// A location takes precedence over the area's bounding box; with neither, the fixed
			// bounds below are sent.
			if ((!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) || baseMapAreaTypeModel != null) {
				if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
					params.put("latitude", latitude);
					params.put("longitude", longitude);
				} else {
					params.put("northeastLat", baseMapAreaTypeModel.getNortheastLat());
					params.put("northeastLng", baseMapAreaTypeModel.getNortheastLng());
					params.put("southwestLat", baseMapAreaTypeModel.getSouthwestLat());
					params.put("southwestLng", baseMapAreaTypeModel.getSouthwestLng());
				}
			} else {
				// 未取得位置和区域时的默认范围
				params.put("northeastLat", "35.687599");
				params.put("northeastLng", "139.714438");
				params.put("southwestLat", "35.64825");
				params.put("southwestLng", "139.677407");
			}
			// Twenty rows per page; pageNo is read from the static field when the thread runs, not
			// when it was created.
			params.put("count_per_page", "20");

			params.put("pageNo", "" + pageNo);
			params.put("area_id", area_id);
			params.put("prefecture_id", prefecture_id == null ? "0" : prefecture_id);
			params.put("jwt", App.getInstance().getTempUserJwt());
			// This fragment was set as the logic's delegate in initWidget, and results arrive
			// through the IDataLaunch methods below.
			logic.getShopList(params);
		}
	}

	@Override
	public void launchData(ResponseInfo info) {
		activity.runOnUiThread(() -> {
				emptyView.holdAndShow(cloakListView);
				menuTitleView.setVisibility(View.VISIBLE);
		});

		Message msg = featureHandler.obtainMessage();
		msg.what = 0;
		msg.obj = info.getData();
		featureHandler.sendMessage(msg);
	}

	@Override
	public void launchNoData() {

		activity.runOnUiThread(() -> {
				emptyView.setType(EmptyMessageView.Type.NoSearchResult);
				emptyView.showAndHold(cloakListView);
				menuTitleView.setVisibility(View.VISIBLE);
				cloakListView.stopLoadMore();
				if (loading != null)
					loading.dismiss();
		});

	}

	@Override
	public void launchDataError(ErrorInfo info) {
		activity.runOnUiThread(() -> {
				menuTitleView.setVisibility(View.GONE);
				emptyView.showAndHold(cloakListView);
				emptyView.setType(EmptyMessageView.Type.NetworkError);
				emptyView.setOnClickListener(v -> {
							Thread thread = new Thread(() -> {
									 cloakListView.onRefresh();
							});
							thread.start();
				});
		});
		Message msg = featureHandler.obtainMessage();
		msg.what = -1;
		msg.obj = info;
		featureHandler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		trackerCustomDimension("/Reservation-list/", new HashMap<>());
	}
}
