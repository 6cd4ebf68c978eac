/*
 * Lists notices fetched from the server, dropping any whose IDs the logic object reports as
 * removed. When there is nothing to show, an empty or network-error message takes the list's
 * place. initData sets up the adapter and a cancelable progress dialog, then runs loadListData on
 * a background thread. That method sends the app token and the stored notice timestamp and passes
 * the filtered list to getResultHandler on the UI thread. After a failure, tapping the error view
 * retries the load. Opening the screen clears the has_new_notice flag, and destroying it triggers
 * an unread-message check.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltavan.R;
import com.raltavan.adapter.AnnouncementAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Notice;
import com.raltavan.api.request.AnnouncementRequest;
import com.raltavan.api.response.AnnouncementResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.AnnouncementLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.MessageUpdateUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.EmptyMessageView;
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
 * 旅人のお知らせページ画面
 */
public class AnnouncementActivity extends RaltavanBaseActivity implements
		IDataLaunch {

	/**
	 * Replaced by the server's list on the worker thread and read by getResultHandler after the
	 * message is posted.
	 */
	private List<Notice> listAnnouncement;

	private AnnouncementLogic logic;
	private AnnouncementAdapter daAnnouncement;
	@BindView(id = R.id.bv_announcement_title)
	private TitleBarView announcementTitle;
	@BindView(id = R.id.lv_announcement_menu)
	private KJListView lvAnnouncement;

	@BindView(id = R.id.emptyView)
	private EmptyMessageView emptyView;

	private Dialog progressDialog;

	// 画面跳转过来的标识
	private String pageFlag = "";

	@Override
	protected void setContent() {
		setContentView(R.layout.announcement_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		logic = new AnnouncementLogic(this);
		logic.setDelegate(this);

		// The notice flag is cleared as soon as the screen is built.
		SharedPreferencesUtil.saveToFile(this, "has_new_notice",
				"no");
		Intent intent = getIntent();
		// Stays empty when the extra is absent, and onStart then adds no page flag to the tracker
		// map.
		if (intent.hasExtra("INTENT_EXTRA_NAME_PAGE_FLAG")) {
			pageFlag = intent
					.getStringExtra("INTENT_EXTRA_NAME_PAGE_FLAG");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		announcementTitle.setBackButton();
		announcementTitle.setTitle(this.getResources().getString(
				R.string.announcement_title));
		listAnnouncement = new ArrayList<Notice>();
		daAnnouncement = new AnnouncementAdapter(this, listAnnouncement, logic);
		daAnnouncement.setPageFlag(pageFlag);
		lvAnnouncement.setAdapter(daAnnouncement);
		// Pull-to-refresh and load-more are both off, so the whole list comes from a single
		// request.
		lvAnnouncement.setPullRefreshEnable(false);
		lvAnnouncement.setPullLoadEnable(false);

		// loadListData dismisses this dialog on all three of its outcomes: through the handler, or
		// through the no-result or error Runnables.
		progressDialog = ProgressDialog.show(aty, null, getString(R.string.loading));
        progressDialog.setCancelable(true);

        // The network call runs off the UI thread, and results come back through getResultHandler
        // or runOnUiThread.
        new Thread() {
			@Override
			public void run() {
				super.run();
				loadListData();
			}
		}.start();
	}

    @SuppressLint("ApplySharedPref")
    private void loadListData() {
		try {
			String token = ((App) getApplication()).getToken();
			// This method only reads the stored notice timestamp from preferences and passes it on
			// with the request.
			String timestamp = SharedPreferencesUtil.getFromFile(aty,
					"notice_timestamp");
			AnnouncementRequest request = new AnnouncementRequest();
			request.setToken(token);
			request.setTimestamp(timestamp);
			AnnouncementResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(request);

			if (response != null && response.getCode() == 0) {
				// Code 0 with message NoResult means there are no notices, so the empty view
				// replaces the list.
				if(!"NoResult".equals(response.getMsg())) {
					listAnnouncement = response.getNotice();
					List<String> removed = logic.getRemovedIds();
					// Walks backwards so that removing index i doesn't shift items still to be
					// checked; a null list starts at -1 and skips the loop. With three notices
					// where the middle one is removed, index 1 is dropped and index 0 is still
					// visited next.
					for (int i = listAnnouncement == null ? -1 : listAnnouncement.size() - 1; i >= 0; i--) {
						if (removed.contains(listAnnouncement.get(i).getNoticeId())) listAnnouncement.remove(i);
					}

                    Message msg = new Message();
                    msg.what = 1;
                    getResultHandler.sendMessage(msg);
				} else {
					runOnUiThread(() -> {
                        emptyView.showAndHold(lvAnnouncement);
                        emptyView.setType(EmptyMessageView.Type.NoSearchResult);
                        progressDialog.dismiss();
                    });
				}
			} else {
				// A null response or a non-zero code is handled the same way as any thrown error.
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(() -> {
                emptyView.showAndHold(lvAnnouncement);
                emptyView.setType(EmptyMessageView.Type.NetworkError);
                // Tapping the error view starts a new load on a fresh thread.
                emptyView.setOnClickListener(view -> new Thread(this::loadListData).start());
                progressDialog.dismiss();
            });
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler getResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			daAnnouncement.setListAnnouncement(listAnnouncement);
			daAnnouncement.notifyDataSetChanged();
			// A null or empty list shows the NoSearchResult view; otherwise holdAndShow brings the
			// list back.
			if (listAnnouncement == null || listAnnouncement.size() == 0) {
				emptyView.showAndHold(lvAnnouncement);
				emptyView.setType(EmptyMessageView.Type.NoSearchResult);
			} else {
				emptyView.holdAndShow(lvAnnouncement);
			}
            progressDialog.dismiss();
		}
	};

	@Override
	public void launchNoData() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void launchData(ResponseInfo responseInfo) {
		// Only responses of type NOTICE_FIRST are acted on; any other type is dropped.
		if (responseInfo.getCommandType() == AnnouncementLogic.NOTICE_ACTION.NOTICE_FIRST) {
			Message msg = new Message();
			notice = (List<Notice>) responseInfo.getData();
			msg.what = 1;
			getResultHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = errorInfo;
		getResultHandler.sendMessage(msg);

        // Socket failures are also sent to the tracker as a network error event.
        if (errorInfo.getThrowable() instanceof SocketException) {
            trackerEvent("error", "notify", "network error");
        }
    }

	private List<Notice> notice;

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	/**
	 * Two tracker paths are reported on each start; when a page flag is present, it goes into the
	 * list path's map under SEARCH_PAGE_FLAG.
	 */
	@Override
	public void onStart() {
		super.onStart();
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		if (pageFlag != null && pageFlag.length() > 0) {
			map.put(GAUtils.SEARCH_PAGE_FLAG, pageFlag);
		}
		trackerCustomDimension("/Notice/NoticeList/", map);
		trackerCustomDimension("/Notice/",
				new HashMap<Integer, String>());
	}

	@Override
	protected void onDestroy() {
		// Unread messages are checked before the base class tears the activity down.
		MessageUpdateUtils.checkUnreadMessage(this);
		super.onDestroy();
	}

}
