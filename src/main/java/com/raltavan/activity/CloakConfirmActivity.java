/*
 * Shows the details of one locker booking, which it loads by the id passed in the intent, and lets
 * the user cancel the booking or open the change screen with it. initWidget reads the intent
 * extras and binds the views, and initData starts a worker thread that asks
 * CloakAppointmentInfoLogic for the booking. Both logic objects answer through launchData or
 * launchDataError, which post messages with what 0, 4 or -1 to bookingHandler so the views are
 * updated there. Case 0 caches the booking fields as strings and builds a CloakShop, and the
 * change button later forwards all of them.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvora.android.framework.convenient.toast.ToastUtil;
import com.zenvora.android.framework.convenient.util.TextUtils;
import com.raltavan.R;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CloakAppointmentInfoLogic;
import com.raltavan.logic.CloakCancelAppointmentLogic;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class CloakConfirmActivity extends RaltavanBaseActivity implements IDataLaunch {


	private LoadingView loading;
	private TitleBarView mTitleBar;
	/**
	 * Read from the "cloak_jwt" extra, sent with both requests and forwarded to the change screen.
	 */
	private String jwt;
	/**
	 * Stays null until a booking response arrives, so tapping the shop row earlier passes a null
	 * "shop_id".
	 */
	private String space_id;


	private CloakAppointmentInfoLogic logic;
	private CloakCancelAppointmentLogic cancelLogic;
	/**
	 * Holds whichever response arrived last; the cancel response in case 4 overwrites the booking
	 * response.
	 */
	private GetCLoakModifyListResponse myDatas;

	private String shopName;
	/**
	 * Read from the intent extra "shopId", sent as "booking_id" in both requests and forwarded
	 * under both keys.
	 */
	private String booking_id;

	private TextView cloak_modift_intime;
	private TextView cloak_modift_outtime;

	private TextView regular_locker_price;
	private TextView small_locker_price;

	private TextView regular_locker_num;
	private TextView small_locker_num;

	private TextView booking_days_count1;
	private TextView booking_days_count2;

	private TextView charged_price;
	private TextView booking_price;

	private LinearLayout update_jnb_layout;
	private RelativeLayout cloak_layout_id;
	private TextView cloak_shop_name;
	private ImageView shop_arrow_next;

	private Button jnb;
	private Button delete_jnb;
	private Button update_jnb;

	private LinearLayout small_num_gone;
	private LinearLayout regular_num_gone;
	/**
	 * This field and the ones below up to chargedPrice are filled only by handler case 0, so a tap
	 * on change before the load passes nulls.
	 */
	private String bookedFrom;
	private String bookedTo;
	private String bookingDaysCount;
	private String largeLockersCount;
	private String smallLockersCount;
	private String largeBookingPrice;
	private String smallLockerPrice;

	private String bookingPrice;
	private String chargedPrice;
	private CloakShop cloakShop;

	@Override
	protected void setContent() {
		setContentView(R.layout.cloak_modify_detail);
	}




	@Override
	protected void initWidget() {


		Intent intent = getIntent();

		// Dismissed and set to null by bookingHandler after the first message of any kind.
		loading = new LoadingView(this);

		logic = new CloakAppointmentInfoLogic(this);
		// Both logic objects report to this activity through IDataLaunch, so the delegates must be
		// set before initData starts the threads.
		logic.setDelegate(this);

		cancelLogic = new CloakCancelAppointmentLogic(this);
		cancelLogic.setDelegate(this);


		jwt = intent.getStringExtra("cloak_jwt");
		shopName = intent.getStringExtra("shop_name");
		booking_id = intent.getStringExtra("shopId");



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

		update_jnb_layout = (LinearLayout) findViewById(R.id.update_jnb_layout);
		shop_arrow_next = (ImageView) findViewById(R.id.shop_arrow_next);

		// Shows the button row; case 0 then shows or hides each button on its own from the server
		// flags.
		update_jnb_layout.setVisibility(View.VISIBLE);
		shop_arrow_next.setVisibility(View.VISIBLE);
		jnb = (Button)findViewById(R.id.jnb);
		delete_jnb = (Button) findViewById(R.id.delete_jnb);
		update_jnb = (Button) findViewById(R.id.update_jnb);

		small_num_gone = (LinearLayout) findViewById(R.id.small_num_gone);
		regular_num_gone = (LinearLayout) findViewById(R.id.regular_num_gone);


		cloak_shop_name.setText(shopName);

		mTitleBar = (TitleBarView) findViewById(R.id.ck_title);

		mTitleBar.setTitle(getString(R.string.cloak_modify_detail));

		mTitleBar.setBackButton();



		// Uses space_id from the latest booking response; "from_page" tells the shop screen it was
		// opened from here.
		cloak_layout_id.setOnClickListener(v -> {
			Intent shopIntent = new Intent();
			shopIntent.setClass(aty, CloakShopInfoActivity.class);
			shopIntent.putExtra("shop_id", space_id);
			shopIntent.putExtra("from_page", "cloak_status_page");
			startActivity(shopIntent);

		});

		// The jnb button is hidden and given no listener on this screen.
		jnb.setVisibility(View.GONE);

//		取消
		delete_jnb.setOnClickListener(v -> {
			// Passes null instead of an empty shop name to the tracker.
			trackerEventByTap("ecboReservation_cancel", TextUtils.isEmpty(shopName) ? null : shopName);
			// Cancels at once on a background thread with no confirmation; the result comes back
			// as message 4.
			new CloakCancelAppointment(booking_id).start();

		});

//		变更
		update_jnb.setOnClickListener(v -> {
			trackerEventByTap("ecboReservation_change", TextUtils.isEmpty(shopName) ? null : shopName);
			Intent modifyIntent = new Intent(CloakConfirmActivity.this, CloakModifyActivity.class);
			modifyIntent.putExtra("shopId", booking_id);
			modifyIntent.putExtra("from_page", "cloak_status_page");
			modifyIntent.putExtra("shop_name", shopName);
			modifyIntent.putExtra("booked_from", bookedFrom);
			modifyIntent.putExtra("booked_to", bookedTo);
			modifyIntent.putExtra("booking_days_count", bookingDaysCount);
			modifyIntent.putExtra("large_lockers_count", largeLockersCount);
			modifyIntent.putExtra("small_lockers_count", smallLockersCount);
			modifyIntent.putExtra("large_booking_price", largeBookingPrice);
			modifyIntent.putExtra("small_locker_price", smallLockerPrice);
			modifyIntent.putExtra("booking_price", bookingPrice);
			modifyIntent.putExtra("charged_price", chargedPrice);
			modifyIntent.putExtra("booking_id", booking_id);
			modifyIntent.putExtra("cloak_jwt", jwt);
			// cloakShop is null until case 0 has run.
			modifyIntent.putExtra("cloakShop", cloakShop);
			startActivity(modifyIntent);

		});
	}

	@Override
	protected void initData() {

		// The fetch runs off the calling thread, and its result returns through launchData as
		// message 0.
		new CloakAppointmentInfo(booking_id).start();

	}

	/**
	 * The handler is created with the activity and so runs on the thread that built it, which lets
	 * handleMessage touch the views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler bookingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {


			switch (msg.what) {
				case 0:
					myDatas = (GetCLoakModifyListResponse) msg.obj;
					// A response without a booking leaves every view and cached string unchanged.
					if(myDatas.getBooking() != null){
						// Booking times come in seconds; multiplying by 1000L makes the product a
						// long in milliseconds, e.g. 1700000000 becomes 1700000000000, formatted
						// as yyyy-MM-dd HH:mm.
						bookedFrom = MyNaviUtils.getJapanTime( myDatas.getBooking().getBooked_from() * 1000L,"yyyy-MM-dd HH:mm");
						bookedTo = MyNaviUtils.getJapanTime( myDatas.getBooking().getBooked_to() * 1000L,"yyyy-MM-dd HH:mm");
						// Numbers become strings with +"", so a count of 0 becomes "0", which the
						// checks below compare against.
						bookingDaysCount = myDatas.getBooking().getBooking_days_count()+ "";
						largeBookingPrice = myDatas.getBooking().getLarge_booking_price()+ "";
						smallLockersCount = myDatas.getBooking().getSmall_lockers_count()+ "";
						largeLockersCount = myDatas.getBooking().getLarge_lockers_count()+ "";
						smallLockerPrice = myDatas.getBooking().getSmall_locker_price()+ "";
						bookingPrice = myDatas.getBooking().getBooking_price() + "";
						chargedPrice = myDatas.getBooking().getCharged_price()+ "";

						// Copies the space's weekday availability, hours and name into a CloakShop
						// that the change screen receives.
						cloakShop = new CloakShop();
						cloakShop.setIsAvailableOnMon(myDatas.getBooking().getSpace().is_available_on_mon());
						cloakShop.setIsAvailableOnTue(myDatas.getBooking().getSpace().is_available_on_tue());
						cloakShop.setIsAvailableOnWed(myDatas.getBooking().getSpace().is_available_on_wed());
						cloakShop.setIsAvailableOnThu(myDatas.getBooking().getSpace().is_available_on_thu());
						cloakShop.setIsAvailableOnFri(myDatas.getBooking().getSpace().is_available_on_fri());
						cloakShop.setIsAvailableOnSat(myDatas.getBooking().getSpace().is_available_on_sat());
						cloakShop.setIsAvailableOnSun(myDatas.getBooking().getSpace().is_available_on_sun());
						cloakShop.setSpaceId(myDatas.getBooking().getSpace().getSpace_id());
						cloakShop.setAvailable_list(myDatas.getBooking().getSpace().getAvailable_list());
						cloakShop.setAvailableFromTime(myDatas.getBooking().getSpace().getAvailable_from_time());
						cloakShop.setAvailableToTime(myDatas.getBooking().getSpace().getAvailable_to_time());
						cloakShop.setName(myDatas.getBooking().getSpace().getName());

						cloak_modift_intime.setText(bookedFrom);
						cloak_modift_outtime.setText(bookedTo);

						small_locker_num.setText(smallLockersCount);
						regular_locker_num.setText(largeLockersCount);

						booking_days_count1.setText(bookingDaysCount);
						booking_days_count2.setText(bookingDaysCount);

						small_locker_price.setText(smallLockerPrice);
						regular_locker_price.setText(largeBookingPrice);

						// Appends the currency text from resources to each price.
						booking_price.setText(bookingPrice+getString(R.string.mycoupon_jpy));
						charged_price.setText(chargedPrice+getString(R.string.mycoupon_jpy));

						// Sets the id the shop row passes on when tapped.
						space_id = myDatas.getBooking().getSpace().getSpace_id();

						// Because of the else-if, when both counts are "0" only the small-locker
						// row is hidden and the regular row shows 0.
						if(smallLockersCount.equals("0")){
							small_num_gone.setVisibility(View.GONE);
							small_locker_num.setVisibility(View.GONE);
							booking_days_count1.setVisibility(View.GONE);
							small_locker_price.setVisibility(View.GONE);
						}else if(largeLockersCount.equals("0")){
							regular_num_gone.setVisibility(View.GONE);
							regular_locker_num.setVisibility(View.GONE);
							booking_days_count2.setVisibility(View.GONE);
							regular_locker_price.setVisibility(View.GONE);
						}
						// Server flags decide whether the cancel and change buttons appear.
						if(myDatas.getBooking().isCan_cancel()){
							delete_jnb.setVisibility(View.VISIBLE);
						}else{
							delete_jnb.setVisibility(View.GONE);
						}
						if(myDatas.getBooking().isCan_edit()){
							update_jnb.setVisibility(View.VISIBLE);
						}else{
							update_jnb.setVisibility(View.GONE);
						}

					}

					break;
				case 4:
					myDatas = (GetCLoakModifyListResponse) msg.obj;


					// Only code 0 shows the deleted toast and closes the screen; any other code
					// leaves it open without a message.
					if (myDatas.getCode() == 0) {

						ToastUtil.showToast(CloakConfirmActivity.this,getString(R.string.dialog_del_ok_message));

						finish();
					}

					break;
				case -1:
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;

					if (errorInfo != null) {
						// Only a SocketException shows the AE0005 toast; other errors just end the
						// loading view.
						if (errorInfo.getThrowable() instanceof SocketException) {
							new ToastUtils(CloakConfirmActivity.this).show(R.string.AE0005);
						}

					}
					break;


			}

			// Runs after every message, and clearing the field makes sure the loading view is
			// dismissed only once.
			if (loading != null) {

				loading.dismiss();

				loading = null;
			}
		}

	};






	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void launchData(ResponseInfo info) {

		// Routes by command type; a response of any other type posts nothing.
		if (info.getCommandType().equals(CloakAppointmentInfoLogic.ACTION.GET_CLOAK_APPOINTMENT_INFO)) {
			Message msg = bookingHandler.obtainMessage();
			msg.what = 0;
			msg.obj = info.getData();
			bookingHandler.sendMessage(msg);
		} else if (info.getCommandType().equals(CloakCancelAppointmentLogic.ACTION.CANCEL_APPOINTMENT)) {
			Message msg = bookingHandler.obtainMessage();
			msg.what = 4;
			msg.obj = info.getData();
			bookingHandler.sendMessage(msg);
		}


	}

	@Override
	public void launchDataError(ErrorInfo errorInfo) {


		// Every error goes to case -1, whichever of the two requests failed.
		Message msg = bookingHandler.obtainMessage();
		msg.what = -1;
		msg.obj = errorInfo;
		bookingHandler.sendMessage(msg);
	}

	@Override
	public void launchNoData() {

	}

	/**
	 * Sends the cancel request off the main thread; jwt is read from the activity when run starts.
	 */
	private class CloakCancelAppointment extends Thread {
		String booking_id;

		public CloakCancelAppointment(String booking_id) {
			this.booking_id = booking_id;
		}

		@Override
		public void run() {

			Map<String, String> map = new HashMap<>();

			// Each request carries the app id and token from App besides the jwt and booking id.
			map.put("appId", App.getInstance().getAppId());
			map.put("token", App.getInstance().getToken());
			map.put("jwt", jwt);
			map.put("booking_id", booking_id);


			// The outcome arrives through the delegate callbacks, not as a return value.
			cancelLogic.CloakCancelAppointmentLogic(map);
		}
	}

	/**
	 * Fetches the booking details off the main thread with the same keys as the cancel request.
	 */
	private class CloakAppointmentInfo extends Thread {
		private String booking_id;

		public CloakAppointmentInfo(String booking_id) {
			this.booking_id = booking_id;
		}

		@Override
		public void run() {
			Map<String, String> map = new HashMap<>();

			map.put("appId", App.getInstance().getAppId());
			map.put("token", App.getInstance().getToken());

			map.put("booking_id", booking_id);

			map.put("jwt", jwt);

			// The response reaches launchData, which posts it to bookingHandler as message 0.
			logic.GetCloakAppointmentInfo(map);
		}
	}

}
