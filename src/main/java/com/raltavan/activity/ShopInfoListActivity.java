/*
 * Lists shops in one of two modes, chosen by the RELOAD_NEARBY_SHOPS_FLAG extra. Without the flag,
 * the list, adapter type and event model come ready-made from the intent and are shown at once.
 * With it, the centre shop and four corner coordinates are read from the intent, and a background
 * thread asks the server for shops inside that rectangle. handler then, on the UI thread, drops
 * the centre shop from the reply and builds the adapter, or shows an error toast. Pull refresh and
 * load-more are turned off in both modes.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.RangeRectF;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.request.ShopByLocationRequest;
import com.raltavan.api.response.ShopByLocationResponse;
import com.raltavan.app.App;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 店舗一覧画面.
 *
 */
public class ShopInfoListActivity extends RaltavanBaseActivity {
	/** 中心点入力 */
	public static String CENTER_SHOP_INFO = "CENTER_SHOP_INFO";
	/** 周辺店舗の再読込フラグ */
	public static String RELOAD_NEARBY_SHOPS_FLAG = "RELOAD_NEARBY_SHOPS_FLAG";
	private static final int WHAT_GET_SHOPS_SUCCESS = 8000;
	private static final int WHAT_GET_SHOPS_FAILURE = 8001;
	/**
	 * type of adapter
	 */
	private ShopDetailAdapter.Type type = ShopDetailAdapter.Type.SHOP;
	/** 中心点の店舗 */
	private ShopInfo shopInfo = new ShopInfo();
	/**
	 * Created only by loadNearbyShops, so the handler checks it for null before dismissing it.
	 */
	private LoadingView loading;

