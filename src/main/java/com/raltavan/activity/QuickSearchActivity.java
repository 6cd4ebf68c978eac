/*
 * Runs a quick-search screen with a shop/product type picker, hot keyword chips fetched from the
 * server, and recent search history kept per type. initData starts the KeyWordsData thread, which
 * fetches the keywords, splits them by type into hotKeyWordsShop and hotKeyWordsProduct, and posts
 * a message to mHandler; the handler then builds the chip views and the history list on the UI
 * thread. typeFlag (1 shop, 2 product) is the shared state: picker clicks change it through
 * handler messages, and loading history, clearing history and clicking a history row all read it.
 * Each resume clears the text box and posts ONRESUME_DSP to reload history for the current type.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.SearchRecordsAdapter;
import com.raltavan.adapter.model.PulldownItemData;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.KeyWord;
import com.raltavan.api.request.GetKeyWordsRequest;
import com.raltavan.api.response.GetKeyWordsResponse;
import com.raltavan.app.App;
import com.raltavan.callback.SearchActionEvent;
import com.raltavan.logic.HistoryLogic;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.HotKeywordFlowLayout;
import com.raltavan.views.JPIPulldownButton;
import com.raltavan.views.LoadingView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.SystemTool;

public class QuickSearchActivity extends RaltavanBaseActivity{
	@BindView(id = R.id.Linly_search_layout_keyword)
	private LinearLayout searchLlayout;

	@BindView(id = R.id.editext_search_keyword)
	private EditText keyword;

	@BindView(id = R.id.btn_search_clear_keyword)
	private Button btn_search_clear;

	@BindView(id = R.id.btn_search_cancel)
	private Button btn_search_cancel;

	@BindView(id = R.id.btn_search_type_keyword)
	private JPIPulldownButton searchTypBtn;

	@BindView(id = R.id.search_record)
	private LinearLayout searchRecord;

	@BindView(id = R.id.search_records_lv)
	private ListView recordsListLv;

	private HistoryLogic historylogic;

	private SearchActionEvent searchEvent;
	private List<String> searchRecordsList;
	private SearchRecordsAdapter recordsAdapter;

	@BindView(id = R.id.shopflowlayout)
	private HotKeywordFlowLayout shopFlowLayout;

	@BindView(id = R.id.tv_clear)
	private LinearLayout tv_clear;

	@BindView(id = R.id.hot_keyword_layout)
	private LinearLayout hotKeywordLayout;

	/**
	 * 搜索类型（店铺：1/商品：2）
	 */
	private int typeFlag;

	@BindView(id = R.id.productflowlayout)
	private HotKeywordFlowLayout productFlowLayout;

	private LoadingView loading;

	private App appData = null;

	private List<KeyWord> hotKeyWordsProduct;

	private List<KeyWord> hotKeyWordsShop;

	/**
	 * Upper bound on chips per type; getKeywordsArray stops adding once a type's list reaches this
	 * size.
	 */
	private static final int HOT_KEYWORDS_LENGTH_MAX = 12;

	private static final int CLICK_SHOP = 0;
	private static final int CLICK_PRODUCT = 1;
	/**
	 * Message codes for mHandler; they must stay distinct from the literal codes 1 and 2 that the
	 * type picker posts for shop and product.
	 */
	private static final int HOT_KEYWORDS_INIT_DSP = 3;
	private static final int HOT_KEYWORDS_INIT_DSP_ERR = 10;
	private static final int ONRESUME_DSP = 4;

	/**
	 * The Handler binds to the looper of the thread that constructs the activity, so worker
	 * threads post messages here and all view changes run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Fetch failed or returned a non-zero code: the whole hot keyword section is
				// hidden and history is not reloaded on this path.
				case HOT_KEYWORDS_INIT_DSP_ERR:
					if(loading != null){
						loading.dismiss();
					}
					hotKeywordLayout.setVisibility(View.GONE);
					break;
				// On return to this screen only visibility and history are refreshed; the chips
				// already built by HOT_KEYWORDS_INIT_DSP are kept.
				case ONRESUME_DSP:
					if (typeFlag == 1) {
						shopFlowLayout.setVisibility(View.VISIBLE);
						productFlowLayout.setVisibility(View.GONE);
					} else {
						shopFlowLayout.setVisibility(View.GONE);
						productFlowLayout.setVisibility(View.VISIBLE);
					}
					initRecordData();
					break;
				case HOT_KEYWORDS_INIT_DSP:
					if(loading != null){
						loading.dismiss();
					}
					if (typeFlag == 1) {
						shopFlowLayout.setVisibility(View.VISIBLE);
						productFlowLayout.setVisibility(View.GONE);
					} else {
						shopFlowLayout.setVisibility(View.GONE);
						productFlowLayout.setVisibility(View.VISIBLE);
					}

					// 设置店铺关键字
					initShopKeywordViews(hotKeyWordsShop, 1);
					// 设置商品关键字
					initProductKeywordViews(hotKeyWordsProduct, 2);

					initRecordData();
					break;
				// Posted by the picker's item click; typeFlag is set before initRecordData so
				// history is read for the newly chosen type.
				case 1: // 店铺
					typeFlag = 1;
					initRecordData();
					shopFlowLayout.setVisibility(View.VISIBLE);
					productFlowLayout.setVisibility(View.GONE);
					break;
				case 2: // 商品
					typeFlag = 2;
					initRecordData();
					shopFlowLayout.setVisibility(View.GONE);
					productFlowLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Microad use点击打点
		MicroAdUtils.sendEventDelayedTime5(mHandler, "use", "use", "search","");
	}
	protected void setContent() {
		setContentView(R.layout.quick_search_layout);

	}

	@Override
	protected void initWidget() {

		super.initWidget();

		// initRecordData and the clear-history click both depend on this instance.
		historylogic = new HistoryLogic(this);
		//隐藏输入法
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		loading = new LoadingView(aty);
	}

	protected void initData() {

		super.initData();
		// 单击取消 退出
		btn_search_cancel.setOnClickListener(this);
		// Page-from value 2 matches the PageFromKey 2 that the chip and history clicks below put
		// into their intents.
		searchEvent = new SearchActionEvent(this);
		// 设置Fromeにはクイック検索画面が表示される
		searchEvent.setPageFrom(2);
		searchTypBtn.setVisibility(View.VISIBLE);
		tv_clear.setOnClickListener(this);
		keyword.setOnClickListener(this);
		keyword.setOnEditorActionListener(searchEvent);
		// 清空EditText中的内容
		btn_search_clear.setOnClickListener(this);
		// 添加列表底部视图
		recordsListLv.addFooterView(new View(this));
		// 搜索类型
		initSearchItem();
		// 增加按键事件
		addListener();
		// Starts in shop mode; the handler reads this when the keyword fetch completes to decide
		// which chip layout to show.
		typeFlag = 1;
		//显示Loading View
		if (!aty.isFinishing()){
            loading.show();
        }
		//產品種別名（店舖名：1/商品名：2)
		KeyWordsData kwd = new KeyWordsData();
		// The network call runs off the UI thread; its result comes back only through mHandler
		// messages.
		kwd.start();
	}

	/**
	 * Adds one TextView chip per keyword to shopFlowLayout in list order; a click opens
	 * SearchResultActivity with the keyword, its id, hot-keyword flag "1" and IsSaveSearchKey
	 * false. searchType is captured by the listener, so the chip keeps its own type whatever
	 * typeFlag later becomes.
	 */
	@SuppressLint("NewApi")
	private void initShopKeywordViews(List<KeyWord> hotKeyWordsList, final int searchType) {
		if (hotKeyWordsList == null) {
			return;
		}

		//设置Margin的Layout参数
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, not dp, and this one params object is passed to every addView
		// call in the loop.
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		layoutParams.topMargin = 10;
		layoutParams.bottomMargin = 10;

	    //遍历关键字集合
		for(int i= 0; i < hotKeyWordsList.size(); i++)
		{
			final String keyword = hotKeyWordsList.get(i).getKeyWordDisp();
			// The id is sent as a string; history clicks send an empty string in the same extra.
			final String keywordId = String.valueOf(hotKeyWordsList.get(i).getKeyWordId());
			// 动态生成关键字
			TextView textView = new TextView(this);
			textView.setText(keyword);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER);//居中
			//设置关键字为13dip
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			//为关键字设置背景
			textView.setBackground(getResources().getDrawable(R.drawable.quick_search_tv));

			//设置关键字点击监听事件
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty, SearchResultActivity.class);
					intent.putExtra("FreeSearchKey", keyword);
					intent.putExtra("IsSaveSearchKey", false);
					intent.putExtra("SearchTypeKey", searchType);
					// 从哪个画面点击搜索
					intent.putExtra("PageFromKey", 2);
					// 热门关键词标识
					intent.putExtra("HotKeyword", "1");
					// 关键字id
					intent.putExtra("KeywordId", keywordId);
					aty.startActivity(intent);
				}
			});

			shopFlowLayout.addView(textView, layoutParams);
		}

	}

	/**
	 * Same chip building as initShopKeywordViews, but the chips go into productFlowLayout.
	 */
	@SuppressLint("NewApi")
	private void initProductKeywordViews(List<KeyWord> hotKeyWordsList, final int searchType) {
		if (hotKeyWordsList == null) {
			return;
		}

		//设置Margin的Layout参数
		ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 10;
		layoutParams.rightMargin = 10;
		layoutParams.topMargin = 10;
		layoutParams.bottomMargin = 10;

		//遍历关键字集合
		for(int i= 0; i < hotKeyWordsList.size(); i++)
		{
			final String keyword = hotKeyWordsList.get(i).getKeyWordDisp();
			final String keywordId = String.valueOf(hotKeyWordsList.get(i).getKeyWordId());
			// 动态生成关键字
			TextView textView = new TextView(this);
			textView.setText(keyword);
			textView.setTextColor(Color.BLACK);
			textView.setGravity(Gravity.CENTER);//居中
			//设置关键字为13dip
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			//为关键字设置背景
			textView.setBackground(getResources().getDrawable(R.drawable.quick_search_tv));
			//设置关键字点击监听事件
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty, SearchResultActivity.class);
					intent.putExtra("FreeSearchKey", keyword);
					intent.putExtra("IsSaveSearchKey", false);
					intent.putExtra("SearchTypeKey", searchType);
					// 从哪个画面点击搜索
					intent.putExtra("PageFromKey", 2);
					// 热门关键词标识
					intent.putExtra("HotKeyword", "1");
					// 关键字id
					intent.putExtra("KeywordId", keywordId);
					aty.startActivity(intent);
				}
			});
			productFlowLayout.addView(textView, layoutParams);
		}

	}

	/**
	 * 获取最近搜索记录
	 */
	private void initRecordData() {
		// Rebuilds the list and adapter from stored history for the current typeFlag. The record
		// section is hidden when no entries exist.
		// 获取历史记录
		searchRecordsList = historylogic.findAllForListViewByType(typeFlag);
		// 设置Adapter
		recordsAdapter = new SearchRecordsAdapter(this, searchRecordsList);
		// A new adapter is made on each call, so recordsAdapter always refers to the current list
		// that tv_clear later clears.
		recordsListLv.setAdapter(recordsAdapter);
		if (searchRecordsList.isEmpty()) {
			searchRecord.setVisibility(View.GONE);
		} else {
			searchRecord.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Picker entries are added in a fixed order: index 0 is shop and index 1 is product, which
	 * onPulldownItemClick maps to types 1 and 2.
	 */
	private void initSearchItem() {
		List<PulldownItemData> pullDownItems = new ArrayList<PulldownItemData>();
		//店铺
		PulldownItemData shopItem = new PulldownItemData(getString(R.string.top_txt_type_shop));
		shopItem.setIconRes(R.drawable.icon_search_shop);
		pullDownItems.add(shopItem);
		//商品
		PulldownItemData productItem = new PulldownItemData(getString(R.string.top_txt_type_product));
		productItem.setIconRes(R.drawable.icon_search_product);
		pullDownItems.add(productItem);
		searchTypBtn.setButtonResource(R.drawable.btn_pulldown_keyword);
		searchTypBtn.setPulldownItemData(pullDownItems);
		searchTypBtn.setOnPulldownViewListener(new JPIPulldownButton.OnJPIPulldownViewListener() {
			@Override
			public void onPulldownShow(JPIPulldownButton pulldownButton) {
				SystemTool.hideKeyBoard(aty);
			}

			@Override
			 public void onPulldownItemClick(JPIPulldownButton pulldownButton, int index, String title) {
				int searchType;
				switch (index) {
				case 0://店铺搜索
					searchType = 1;
					searchTypBtn.setTitle(title);
					keyword.setHint(R.string.searchHint_quicksearch);
					/*
					 * 显示最近搜索记录，按照点击类型进行区分
					 */
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							mHandler.sendMessage(message);
						}
					}).start();
					break;
				case 1// 商品搜索
						:
					searchType = 2;
					searchTypBtn.setTitle(title);
					keyword.setHint(R.string.searchHint_product_quicksearch);
					/*
					 * 显示最近搜索记录
					 */
					new Thread(new Runnable() {
						@Override
						public void run() {
							Message message = new Message();
							message.what = 2;
							mHandler.sendMessage(message);
						}
					}).start();
					break;

				default:
					// Any other index leaves both typeFlag and searchEvent unchanged.
					return;
				}
				// 设置搜索类型
				if (searchEvent == null) {
					searchEvent = new SearchActionEvent(aty, searchType);
					// 设置Fromeにはクイック検索画面が表示される
					searchEvent.setPageFrom(2);
					keyword.setOnEditorActionListener(searchEvent);
				} else {
					searchEvent.setSearchType(searchType);
				}
			}
		});
	}

	private void addListener(){
		keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible only while the box holds text; setting the text to
				// "" elsewhere hides it through this watcher.
				if(keyword.getText().toString().length() > 0){
					btn_search_clear.setVisibility(View.VISIBLE);
				}else{
					btn_search_clear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		recordsListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes searchRecordsList directly; history searches pass
				// IsSaveSearchKey true, type from typeFlag, and empty hot-keyword and id extras.
				String recordKeyword = searchRecordsList.get(position);
				Intent intent = new Intent(aty, SearchResultActivity.class);
				intent.putExtra("FreeSearchKey", recordKeyword);
				intent.putExtra("IsSaveSearchKey", true);
				intent.putExtra("SearchTypeKey", typeFlag);
				// 从哪个画面点击搜索
				intent.putExtra("PageFromKey", 2);
				// 热门关键词标识
				intent.putExtra("HotKeyword", "");
				// 关键字id
				intent.putExtra("KeywordId", "");
				aty.startActivity(intent);
			}
		});
	}

	//取消状态
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the text also hides the clear button via the TextWatcher.
		keyword.setText("");
		Message message = new Message();
		message.what = ONRESUME_DSP;
		mHandler.sendMessage(message);
		searchEvent.setSearchClick(false);
	}

    @Override
    protected void changeFragment(
        BaseFragment targetFragment) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            //返回上一页面
            case R.id.btn_search_cancel:
                //手动隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
                super.finish();
			break;

		case R.id.btn_search_clear_keyword:
			// 清空EditText中的内容
			keyword.setText("");
			break;
		case R.id.btn_search_type_keyword:
			// 清空EditText中的内容
			keyword.setText("");
			break;
		case R.id.tv_clear:
			//清除历史记录
			searchRecordsList.clear();
			historylogic.deleteByType(typeFlag);
			recordsAdapter.notifyDataSetChanged();
			searchRecord.setVisibility(View.GONE);
			break;
		case R.id.editext_search_keyword:
			searchTypBtn.hidePulldownView();
			break;
		default:
			break;
		}

	}

    /**
     * 获取指定keywordType的前12个关键字
     *
     * @return List<KeyWord>
     */
	private List<KeyWord> getKeywordsArray(List<KeyWord> keyWords, String keywordType) {
		// Keeps keywords whose type string equals keywordType, in server order, up to
		// HOT_KEYWORDS_LENGTH_MAX. Example: 15 items of type "1" and 3 of type "2" give a shop
		// list of the first 12 and a product list of all 3.
		List<KeyWord> keywordsArray = new ArrayList<KeyWord>();
		for (int i = 0; i < keyWords.size(); i++) {
			KeyWord key = keyWords.get(i);

			if (key.getKeyWordType().equals(keywordType)) {
				if (keywordsArray.size() < HOT_KEYWORDS_LENGTH_MAX) {
					keywordsArray.add(key);
				}
			}
		}
		return keywordsArray;
	}

	/**
	 * Worker thread for the hot keyword fetch; it writes appData and both keyword lists, which the
	 * handler reads after receiving the message.
	 */
	class KeyWordsData extends Thread {
		public void run() {
			super.run();
			GetKeyWordsRequest request;
			GetKeyWordsResponse response;
			try {
				appData = (App) QuickSearchActivity.this.getApplication();
				request = new GetKeyWordsRequest();
				request.setToken(appData.getToken());

				DefaultHttpApiClient hac = DefaultHttpApiClient.getDefaulRestApiClient();
				response = hac.execute(request);

				// Code 0 counts as success even when the keyword list is null or empty; the init
				// message is still sent and the handler skips the null lists.
				if (response != null && response.getCode() == 0) {

					if (response.getKeyWords() != null && !response.getKeyWords().isEmpty()) {
						List<KeyWord> keyWords = response.getKeyWords();
						hotKeyWordsShop = getKeywordsArray(keyWords, String.valueOf(1));
						hotKeyWordsProduct = getKeywordsArray(keyWords, String.valueOf(2));

					}
					Message message = new Message();
					message.what = HOT_KEYWORDS_INIT_DSP;
					mHandler.sendMessage(message);
					return;

				} else {
					//隐藏热门关键词
					Message message = new Message();
					message.what = HOT_KEYWORDS_INIT_DSP_ERR;
					mHandler.sendMessage(message);
					// 服务器没有关键字
					if (response != null && response.getCode() == -1 && "NoResult".equals(response.getMsg())) {
						throw new Exception(response.getMsg());
					} else {
						throw new SocketException();
					}
				}

			} catch (final Exception e) {
				//关闭loading，并且弹出Toast
				QuickSearchActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						//弹出Toast
						new ToastUtils(aty).show(R.string.AE0005);
						//关闭loading
						if(loading != null){
							loading.dismiss();
						}
					}

				});

				e.printStackTrace();
				e.printStackTrace();
			}

		}

	}

}
