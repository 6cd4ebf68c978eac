/*
 * Shows a paged list of shop or product search results, chosen by the SearchTypeKey extra: 1 means
 * shops, and anything else means products. loadInfo installs the list listener and adapter and
 * then calls the list's onRefresh. Each refresh or load-more calls loadData, which shows a
 * progress dialog and runs a SearchShops or SearchProducts thread; that thread builds a search
 * condition from the intent extras and passes it to SearchLogic. Results come back through
 * launchData and launchDataError, which record the keyword in search history once and turn the
 * outcome into a message for loadMoreHandler. The handler, on the UI thread, updates the adapter,
 * sets load-more and swaps between the list and the empty view, while onStart separately reports
 * the screen to GA.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.raltavan.R;
import com.raltavan.adapter.ProductDetailAdapter;
import com.raltavan.adapter.ShopDetailAdapter;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.HistoryLogic;
import com.raltavan.logic.RaltavanBaseLogic;
import com.raltavan.logic.SearchLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.NoDataImageView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 
 * @Description: 商品/店铺搜索结果画面
 */
public class SearchResultActivity extends RaltavanBaseActivity implements
		IDataLaunch {
	/** 每页取得的最大数据件数 */
	private static final int ITEM_MAX_PER_PAGE = 10;

	@BindView(id = R.id.tbv_search_result_title)
	private TitleBarView title;

	@BindView(id = R.id.lv_search_result)
	private KJListView lvResults;

	@BindView(id = R.id.emptyView)
	private NoDataImageView emptyView;

	/**
	 * The same object as this, set in initWidget before SearchLogic and the adapters are created
	 * with it.
	 */
	private SearchResultActivity self;
	private SearchLogic logic;

	private List<Shop> shops;

	private List<Product> products;

	private ShopDetailAdapter daShops;

	private ProductDetailAdapter prAdapter;

	private App app;

	private Dialog progressDialog;

	/**
	 * A value of 1 selects shops; any other value, including the default 0 when the extra is
	 * missing, takes the product path in loadData, launchData, loadInfo and the handler.
	 */
	private int searchType;

	/** 搜索历史插入标志（0-未插入，1-已插入） */
	private int searchHistoryInsertFlag = 0;

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	protected void setContent() {
		setContentView(R.layout.layout_search_result);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		self = SearchResultActivity.this;
		logic = new SearchLogic(self);
		app = (App) self.getApplication();
	}

	@Override
	protected void initData() {
		super.initData();
		title.setTitle(getResources().getString(R.string.search_result_title));
		title.setBackButton();

		// 商品搜索结果/店铺搜索结果
		searchType = getIntent().getIntExtra("SearchTypeKey", 0);

		shops = new ArrayList<Shop>();
		products = new ArrayList<Product>();

		lvResults.setVisibility(View.GONE);
		lvResults.setPullRefreshEnable(false);
		lvResults.setPullLoadEnable(true);
		loadInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();

		/** GA:自定义参数 */
		HashMap<Integer, String> dimensionMap = new HashMap<Integer, String>();

		/** GA:自由搜索时的关键字 */
		String freeSearchKey = (String) getIntent().getSerializableExtra(
				"FreeSearchKey");
		/** GA:判断是否区分自由搜索/热门关键词搜索 */
		boolean isSaveSearchKey = getIntent().getBooleanExtra(
				"IsSaveSearchKey", true);
		// GA:请求到的商品结果页
		switch (searchType) {
		// For shop results, a free search reports the keyword under SEARCH_FREE_WORD and a
		// hot-keyword search under SEARCH_HOT_KEY_WORD, each on its own page path. searchType 2
		// does the same for products, and any other value reports nothing.
		case 1:
			if (isSaveSearchKey) {
				dimensionMap.put(
						GAUtils.SEARCH_FREE_WORD,
						freeSearchKey);
				trackerCustomDimension(
						"/Search/FreeSearchShopResult/",
						dimensionMap);
			} else {
				dimensionMap.put(
						GAUtils.SEARCH_HOT_KEY_WORD,
						freeSearchKey);
				trackerCustomDimension(
						"/Search/HotKeyWordShopResult/",
						dimensionMap);
			}
			break;
		case 2:
			if (isSaveSearchKey) {
				dimensionMap.put(
						GAUtils.SEARCH_FREE_WORD,
						freeSearchKey);
				trackerCustomDimension(
						"/Search/FreeSearchProductResult/",
						dimensionMap);
			} else {
				dimensionMap.put(
						GAUtils.SEARCH_HOT_KEY_WORD,
						freeSearchKey);
				trackerCustomDimension(
						"/Search/HotKeyWordProductResult/",
						dimensionMap);
			}
			break;
		}
	}

	/** Handler 消息：读取完成，还有更多数据 */
	private static final int HANDLER_LOAD_FINISH = 0;
	/** Handler 消息：网络错误 */
	private static final int HANDLER_LOAD_FINISH_NET_ERROR = 1;
	/** Handler 消息：读取完成，没有更多数据 */
	private static final int HANDLER_LOAD_FINISH_NOMORE = 2;

	/**
	 * 
	 * @Description: search products
	 */
	class SearchProducts extends Thread {
		/**
		 * The record offset of the first wanted item, counted from 1; run turns it into a page
		 * number.
		 */
		private int startRecored;
		private String token;

		public SearchProducts(int startRecored, String token) {
			this.startRecored = startRecored;
			this.token = token;
		}

		@Override
		public void run() {
			RaltavanBaseLogic.Condition condition = logic.new Condition();
			condition.setSearchKey((String) getIntent().getSerializableExtra(
					"FreeSearchKey"));
			// Integer division gives a zero-based page: an offset of 1 gives page 0, 11 (after 10
			// items) gives page 1, and 21 gives page 2.
			condition.setPageNo(String.valueOf(startRecored
					/ ITEM_MAX_PER_PAGE));
			condition.setPageLen(String.valueOf(ITEM_MAX_PER_PAGE));
			condition.setToken(token);

			String hotKeyword = getIntent().getStringExtra(
					"HotKeyword");
			String keywordId = getIntent().getStringExtra("KeywordId");
			// The HotKeyword extra is sent as the search mode, next to the keyword id.
			condition.setSearchMode(hotKeyword);
			condition.setKeywordId(keywordId);
			logic.searchProducts(condition, RaltavanBaseLogic.ACTION.SEARCH_COUPON_FIRST);
		}
	}

	/**
	 * 
	 * @Description: search shops
	 */
	class SearchShops extends Thread {
		private int startRecored;
		private String token;

		public SearchShops(int startRecored, String token) {
			this.startRecored = startRecored;
			this.token = token;
		}

		@Override
		public void run() {
			RaltavanBaseLogic.Condition condition = logic.new Condition();
			condition.setSearchKey((String) getIntent().getSerializableExtra(
					"FreeSearchKey"));
			condition.setPageNo(String.valueOf(startRecored
					/ ITEM_MAX_PER_PAGE));
			condition.setPageLen(String.valueOf(ITEM_MAX_PER_PAGE));
			condition.setToken(token);

			String hotKeyword = getIntent().getStringExtra(
					"HotKeyword");
			String keywordId = getIntent().getStringExtra("KeywordId");
			condition.setSearchMode(hotKeyword);
			condition.setKeywordId(keywordId);
			// Differs from SearchProducts only in calling searchShops; both send the
			// SEARCH_COUPON_FIRST action.
			logic.searchShops(condition, RaltavanBaseLogic.ACTION.SEARCH_COUPON_FIRST);
		}
	}

	/**
	 * 
	 * @Description: 显示读取中对话框，并在后台读取一页数据
	 */
	private void loadData(int startRecored, String token) {
		// The dialog is stored so that loadMoreHandler can cancel it when a message arrives;
		// setCancelable lets the user dismiss it while the thread keeps running.
		progressDialog = ProgressDialog.show(aty, null,
				getString(R.string.loading));
		progressDialog.setCancelable(true);
		if (searchType == 1) {
			new SearchShops(startRecored, token).start();
		} else {
			new SearchProducts(startRecored, token).start();
		}
	}

	@Override
	public void launchData(ResponseInfo data) {
		// History is written on the first reply only. A keyword already stored for this search
		// type gets its time updated, a new one is saved, and nothing is stored for hot-keyword
		// searches, though the flag is still set.
		if (searchHistoryInsertFlag == 0) {
			/** 搜索关键词 */
			String showKey = (String) getIntent().getSerializableExtra(
					"FreeSearchKey");
			/** 自由搜索/热门关键词搜索 - 区分符 */
			boolean isSaveSearchKey = getIntent().getBooleanExtra(
					"IsSaveSearchKey", true);
			/** 搜索历史 */
			HistoryLogic historyLogic = new HistoryLogic(aty);
			if (isSaveSearchKey) {
				if (!historyLogic.isExistByType(showKey, searchType)) {
					// 存储搜索关键词到本地
					historyLogic.saveByType(showKey, searchType);
				} else {
					// 更新数据表中已存在的关键字搜索时间
					historyLogic.upDateByType(showKey, searchType);
				}
			}
			/** 设定搜索历史插入标志，1 - 已插入，防止重复插入 */
			searchHistoryInsertFlag = 1;
		}

		Message msg = new Message();
		List<?> pageModels;
		// Shop pages join shops here, on whichever thread calls launchData; the handler later
		// copies shops into daShops.
		if (searchType == 1) {
			pageModels = (List<Shop>) data.getData();
			if (pageModels == null) {
				shops.addAll(new ArrayList<Shop>());
			} else {
				shops.addAll((List<Shop>) pageModels);
			}
			// A full page means more may follow: 10 items give LOAD_FINISH, while 7 items or a
			// null page give NOMORE, which turns load-more off.
			if (pageModels != null && pageModels.size() >= ITEM_MAX_PER_PAGE) {
				msg.what = HANDLER_LOAD_FINISH;
			} else {
				msg.what = HANDLER_LOAD_FINISH_NOMORE;
			}
			loadMoreHandler.sendMessage(msg);
		} else {
			pageModels = (List<Product>) data.getData();
			// The page travels in the message and joins products, which prAdapter holds, in
			// loadMoreHandler on the UI thread.
			if (pageModels == null) {
				msg.obj = new ArrayList<Product>();
			} else {
				msg.obj = pageModels;
			}
			if (pageModels != null && pageModels.size() >= ITEM_MAX_PER_PAGE) {
				msg.what = HANDLER_LOAD_FINISH;
			} else {
				msg.what = HANDLER_LOAD_FINISH_NOMORE;
			}
			loadMoreHandler.sendMessage(msg);

			tracker("/Product-list/Search/");
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		Message msg;
		// The literal NoResult message means the search matched nothing, so it is treated as the
		// end of the list rather than as an error.
		if (errorInfo != null && errorInfo.getThrowable() != null
				&& "NoResult".equals(errorInfo.getThrowable().getMessage())) {
			// 没有搜到
			msg = new Message();
			msg.what = HANDLER_LOAD_FINISH_NOMORE;
			loadMoreHandler.sendMessage(msg);
		} else {
			msg = new Message();
			msg.obj = errorInfo;
			msg.what = HANDLER_LOAD_FINISH_NET_ERROR;
			loadMoreHandler.sendMessage(msg);
			// Only socket failures are tracked as an event; loadMoreHandler shows a toast for the
			// same case.
			if (errorInfo.getThrowable() instanceof SocketException) {
				/** Event:网络错误 */
				trackerEvent("error",
						"notify",
						"network error");
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler loadMoreHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message closes the dialog that loadData opened, whatever its outcome.
			progressDialog.cancel();
			switch (msg.what) {
			case HANDLER_LOAD_FINISH:// 有数据
				if (daShops != null) {
					// daShops was built with its own copy of shops, so appended items only reach
					// it through setDataList. prAdapter holds products directly, so the page joins
					// it just before the notify.
					ArrayList<Shop> listShops = new ArrayList<Shop>(shops);
					daShops.setDataList(listShops);
					daShops.notifyDataSetChanged();
				}
				if (prAdapter != null) {
					products.addAll((List<Product>) msg.obj);
					prAdapter.notifyDataSetChanged();
				}
				// stopLoadMore ends the footer's loading state; pull-load stays on because a full
				// page may have a successor.
				lvResults.stopLoadMore();
				lvResults.setPullLoadEnable(true);
				lvResults.setVisibility(View.VISIBLE);
				break;

			case HANDLER_LOAD_FINISH_NOMORE:// 没有更多数据
				if (daShops != null) {
					ArrayList<Shop> listShops = new ArrayList<Shop>(shops);
					daShops.setDataList(listShops);
					daShops.notifyDataSetChanged();
				}
				if (prAdapter != null) {
					// A "NoResult" message carries no page.
					if (msg.obj != null) {
						products.addAll((List<Product>) msg.obj);
					}
					prAdapter.notifyDataSetChanged();
				}
				lvResults.stopLoadMore();
				lvResults.setPullLoadEnable(false);
				break;
			case HANDLER_LOAD_FINISH_NET_ERROR:// 网络错误
				// Only a SocketException gets a toast; other errors and a failed cast are passed
				// over silently.
				try {
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					if (errorInfo != null
							&& errorInfo.getThrowable() instanceof SocketException) {
						new ToastUtils(self).show(R.string.AE0005);
					}
				} catch (Exception e) {
				}
				break;
			}
			// Whatever the outcome, the empty view replaces the list while the active list holds
			// no items, for example after a first NoResult reply.
			if (1 == searchType) {
				if (shops.size() < 1) {
					emptyView.setVisibility(View.VISIBLE);
					lvResults.setVisibility(View.GONE);
				} else {
					lvResults.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
			} else {
				if (products.size() < 1) {
					emptyView.setVisibility(View.VISIBLE);
					lvResults.setVisibility(View.GONE);
				} else {
					lvResults.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void launchNoData() {

	}

	private void loadInfo() {
		// 从第1页开始取数据
		if (1 == searchType) {
			// onRefresh restarts at record 1 with an emptied list; onLoadMore asks for the record
			// after the last one held, for example 11 once 10 shops are loaded.
			lvResults.setKJListViewListener(new KJListView.KJListViewListener() {
				@Override
				public void onRefresh() {
					shops.clear();
					daShops.notifyDataSetChanged();

					loadData(1, app.getToken());
				}

				@Override
				public void onLoadMore() {
					loadData(shops.size() + 1, app.getToken());
				}
			});

			// daShops gets a copy of shops, which is still empty here; this is why later pages
			// reach it through setDataList.
			List<Object> listShops = new ArrayList<Object>();
			listShops.addAll(shops);
			daShops = new ShopDetailAdapter(self, listShops);
			daShops.setGaWhereFromTag(0);
			lvResults.setAdapter(daShops);
			// Called after the listener and adapter are set, because the listener's onRefresh
			// notifies daShops.
			lvResults.onRefresh();
		} else {
			lvResults.setKJListViewListener(new KJListView.KJListViewListener() {
				@Override
				public void onRefresh() {
					products.clear();
					prAdapter.notifyDataSetChanged();

					loadData(1, app.getToken());
				}

				@Override
				public void onLoadMore() {
					loadData(products.size() + 1, app.getToken());
				}
			});

			prAdapter = new ProductDetailAdapter(self, products,
					R.layout.feature_product_item_layout);
			prAdapter.setGaWhereFromTag(0);
			lvResults.setAdapter(prAdapter);
			lvResults.onRefresh();
		}

	}

}