	/** 店舗一覧 */
	@BindView(id = R.id.shopListView)
	private KJListView shopListView;
	@BindView(id = R.id.titleBarView)
	private TitleBarView titleBarView;
	/** データ一覧 */
	private List<Shop> shops;
	private ShopDetailAdapter shopDetailAdapter;
	private EventModel eventModel;

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_shop_info_list);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	@Override
	protected void initData() {
		titleBarView.setTitle(getResources().getString(
				R.string.feature_shop_title));
		titleBarView.setBackButton();
		Intent intent = getIntent();
		// Both a missing extra and an explicit false leave the list in ready-made mode.
		boolean reloadNearbyShopsFlag = intent.hasExtra(RELOAD_NEARBY_SHOPS_FLAG) ?
                intent.getBooleanExtra(RELOAD_NEARBY_SHOPS_FLAG, false) :
                false;
		eventModel = (EventModel) intent
				.getSerializableExtra(EventModel.class.getSimpleName());
		if (reloadNearbyShopsFlag) {// 周辺店舗を再読込する場合
			if (intent.hasExtra(CENTER_SHOP_INFO)) {
				shopInfo = (ShopInfo) intent
						.getSerializableExtra(CENTER_SHOP_INFO);
			}
			String southwestLatitude = intent.getStringExtra("southwestLatitude");
			String southwestLongitude = intent.getStringExtra("southwestLongitude");
			String northeastLatitude = intent.getStringExtra("northeastLatitude");
			String northeastLongitude = intent.getStringExtra("northeastLongitude");
			// The corner strings pass through RangeRectF and come back by getter in the order that
			// loadNearbyShops takes them.
			RangeRectF rangeRectF = new RangeRectF(southwestLongitude,
					northeastLatitude,
					northeastLongitude,
					southwestLatitude);
			loadNearbyShops(rangeRectF.getSouthwestLongitude(),
					rangeRectF.getSouthwestLatitude(),
					rangeRectF.getNortheastLongitude(),
					rangeRectF.getNortheastLatitude());
		} else {
			// In this mode type comes from the intent, replacing the SHOP default.
			shops = (List<Shop>) intent
					.getSerializableExtra(ShopInfoActivity.class.getSimpleName());
			type = (ShopDetailAdapter.Type) intent
					.getSerializableExtra(ShopDetailAdapter.Type.class.getSimpleName());
			List<Object> listShop = new ArrayList<Object>();
			listShop.addAll(shops);
			shopDetailAdapter = new ShopDetailAdapter(aty, listShop);
			shopDetailAdapter.setType(type);
			shopDetailAdapter.setEventModel(eventModel);
			shopListView.setAdapter(shopDetailAdapter);
		}
		shopListView.setPullLoadEnable(false);
		shopListView.setPullRefreshEnable(false);
	}

	private void loadNearbyShops(String southwestLongitude, String southwestLatitude,
			String northeastLongitude, String northeastLatitude) {
		loading = new LoadingView(ShopInfoListActivity.this);
		loading.show();
		new Thread(() ->{
                App app = App.getInstance();
                ShopByLocationResponse responseData = null;
                List<Shop> shopList = null;
                ShopByLocationRequest request = new ShopByLocationRequest();
                request.setToken(app.getToken());
                // 緯度/経度　从 -> 到
                request.setStart(southwestLatitude + "," + southwestLongitude);
                request.setEnd(northeastLatitude + "," + northeastLongitude);
                // 中心点緯度/経度
                request.setCurrentLat(shopInfo.getGpsLatitude());
                request.setCurrentLong(shopInfo.getGpsLongitude());
                // ソート条件
                request.setSortFlag("2");
                try {
                    responseData = DefaultHttpApiClient.getDefaulRestApiClient()
                            .execute(request);
                    // A reply counts as success when its code is anything but -1, or when its
                    // message is NoResult even with code -1. A null reply or any other -1 reply is
                    // turned into a SocketException, so it joins the failure path with all other
                    // exceptions.
                    if (null != responseData
                            && (-1 != responseData.getCode().intValue()
                                || "NoResult".equals(responseData.getMsg()))) {
                        shopList = responseData.getShops();
                        handler.obtainMessage(WHAT_GET_SHOPS_SUCCESS, shopList)
                                .sendToTarget();
                    } else {
                        throw new SocketException();
                    }
                } catch (Exception e) {
                    handler.obtainMessage(WHAT_GET_SHOPS_FAILURE).sendToTarget();
                    e.printStackTrace();
                }
            }).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (loading != null) {
				loading.dismiss();
			}
			switch (msg.what) {
			case WHAT_GET_SHOPS_SUCCESS:
				// shops is cleared or created, so a reply replaces any earlier list instead of
				// adding to it.
				List<Shop> shopList = (List<Shop>) msg.obj;
				if (shops == null) {
					shops = new ArrayList<Shop>();
				} else {
					shops.clear();
				}
				//中心点を除いて、保存する
				if (null != shopList && shopList.size() > 0) {
					for (Shop shop : shopList) {
						// The centre shop is skipped by id; a null entry is not compared and is
						// still added.
						if(null != shop && shopInfo.getShopId().equals(shop.getShopId())){
							continue;
						}
						shops.add(shop);
					}
				}
				// An empty result, including a NoResult reply or one holding only the centre shop,
				// shows the error toast and leaves the list without a new adapter.
				if (shops != null && shops.size() > 0) {
					List<Object> listShop = new ArrayList<Object>();
					listShop.addAll(shops);
					shopDetailAdapter = new ShopDetailAdapter(aty, listShop);
					shopListView.setAdapter(shopDetailAdapter);
				} else {
					Toast.makeText(ShopInfoListActivity.this, R.string.AE0005,
							Toast.LENGTH_LONG).show();
				}
				break;
			case WHAT_GET_SHOPS_FAILURE:
				Toast.makeText(ShopInfoListActivity.this, R.string.AE0005,
						Toast.LENGTH_LONG).show();
				break;
			// Unknown message codes get the same error toast.
			default:
				Toast.makeText(ShopInfoListActivity.this, R.string.AE0005,
						Toast.LENGTH_LONG).show();
				break;
			}

		}
	};
}
