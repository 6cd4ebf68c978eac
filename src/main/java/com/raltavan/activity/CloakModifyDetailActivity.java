/*
 * Shows a confirmation of a changed cloak locker booking from intent extras and, on a button tap,
 * sends that change to the server. initWidget fills the views and picks the request by the
 * from_page extra: cloak_status_page updates an existing booking through
 * CloakUpdateAppointmentLogic, and anything else sends a modify request through
 * CloakModifyListLogic. Each request runs on its own Thread, and the logic reports back through
 * the IDataLaunch callbacks. Those callbacks turn the result into a message for modifyHandler, so
 * views are only touched on the thread that created the handler. On success the handler sets the
 * start-time alarm and closes this screen and CloakModifyActivity; on failure it re-enables the
 * button so the tap can be retried.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.User;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CloakModifyListLogic;
import com.raltavan.logic.CloakUpdateAppointmentLogic;
import com.raltavan.utils.AlarmManagerUtils;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * クローク予約申込確認画面
 *
 */
public class CloakModifyDetailActivity extends RaltavanBaseActivity implements
		IDataLaunch {

	/** ローディングView */
	private LoadingView loading;
	/** タイトル */
	private TitleBarView mTitleBar;
	/** Logic */
	private CloakModifyListLogic logic;
	/**
	 * Second logic, used only for changes opened from the status page; both logics report to this
	 * activity as their delegate.
	 */
	private CloakUpdateAppointmentLogic updateLogic;
	/** インテント */
	private String jwt;
	/**
	 * Sent in both request maps and passed as shop_id when the shop row opens
	 * CloakShopInfoActivity.
	 */
	private String space_id;
	/**
	 * Chooses the request path, the shop arrow and whether the shop row is clickable; null is
	 * treated like any value other than cloak_status_page.
	 */
	private String fromPage;
	/**
	 * Sent only by the update request.
	 */
	private String booking_id;
	/** コントロールの定義 */
	private TextView cloak_modift_intime;
	private TextView cloak_modift_outtime;
	private TextView booking_days_count1;
	private TextView booking_days_count2;
	private TextView small_locker_num;
	private TextView regular_locker_num;
	private TextView small_locker_price;
	private TextView regular_locker_price;
	private TextView charged_price;
	private TextView booking_price;
	/**
	 * Raw "yyyy-MM-dd HH:mm" strings from the intent; they are reformatted for display, turned
	 * into epoch seconds for the requests, and booked_from is passed as-is to the alarm.
	 */
	private String booked_from;
	private String booked_to;
	/**
	 * Locker counts shown and sent exactly as received; an empty string hides the matching row.
	 */
	private String small_num;
	private String regular_num;
	private GetCLoakModifyListResponse myDatas;
	/**
	 * Disabled on tap and re-enabled by the handler unless the screen closes.
	 */
	private Button jnb;
	private RelativeLayout cloak_layout_id;
	private TextView cloak_shop_name;
	private ImageView shop_arrow_next;
	private LinearLayout small_num_gone;
	private LinearLayout regular_num_gone;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity;
	 * launchData and launchDataError post here instead of touching views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler modifyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A successful modify request opens the status list with the same jwt and closes both
			// the modify screen and this one. With no booking in the response, the button is
			// enabled again.
			case 0:
				myDatas = (GetCLoakModifyListResponse) msg.obj;
				if (myDatas != null) {
					if (myDatas.getBooking() != null) {
						// The alarm is set from the raw start string before this screen and the
						// previous one are closed.
						saveAlarmManager(booked_from);
						Intent intent = new Intent(aty,CloakStateListActivity.class);
						intent.putExtra("cloak_jwt", jwt);
				        ActivityUtils.skipActivity(aty,intent);
				        // Closes the modify screen through its static instance, so Back from the
				        // status list does not return to it.
				        CloakModifyActivity.instance.finish();
				        finish();
						break;
					}
				}
				jnb.setEnabled(true);
				break;
			// Update succeeded; msg.obj is not read and the button stays disabled because every
			// screen in this flow is closed, including CloakConfirmActivity if KJActivityManager
			// still holds one.
			case 1:
					saveAlarmManager(booked_from);
					CloakModifyActivity.instance.finish();
					Activity cloakConfirm = KJActivityManager.create().findActivity(CloakConfirmActivity.class);
					if (cloakConfirm != null){
						cloakConfirm.finish();
					}
					finish();
				break;
			// Both error codes share handling: code -2 shows the server's own message, a
			// SocketException shows the fixed AE0005 text, and any other error or a null info
			// shows nothing but still re-enables the button.
			case 6:
			case -1:
				ErrorInfo errorInfo = (ErrorInfo) msg.obj;
				if (errorInfo != null && Integer.valueOf(-2).equals(errorInfo.getErrorCode())) {
					new ToastUtils(CloakModifyDetailActivity.this).show(errorInfo.getErrorMsg());
				} else if (errorInfo != null && errorInfo.getThrowable() instanceof SocketException) {
					new ToastUtils(CloakModifyDetailActivity.this).show(R.string.AE0005);
				}
				jnb.setEnabled(true);
				break;
			default:
				jnb.setEnabled(true);
			}
			// Runs after every message; nulling the field means only the first message dismisses
			// the loading view.
			if (loading != null) {
				loading.dismiss();
				loading = null;
			}
		};
	};

	@Override
	protected void setContent() {
		setContentView(R.layout.cloak_modify_detail);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		Intent i = getIntent();
		// ローディングView
		loading = new LoadingView(this);
		// Logic初期化
		logic = new CloakModifyListLogic(this);
		// Register the delegate before any request can start, since results come back only through
		// launchData or launchDataError.
		logic.setDelegate(this);
		updateLogic = new CloakUpdateAppointmentLogic(this);
		updateLogic.setDelegate(this);
		jwt = i.getStringExtra("cloak_jwt");
		space_id = i.getStringExtra("space_id");
		//page from which page 
		fromPage = getIntent().getStringExtra("from_page");
		booking_id = getIntent().getStringExtra("booking_id");
		/** コントロールの定義 **/
		cloak_modift_intime = (TextView) findViewById(R.id.cloak_modift_intime);
		cloak_modift_outtime = (TextView) findViewById(R.id.cloak_modift_outtime);
		booking_days_count1 = (TextView) findViewById(R.id.booking_days_count1);
		booking_days_count2 = (TextView) findViewById(R.id.booking_days_count2);
		small_locker_num = (TextView) findViewById(R.id.small_locker_num);
		small_locker_price = (TextView) findViewById(R.id.small_locker_price);
		regular_locker_num = (TextView) findViewById(R.id.regular_locker_num);
		regular_locker_price = (TextView) findViewById(R.id.regular_locker_price);
		charged_price = (TextView) findViewById(R.id.charged_price);
		booking_price = (TextView) findViewById(R.id.booking_price);
		cloak_layout_id = (RelativeLayout) findViewById(R.id.cloak_layout_id);
		cloak_shop_name = (TextView) findViewById(R.id.cloak_shop_name);
		shop_arrow_next = (ImageView) findViewById(R.id.shop_arrow_next);
		small_num_gone = (LinearLayout) findViewById(R.id.small_num_gone);
		regular_num_gone = (LinearLayout) findViewById(R.id.regular_num_gone);
		jnb = (Button) findViewById(R.id.jnb);
		booked_from = i.getStringExtra("booked_from");
		booked_to = i.getStringExtra("booked_to");
		small_num = i.getStringExtra("small_num");
		regular_num = i.getStringExtra("regular_num");
		//convert in-time into japanese format
		cloak_modift_intime.setText(DateFormat.format("yyyy年MM月dd日 HH:mm", 
				MyNaviUtils.getJapanCalendar(DateUtil.getDateForJp(booked_from, "yyyy-MM-dd HH:mm").getTime())).toString());
		//convert out-time into japanese format
		cloak_modift_outtime.setText(DateFormat.format("yyyy年MM月dd日 HH:mm", 
				MyNaviUtils.getJapanCalendar(DateUtil.getDateForJp(booked_to, "yyyy-MM-dd HH:mm").getTime())).toString());
		small_locker_num.setText(small_num);
		regular_locker_num.setText(regular_num);
		//respectively hidden and displayed according to the selection of small or regular locker
		if(small_num.equals("")){
			small_num_gone.setVisibility(View.GONE);
			small_locker_num.setVisibility(View.GONE);
			booking_days_count1.setVisibility(View.GONE);
			small_locker_price.setVisibility(View.GONE);
		}else if(regular_num.equals("")){
			regular_num_gone.setVisibility(View.GONE);
			regular_locker_num.setVisibility(View.GONE);
			booking_days_count2.setVisibility(View.GONE);
			regular_locker_price.setVisibility(View.GONE);
		}
		cloak_shop_name.setText(i.getStringExtra("shop_name"));
		// The same day count is shown on both rows, since both lockers share one booking period.
		booking_days_count1.setText(i.getStringExtra("booking_days_count"));
		booking_days_count2.setText(i.getStringExtra("booking_days_count"));
		// Each amount is the raw extra followed by the currency suffix string; no number
		// formatting is applied.
		small_locker_price.setText(i.getStringExtra("small_locker_price")+getString(R.string.mycoupon_jpy));
		regular_locker_price.setText(i.getStringExtra("regular_locker_price")+getString(R.string.mycoupon_jpy));
		booking_price.setText(i.getStringExtra("booking_price")+getString(R.string.mycoupon_jpy));
		charged_price.setText(i.getStringExtra("charged_price")+getString(R.string.mycoupon_jpy));
		/** Title Bar **/
		mTitleBar = (TitleBarView) findViewById(R.id.ck_title);
		mTitleBar.setTitle(getString(R.string.cloak_modify_detail));
		mTitleBar.setBackButton();
		if(fromPage!=null&&fromPage.equals("cloak_status_page")){
			shop_arrow_next.setVisibility(View.VISIBLE);
		}
		// Only a change opened from the status page shows the arrow and lets a tap open the shop.
		cloak_layout_id.setEnabled(fromPage!=null&&fromPage.equals("cloak_status_page"));
		// Only reacts when the row was enabled above, so only for changes opened from the status
		// page.
		cloak_layout_id.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(aty,
						CloakShopInfoActivity.class);
				intent.putExtra("shop_id",space_id);
				intent.putExtra("from_page", "cloak_status_page");
				startActivity(intent);
			}
		});
		jnb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setEnabled(false);//連打対策
				// Parse the "yyyy-MM-dd HH:mm" string as Japan time and take milliseconds since
				// the epoch; dividing by 1000 below gives seconds, e.g. 1700000000000 ms is sent
				// as "1700000000".
				long booked_from_cal =  DateUtil.
						getDateForJp(MyNaviUtils.getDateForStr(booked_from, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm").getTime();
				long booked_to_cal = DateUtil.
						getDateForJp(MyNaviUtils.getDateForStr(booked_to, "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm").getTime();
			    // Read on the main thread at tap time; the user ID is used only by the modify
			    // request.
			    User user = PropertyUtils.getUserInfo(CloakModifyDetailActivity.this);
				// Same test as for the shop row: status-page changes update the booking by
				// booking_id, other changes send a modify request with the user ID.
				if(fromPage!=null&&fromPage.equals("cloak_status_page")){
					new CloakUpdateAppointment("" + booked_from_cal/1000L,
							"" + booked_to_cal/1000L, regular_num, small_num, booking_id).start();
					
				}else{
					new CloakShopModifyGet(App.getInstance().getAppId(),
							"" + booked_from_cal/1000L, "" + booked_to_cal/1000L, regular_num, small_num, user.getUserID()).start();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Tracking runs off the main thread; the catch only covers creating and starting the
		// thread, not failures inside tracker.
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					tracker("/Cloak-reservation-check/");
				}
			}).start();
		} catch (Exception e) {
		}
	}

	/**
	 * Carries one modify request; arguments are captured at tap time, while jwt and space_id are
	 * read from the activity when run executes.
	 */
	class CloakShopModifyGet extends Thread {
		private String appId;
		private String booked_from;
		private String booked_to;
		private String regular_locker_num;
		private String small_locker_num;
		private String user_id;

		/**
		 * Constructor.
		 * 
		 */
		public CloakShopModifyGet(String appId, String booked_from, String booked_to,
				String regular_locker_num, String small_locker_num, String user_id) {
			super();
			this.appId = appId;
			this.booked_from = booked_from;
			this.booked_to = booked_to;
			this.regular_locker_num = regular_locker_num;
			this.small_locker_num = small_locker_num;
			this.user_id = user_id;
		}

		@Override
		public void run() {
			// Builds the request parameters; the token is fetched here on the worker thread, and
			// the call into the logic ends in launchData or launchDataError.
			Map<String, String> data = new HashMap<String, String>();
			data.put("appId", appId);
			data.put("token", App.getInstance().getToken());
			data.put("booked_from", booked_from);
			data.put("booked_to", booked_to);
			data.put("regular_locker_num", regular_locker_num);
			data.put("small_locker_num", small_locker_num);
			data.put("jwt", jwt);
			data.put("space_id", space_id);
			data.put("user_id", user_id);
			logic.getCloakModifyList(data);
		}
	}
	
	/**
	 * Carries one booking update; same pattern as CloakShopModifyGet, but it sends booking_id
	 * instead of user_id.
	 */
	class CloakUpdateAppointment extends Thread {
		private String booked_from;
		private String booked_to;
		private String regular_locker_num;
		private String small_locker_num;
		private String booking_id;
		
		public CloakUpdateAppointment(String booked_from,
				String booked_to, String regular_locker_num,
				String small_locker_num, String booking_id) {
			super();
			this.booked_from = booked_from;
			this.booked_to = booked_to;
			this.regular_locker_num = regular_locker_num;
			this.small_locker_num = small_locker_num;
			this.booking_id = booking_id;
		}


		@Override
		public void run() {
			// App ID and token are read on the worker thread; jwt and space_id come from the
			// enclosing activity.
			Map<String, String> data = new HashMap<String, String>();
			data.put("appId", App.getInstance().getAppId());
			data.put("token", App.getInstance().getToken());
			data.put("booked_from", booked_from);
			data.put("booked_to", booked_to);
			data.put("regular_locker_num", regular_locker_num);
			data.put("small_locker_num", small_locker_num);
			data.put("jwt", jwt);
			data.put("space_id", space_id);
			data.put("booking_id", booking_id);
			updateLogic.getCloakUpdateAppointment(data);
		}
	}

	/**
	 * Maps the logic's command type to a handler code: 0 for a modify response, 1 for an update
	 * response; any other command type gets no message.
	 */
	@Override
	public void launchData(ResponseInfo info) {
		Message msg = modifyHandler.obtainMessage();
		if (info.getCommandType().equals(CloakModifyListLogic.ACTION.GET_CLOAK_MODIFY_LIST)) {
			msg.what = 0;
			msg.obj = info.getData();
			modifyHandler.sendMessage(msg);
		}else if(info.getCommandType().equals(CloakUpdateAppointmentLogic.ACTION.GET_CLOAK_UPDATE_APPOINTMENT)){
			//appointment update finished
			msg.what = 1;
			msg.obj = info.getData();
			modifyHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchNoData() {
	}

	/**
	 * An update error is sent as code 6; any other error, including a null info, is sent as -1,
	 * and the handler treats both the same way.
	 */
	@Override
	public void launchDataError(ErrorInfo info) {
		Message msg = modifyHandler.obtainMessage();
		if(info!= null && info.getCommandType().equals(CloakUpdateAppointmentLogic.ACTION.GET_CLOAK_UPDATE_APPOINTMENT)){
			msg.what = 6;
			msg.obj = info;
			modifyHandler.sendMessage(msg);
		} else {
			msg.what = -1;
			msg.obj = info;
			modifyHandler.sendMessage(msg);
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}
	
	
    /**
     * Passes the start time string and its pattern to AlarmManagerUtils; this is the raw intent
     * value, not the epoch seconds sent to the server.
     */
    private void saveAlarmManager(String booked_from){
		AlarmManagerUtils.setAlarmService(this, 0, 
				booked_from, "yyyy-MM-dd HH:mm", 0L);
    }
}
