/*
 * Shows the user's favorite shops or favorite products in one list, switched by two buttons that
 * set favoriteType. Server fetches run on background threads through FavoriteShopLogic and
 * FavoriteProductLogic, which both report to this fragment. Their callbacks post to
 * getResultHandler, which rereads both lists from the logics and redraws. loadData is the single
 * redraw step: it gives the current type's list to its adapter and shows either the list or the
 * empty view. The stored "has_new_favorite" and "has_new_favorite_product" marks decide whether a
 * redraw first rereads local data, and each is set back to "no" when acted on.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FavoriteProductLogic;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.JPIListItemListener;
import com.raltavan.views.NoDataImageView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 
 * Description: 收藏的显示
 */
@SuppressLint("HandlerLeak")
public class FavoriteFragment extends RaltavanBaseFragment implements
		IDataLaunch {
	//收藏的标题栏
	@BindView(id = R.id.tbv_favorite_title)
	private TitleBarView title;
	//收藏的无数据的提示图片
	@BindView(id= R.id.iv_fav_emptyView)
	private NoDataImageView emptyView;
	//收藏的显示类型 1： 商家，2：商品
	private int favoriteType = 1;
	
	//获取店铺相关的辑
	private FavoriteShopLogic shopLogic;
	//店铺数据
	private List<Shop> shops;
	
	//获取商品相关的辑
	private FavoriteProductLogic productLogic;
	//商品数据
	private List<Product> products;
	
	//商家按钮
	@BindView( id= R.id.btn_favorite_shop, click = true)
	private Button shopBtn;
	//商品按钮
	@BindView( id= R.id.btn_favorite_product, click = true)
	private Button productBtn;
	/**
	 * Both adapters are built once in initData. loadData passes them the current list each time,
	 * because getLocalData and the handler replace the shops and products objects.
	 */
	private ShopDetailAdapter daShops;
	private ProductDetailAdapter daProducts;
	//取得用数据的ProgressDialog
	private Dialog progressDialog;
	// app
	private App app;
	//对应切换的取得前是否有过点击PRO按钮的标记
	private boolean productCheckedFlag;
	//收藏列表
	@BindView( id= R.id.lv_favorite)
	private KJListView favoriteListView;
	//所属的activity
	private Activity aty;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.favorite_layout, null);
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = this.getActivity();
		//获得店铺数据的LOGIC
		shopLogic = new FavoriteShopLogic(aty);
		// Both logics share this fragment as delegate, so launchData cannot tell which one
		// answered; the handler therefore rereads both lists.
		shopLogic.setDelegate(this);
		//获得产品数据的LOGIC
		productLogic = new FavoriteProductLogic(aty);
		productLogic.setDelegate(this);
		//列表监听事件的设定
		favoriteListView.setKJListViewListener(new KJListView.KJListViewListener() {
			
			@Override
			public void onRefresh() {
				// This redraws from the lists already held and starts no fetch.
				loadData ();
				
			}
			
			@Override
			public void onLoadMore() {
				
				
			}
		});
	}
	@Override
	protected void initData() {
		super.initData();
		app = (App) getActivity().getApplication();
		title.setTitle(getResources().getString(R.string.tab_favorite));
		//上拉加载与下拉刷新的设定
		this.favoriteListView.setPullLoadEnable(false);
		this.favoriteListView.setPullRefreshEnable(false);
		//画面用数据
		shops = new ArrayList<Shop>();
		daShops = new ShopDetailAdapter(aty, shops, shopLogic);
        //店铺列表监听事件的设定
        daShops.setJPIListItemListener(new JPIListItemListener(){
            // After a row is deleted, the list is redrawn from shops as currently held. No server
            // or local reread happens here.
            @Override
            public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String itemId, Object selectData) {
                //删除后刷新列表
                loadData();
            }
        });
		products = new ArrayList<Product>();
		daProducts = new ProductDetailAdapter(aty, products, R.layout.feature_product_item_layout, productLogic);
        daProducts.setJPIListItemListener(new JPIListItemListener(){
            @Override
            public void onListItemDelete(Constants.LIST_ITEM_TYPE type, String itemId, Object selectData) {
                //删除后刷新列表
                loadData();
            }
        });
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Each return to the screen asks the list view to refresh. The listener set in initWidget
        // answers a refresh with loadData.
        favoriteListView.onRefresh();
    }
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btn_favorite_shop:
				// When switching to shops with the new-shop mark set, the shop list is reread from
				// local storage first. Otherwise the shops already held are redrawn.
				this.setButtonStatus(1);
				favoriteListView.setAdapter(daShops);
				if ("yes".equals(SharedPreferencesUtil.getFromFile(aty, "has_new_favorite"))) {
					SharedPreferencesUtil.saveToFile(aty, "has_new_favorite", "no");
					this.getLocalData();
				}
				else {
					this.loadData();
				}
				
				break;
			case R.id.btn_favorite_product:
				this.setButtonStatus(2);
				favoriteListView.setAdapter(daProducts);
				// While productCheckedFlag is false, the click fetches products from the server.
				// False is both its start value and what initFavoriteData sets when it opens on
				// shops. Later clicks reread local data only when the new-product mark is set.
				if(!this.productCheckedFlag){
					this.loadProductData();
					// The new-product mark is cleared because the fetch that just started covers
					// any new product.
					SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
					this.productCheckedFlag = true;
				}
				else {
					if("yes".equals(SharedPreferencesUtil.getFromFile(aty, "has_new_favorite_product"))){
						this.getLocalData();
						SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
					}
					else {
						this.loadData();
					}
				}
				break;
		}
	}
	/**
	 * 根据用户选择的情况进行颜色和状态的切换
	 * @param type
	 */
	private void setButtonStatus(int type){
		// A type other than 1 or 2 changes nothing. The active tab's button is disabled so it
		// cannot be clicked again, and the other button is enabled.
		if(type == 1){
			
			this.favoriteType = 1;
			//背景色
			this.shopBtn.setBackgroundResource(R.color.btn_on_red);
			//背景色
			this.productBtn.setBackgroundResource(R.color.btn_off_gray);
			//可用状态切换
			this.productBtn.setEnabled(true);
			this.shopBtn.setEnabled(false);
		}else if (type == 2) {
			
			this.favoriteType = 2;
			//背景色
			this.productBtn.setBackgroundResource(R.color.btn_on_red);
			//背景色
			this.shopBtn.setBackgroundResource(R.color.btn_off_gray);
			//可用状态切换
			this.productBtn.setEnabled(false);
			this.shopBtn.setEnabled(true);
		} 
		
	}
	
	/**
	 * 
	  * 取得收藏商品数据
	 */
	private void loadProductData (){
	    // The old rows are cleared and the adapter notified so they disappear while the fetch
	    // runs.
	    this.products.clear();
        daProducts.notifyDataSetChanged();
		progressDialog = ProgressDialog.show(this.aty, null,
				this.getString(R.string.loading));
		// The user can cancel the dialog, but that does not stop the thread; the result still
		// arrives through the delegate callbacks.
		progressDialog.setCancelable(true);

		new Thread() {
			public void run() {
				super.run();
				// This runs off the main thread. The answer comes back through launchData or
				// launchDataError and then getResultHandler.
				productLogic.searchFavoriteProduct(null, app.getToken(),RaltavanBaseLogic.ACTION.FAVORITE_FIRST);
			}
		}.start();
	}
	/**
	 * 
	  * 取得收藏店铺数据
	 */
	private void loadShopData (){
	    this.shops.clear();
        daShops.notifyDataSetChanged();
		progressDialog = ProgressDialog.show(this.aty, null,
				this.getString(R.string.loading));
		progressDialog.setCancelable(true);

		new Thread() {
			public void run() {
				super.run();
				// Follows the same flow as loadProductData, but for shops.
				shopLogic.searchFavorite(null, app.getToken(),RaltavanBaseLogic.ACTION.FAVORITE_FIRST);
			}
		}.start();
	}

	/**
	 * 
	  * 从本地取收藏的数据
	 */
	private void getLocalData (){
		// Only the current type's list is reread, and the other keeps what it had. The field
		// receives a new list object, which loadData then passes to the adapter.
		if (this.favoriteType == 1) {
			this.shops = this.shopLogic.searchFavoriteList();
		}else if (this.favoriteType == 2) {
			this.products = this.productLogic.searchFavoriteProductList();
		}
		this.loadData();
	}
	/**
	 * 
	  * 刷新页面元素，并刷新用数据
	 */
	private void loadData (){
		BaseAdapter adapter = null;
		int dataCount = 0;
		if (this.favoriteType == 1) {
			// Only the current type is counted. For example, with favoriteType 2 and no products,
			// the empty view shows even when shops exist.
			this.daShops.setDataList(shops);
			adapter = daShops;
			dataCount = shops.size();
		} else if (this.favoriteType == 2) {
			this.daProducts.setDataList(products);
			adapter = daProducts;
			dataCount = products.size();
		}
		if (dataCount != 0&& adapter != null) {
			this.emptyView.setVisibility(View.GONE);
			this.favoriteListView.setVisibility(View.VISIBLE);
			// Attaching the adapter again keeps the list showing the current type, whichever
			// adapter was set before.
			this.favoriteListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else {

			this.emptyView.setVisibility(View.VISIBLE);
			this.favoriteListView.setVisibility(View.GONE);

		}
	}
	@Override
	public void launchData(ResponseInfo result) {
		android.os.Message msg = new android.os.Message();
		msg.what = 1;
		// Only the signal is posted and the response data is not passed on; the handler rereads
		// the stored lists instead.
		this.getResultHandler.sendMessage(msg);
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		android.os.Message msg = new android.os.Message();
		msg.what = 2;
		msg.obj = error;
		// The handler does not read the attached error, so a failure redraws from local data just
		// like a success.
		this.getResultHandler.sendMessage(msg);
		
		//统计
        if(error.getThrowable() instanceof SocketException){
            this.trackerEvent("error", "notify", "network error");
        }
	}
	
	//消息的处理
	private Handler getResultHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Cases 1 and 2 run the same steps. Both lists are reread, then getLocalData rereads
			// the current one again and redraws.
			case 1:
				shops = shopLogic.searchFavoriteList();
				products = productLogic.searchFavoriteProductList();
				getLocalData();
				// This closes the dialog that loadShopData or loadProductData opened before the
				// request started.
				progressDialog.cancel();
				break;
			case 2:
				shops = shopLogic.searchFavoriteList();
				products = productLogic.searchFavoriteProductList();
				getLocalData();
				progressDialog.cancel();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onStart() {
		super.onStart();
		tracker("/MyFavorite/");
		// When the base class marks a fragment change, the screen is rebuilt through
		// initFavoriteData and the mark is cleared. Otherwise only the lists with a new mark are
		// reread, and a single redraw covers both.
		if (this.isFragmentWillChange()) {
		    this.initFavoriteData();
		    this.setFragmentWillChangeFlag(false);
        }
		else {
		    boolean newFavority = false;
	        if ("yes".equals(SharedPreferencesUtil.getFromFile(aty, "has_new_favorite"))) {
	            //商家
	            this.shops = this.shopLogic.searchFavoriteList();
	            newFavority = true;
	            SharedPreferencesUtil.saveToFile(aty, "has_new_favorite", "no");
	        }
	        if ("yes".equals(SharedPreferencesUtil.getFromFile(aty, "has_new_favorite_product"))) {
	            //商品
	            this.products = this.productLogic.searchFavoriteProductList();
	            newFavority = true;
	            SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
	        }
	        if (newFavority) {
	            this.loadData();
	        }
        }
	}
    /**
     * 初始画面的时候取得收藏的数据
     */
    private void initFavoriteData () {
        // Picks the starting tab: shops if any are stored, otherwise products if any, otherwise
        // the shop tab with the empty view. For example, 0 shops and 3 products opens the product
        // tab and fetches products.
        int favoriteShopCount = this.shopLogic.getFavoriteCount();
        //有收藏的店铺时显示店铺
        if (favoriteShopCount > 0) {
            this.setButtonStatus(1);
            this.favoriteListView.setAdapter(daShops);
            // Left false so that the first product click fetches products from the server.
            this.productCheckedFlag = false;
            this.loadShopData();
        }else{
            int favoriteProductCount = this.productLogic.getFavoriteProductCount();
            if (favoriteProductCount > 0) {
                this.setButtonStatus(2);
                this.favoriteListView.setAdapter(daProducts);
                this.loadProductData();
            }else{
                this.setButtonStatus(1);
                this.emptyView.setVisibility(View.VISIBLE);
                this.favoriteListView.setVisibility(View.GONE); 
            }
            
            // Products have just been fetched or none exist, so later product clicks take the
            // local path.
            this.productCheckedFlag = true;
        }
        // Both marks are cleared because this load already covers any new favorites.
        SharedPreferencesUtil.saveToFile(aty, "has_new_favorite", "no");
        SharedPreferencesUtil.saveToFile(aty, "has_new_favorite_product", "no");
    }
}
