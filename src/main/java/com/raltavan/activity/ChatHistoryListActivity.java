/*
 * Shows the user's chat history as a pull-to-refresh list of message groups fetched over HTTP,
 * moving one window further back in time with each pull. initData sets the first window and starts
 * a background fetch. getChatHistoryList posts the request, parses the "log" array into groups of
 * string maps and hands the batch to chatLogHandler, with arg1 telling the first load from a
 * refresh. On the UI thread the handler puts the batch in front of shownLogGroups, moves the
 * window back and updates the list; each row nests a ListView sized to fit every message. A stored
 * preference gates a promo dialog shown after a result, and the button opens ChatActivity.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvora.android.framework.convenient.network.http.ConvenientHttpConnection;
import com.zenvora.android.framework.convenient.network.http.listener.HttpConnectionListener;
import com.raltavan.R;
import com.raltavan.adapter.ChatHistoryListAdapter;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class ChatHistoryListActivity extends RaltavanBaseActivity {
	@BindView(id = R.id.lv_chat_list)
	private KJListView chatListView;
	@BindView(id = R.id.bv_faq_title)
	private TitleBarView bv_faq_title;
	@BindView(id = R.id.emptyView)
	private EmptyMessageView emptyView;
	@BindView(click = true, id = R.id.connect_server_btn)
	private Button connect_server_btn;
	/**
	 * fetchedLogGroups is replaced by a new list on each successful response and holds only that
	 * batch. shownLogGroups is the list the adapter reads, and only the handler changes it.
	 */
	private List<List<Map<String, String>>> fetchedLogGroups, shownLogGroups;
	private LoadingView loading;
	private ChatListAdapter adapter;
	/**
	 * The window bounds are in milliseconds and are divided by 1000 when sent. The handler moves
	 * both back after each non-empty result.
	 */
	private long create_start_time;
	private long create_end_time;
	/**
	 * The value is reloaded from the stored preference on every result message, defaulting to
	 * "true" when nothing is stored.
	 */
	private static String isShowPopWindows = "true";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MicroAdUtils.sendEvent(chatLogHandler, "use", "use", "chat", "");
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.chat_list_layout);
	}

	protected void initData() {
		super.initData();
		fetchedLogGroups = new ArrayList<List<Map<String, String>>>();
		shownLogGroups = new ArrayList<List<Map<String, String>>>();
		// The first window ends now and starts at DateUtil.getDateAdd(now, -1). The first load
		// (isPullRefresh 0) does not send the end time, so only its start bounds the request.
		create_start_time = DateUtil.getDateAdd(new Date(), -1).getTime();
		create_end_time = new Date().getTime();
		actionGA = MyNaviGAUtils.getGAActionName(aty);
		// Analytics user params are read and tracked off the main thread. The action-specific
		// screen is tracked only when actionGA is set.
		new Thread(() -> {
			Map<Integer, String> gaParams = MyNaviGAUtils
					.getGAUserParams(aty);
			trackerCustomDimension("/Chat-his/",gaParams);
			if(!TextUtils.isEmpty(actionGA)) {
				trackerCustomDimension(actionGA,gaParams);
			}
		}).start();
		bv_faq_title.setTitle(getString(R.string.chat_history_title));
		bv_faq_title.setBackButton();
		loading = new LoadingView(aty);

		chatListView = (KJListView) findViewById(R.id.lv_chat_list);
		chatListView.setKJListViewListener(new KJListView.KJListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh passes 1, so the end time is sent and the list keeps its position. It
				// reads the fields as the previous result left them, which makes each pull reach
				// further back.
				new Thread(() -> getChatHistoryList(create_start_time, create_end_time, 1)).start();
			}

			@Override
			public void onLoadMore() {
			}
		});
		// Load-more is off: older history comes only from pulling down.
		chatListView.setPullLoadEnable(false);
		chatListView.setPullRefreshEnable(true);
		// The adapter keeps a reference to shownLogGroups itself, so the handler's addAll on that
		// same list is what it shows.
		adapter = new ChatListAdapter(shownLogGroups);
		chatListView.setAdapter(adapter);

		// 获取聊天记录，开启新线程，不阻塞主线程
		new Thread(() -> getChatHistoryList(create_start_time, create_end_time, 0)).start();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.connect_server_btn:
				new Thread(() -> {
					User currUser = PropertyUtils.getUserInfo(aty);
					// The tap event carries a null user ID when no user is stored.
					trackerEventByTap("chatHistory_chat", currUser == null ? null : currUser.getUserID());
				}).start();
				Intent ite = new Intent();
				ite.setClass(aty, ChatActivity.class);
				// Known history screen names map to the matching chat screen name for analytics.
				// Any other value adds no extra.
				if(!TextUtils.isEmpty(actionGA)) {
					if ("/Chat-his/Top/".equals(actionGA)) {
						ite.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Chat/Top/");
					} else if ("/Chat-his/Find/".equals(actionGA)) {
						ite.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Chat/Find/");
					} else if ("/Chat-his/M-footer/".equals(actionGA)) {
						ite.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/Chat/M-footer/");
					}
				}
				ActivityUtils.skipActivity(aty, ite);
				break;
		}
	}

	/**
	 * Each row is one message group. The row time comes from the group's first message, and the
	 * messages go into a nested list.
	 */
	class ChatListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<List<Map<String, String>>> mapList;
		private ListView lv_station;
		private TextView chat_time;

		ChatListAdapter(List<List<Map<String, String>>> mapList) {
			this.mapList = mapList;
			inflater = LayoutInflater.from(aty);
		}

		@Override
		public int getCount() {
			return mapList.size();
		}

		@Override
		public Object getItem(int position) {
			return mapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({"ViewHolder", "InflateParams"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is not reused, so the nested
			// list and its height are rebuilt each time a row is shown.
			convertView = inflater.inflate(R.layout.chat_list, null);

			lv_station = (ListView) convertView.findViewById(R.id.lv_station);
			chat_time = (TextView) convertView.findViewById(R.id.chat_time);
			if (mapList.get(position).size() > 0) {
				// Timestamps arrive as seconds in string form, and appending "000" turns them into
				// milliseconds, e.g. "1700000000" becomes "1700000000000". Today's messages show
				// only HH:mm, and others show the full date as well.
				if (DateUtil.isToday(mapList.get(position).get(0).get("timestamp") + "000")) {
					chat_time.setText(DateUtil.getStringDateTimeFromLong(Long.parseLong(mapList.get(position).get(0).get("timestamp") + "000"), "HH:mm"));
				} else {
					chat_time.setText(DateUtil.getStringDateTimeFromLong(Long.parseLong(mapList.get(position).get(0).get("timestamp") + "000"), "yyyy-MM-dd HH:mm"));
				}

				ChatHistoryListAdapter messageAdapter = new ChatHistoryListAdapter(aty, ChatHistoryListActivity.this, mapList.get(position)); //建立子适配器
				lv_station.setAdapter(messageAdapter); //设置子适配器

				// 逐项测量子列表高度，使内嵌的ListView完整展开
				int specWidth = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(aty,16), View.MeasureSpec.AT_MOST);
				int totalHeight = 0;
				for (int i = 0; i < messageAdapter.getCount(); i++) {
					View item = messageAdapter.getView(i, null, lv_station);
					item.measure(specWidth, 0);
					totalHeight += item.getMeasuredHeight();
				}

				// Height is the items plus one divider per item plus 20dp, e.g. three 100 px
				// items, a 2 px divider and 60 px for 20dp give 300 + 6 + 60 = 366 px.
				final int lvHeight = totalHeight + lv_station.getDividerHeight() * messageAdapter.getCount() + DensityUtil.dp2px(aty,20);
				ViewGroup.LayoutParams layoutParams = lv_station.getLayoutParams();
				layoutParams.height = lvHeight;
				lv_station.setLayoutParams(layoutParams);
				lv_station.requestLayout();
			}
			return convertView;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler chatLogHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj is the new batch. Older results go in front of the list the adapter was
				// built with, on the UI thread, which keeps index 0 as the oldest group and the
				// newest at the bottom.
				shownLogGroups.addAll(0, (List<List<Map<String, String>>>) msg.obj);

				//是否显示pop window
				isShowPopWindows = SharedPreferencesUtil.getFromFileByDefault(aty, "is_show_chat_popupwindows", "true");
				if(isShowPopWindows.equals("true")){
					showPopupWindowsDialog();
				}

				if (shownLogGroups.size() > 0) {
					// shownLogGroups keeps its oldest group at index 0, so this is the oldest shown
					// message. The next refresh window ends 2000 ms before it and starts 86400000
					// ms (24 h) earlier, so each pull goes one day further back.
					// An empty oldest group has no time: the next window then ends 2000 ms before the
					// one just fetched.
					if (shownLogGroups.get(0).size() > 0) {
						// For an oldest timestamp of "1700000000", the end becomes 1700000000000 -
						// 2000 = 1699999998000 and the start 1699999998000 - 86400000 =
						// 1699913598000.
						create_end_time = Long.parseLong(shownLogGroups.get(0).get(0).get("timestamp") + "000") - 2000;
					} else {
						create_end_time = create_start_time - 2000;
					}
					create_start_time = create_end_time - 86400000;
					// arg1 0 is the first load or its retry: rebind and scroll to the bottom. On
					// pull-refresh or its retry, only notify so the current position is kept.
					if (msg.arg1 == 0) {
						chatListView.setAdapter(adapter);
						chatListView.setSelection(shownLogGroups.size());
					}
					adapter.notifyDataSetChanged();

				}

				// The refresh indicator is stopped whether or not anything was added.
				chatListView.stopPullRefresh();
				break;
			// Error message: the list and window stay unchanged, so a retry or the next pull asks
			// for the same window again.
			case -1:
				isShowPopWindows = SharedPreferencesUtil.getFromFileByDefault(aty, "is_show_chat_popupwindows", "true");
				if(isShowPopWindows.equals("true")){
					showPopupWindowsDialog();
				}

				chatListView.stopPullRefresh();
				break;
			}
			// The loading view is dismissed and cleared after the first result of either kind, so
			// later messages skip this.
			if (loading != null) {
				loading.dismiss();
				loading = null;
			}
		}
	};

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	/**
	 * Builds a full-screen dialog sized to the display that closes when its image or the outside
	 * is tapped. A freshly built dialog is not yet showing, so the preference is saved as "false"
	 * before show() and later results do not show it again.
	 */
	private void showPopupWindowsDialog() {
		//创建dialog
		final Dialog popDialog = new Dialog(this, R.style.CurrencyExchangedialog);
		//设置dialog的内容view
		LayoutInflater inflaters = LayoutInflater.from(this);
		Display display = getWindowManager().getDefaultDisplay();
		int deviceWidth = display.getWidth(); // 屏幕宽
		int deviceHeight = display.getHeight(); // 屏幕高
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				deviceWidth, deviceHeight);
		View popView = inflaters.inflate(
				R.layout.activity_cloak_popwindows, null);
		ImageView pop_windows_imageview = (ImageView) popView.findViewById(R.id.pop_window_imageview);
		pop_windows_imageview.setBackgroundResource(R.drawable.chat_popup_windows);

		pop_windows_imageview.setOnClickListener(view -> popDialog.dismiss());
		popDialog.setContentView(popView, params);
		//显示dialog
		popDialog.setCancelable(true);
		popDialog.setCanceledOnTouchOutside(true); // 点击窗口外可关闭
		boolean showing = popDialog.isShowing();
		if (!showing) {
			isShowPopWindows = "false";
			SharedPreferencesUtil.saveToFile(this, "is_show_chat_popupwindows", isShowPopWindows);
			popDialog.show();
		}
	}

	/**
	 * isPullRefresh is 1 for a user refresh and 0 for the first load; a retry keeps the value of
	 * the call that failed. The value is passed back as arg1.
	 */
	private void getChatHistoryList(final long create_start_time, final long create_end_time, final int isPullRefresh) {
		// Runs on a background thread. The user's ID is sent as externalKey.
		User currUser = PropertyUtils.getUserInfo(aty);
		Map<String, String> params = new HashMap<String, String>();
		// App id "1" or "7" selects siteId 1, and any other id selects 3.
		if (App.getInstance().getAppId().equals("1")||App.getInstance().getAppId().equals("7")) {
			params.put("siteId", "1");
		} else {
			params.put("siteId", "3");
		}
		params.put("accessToken", "YOUR_CHATPLUS_ACCESS_TOKEN");
		params.put("externalKey", currUser.getUserID());

		// Bounds go as whole seconds, e.g. 1699913598000 ms is sent as "1699913598".
		params.put("created_date_start", create_start_time / 1000 + "");
		if(isPullRefresh == 1) {
			params.put("created_date_end", create_end_time / 1000 + "");
		}
		params.put("neighborFlag", -1 + "");
		ConvenientHttpConnection conn = new ConvenientHttpConnection();
		conn.sendHttpPost(getString(R.string.chatplus_chat_log_url), null, null, params,
				new HttpConnectionListener() {
					@Override
					public void success(String response) {
						// The list and connect button are shown before parsing. If parsing fails,
						// error(0) switches the view to the network-error state instead.
						runOnUiThread(() -> {
							emptyView.holdAndShow(chatListView);
							connect_server_btn.setVisibility(View.VISIBLE);
						});
						try {
							Log.e("", "s:" + response);
							JSONObject jsonObject = new JSONObject(response);
							// A missing "log" array throws JSONException and takes the error path.
							// Each log entry's "messages" array becomes one group.
							JSONArray logArray = jsonObject.getJSONArray("log");
							// Each response builds a new batch, which is then merged into
							// shownLogGroups.
							fetchedLogGroups = new ArrayList<List<Map<String, String>>>();
							for (int i = 0; i < logArray.length(); i++) {
								JSONArray jsonArray = logArray.getJSONObject(i).getJSONArray("messages");

								List<Map<String, String>> listMap = new ArrayList<>();
								for(int j = 0; j < jsonArray.length(); j++) {
									Map<String, String> map = new HashMap<>();

									// optString stores an empty string for a missing field rather
									// than failing.
									map.put("timestamp", jsonArray.getJSONObject(j).optString("timestamp"));
									map.put("id", jsonArray.getJSONObject(j).optString("id"));
									map.put("type", jsonArray.getJSONObject(j).optString("type"));
									map.put("name", jsonArray.getJSONObject(j).optString("name"));
									map.put("by", jsonArray.getJSONObject(j).optString("by"));
									map.put("text", jsonArray.getJSONObject(j).optString("text"));
									map.put("originalContentUrl", jsonArray.getJSONObject(j).optString("originalContentUrl"));//图片链接
									map.put("filename", jsonArray.getJSONObject(j).optString("filename"));//文件名
									listMap.add(map);
								}
								fetchedLogGroups.add(listMap);
							}

							// The batch travels in msg.obj, and the handler merges it on the UI
							// thread.
							Message msg = chatLogHandler.obtainMessage();
							msg.what = 0;
							msg.arg1 = isPullRefresh;
							msg.obj = fetchedLogGroups;
							chatLogHandler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							error(0);
						}
					}

					@Override
					public void error(int msgId) {
						runOnUiThread(() -> {
							emptyView.showAndHold(chatListView, connect_server_btn);
							emptyView.setType(EmptyMessageView.Type.NetworkError);
							// A retry reads the current fields, not this call's arguments, and
							// keeps this call's refresh mode.
							emptyView.setOnClickListener(view1 -> new Thread(() -> getChatHistoryList(ChatHistoryListActivity.this.create_start_time, ChatHistoryListActivity.this.create_end_time, isPullRefresh)).start());
							if (loading != null && loading.isShowing()) {
								loading.dismiss();
							}
						});
						// This -1 message carries no arg1; the handler only stops the refresh and
						// may show the dialog.
						Message msg = chatLogHandler.obtainMessage();
						msg.what = -1;
						chatLogHandler.sendMessage(msg);
					}

					@Override
					public void end() {

					}
				});
	}
}
