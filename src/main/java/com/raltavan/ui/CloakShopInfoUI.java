/*
 * Fills a shop detail screen from one CloakShop: setContent looks up each row's views on the host
 * activity by id. It writes the name, address, prices, locker counts, hours, closing days,
 * facilities, booking options, website, map and station lines. A row is hidden together with its
 * divider line when the matching field is empty, zero or false. Taps start other activities, and
 * the reserve and route buttons first notify an optional OnShopInfoUIClickListener. The activity's
 * layout must already be set before setContent runs, since every lookup goes through
 * mAty.findViewById and casts to the view types the layout declares.
 */
package com.raltavan.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.activity.NavigationAvtivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.PhoneAction;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.GMapView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class CloakShopInfoUI {
	/**
	 * Shared formatter for temporary closing dates; setContent sets its zone to GMT+9 before each
	 * format, so the shown day does not depend on the device's zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN);
	private RaltavanBaseActivity mAty;
	/**
	 * Shop being shown; when null, setContent returns without touching any view.
	 */
	final CloakShop mShop;
	private GMapView mapView;
	/**
	 * Assigned only when the navigation text is tapped.
	 */
	private GPSInfoProvider gps;
	/**
	 * Used only in tracker event labels, joined to the shop name with a comma.
	 */
	private String mShopId;

	public CloakShopInfoUI(CloakShop shop, String shopId, RaltavanBaseActivity aty) {
		this.mShop = shop;
		this.mAty = aty;
		this.mShopId = shopId;
	}

	/**
	 * Can be called before or after setContent, because the click lambdas read the field at tap
	 * time rather than when they are built; null means no callback.
	 */
	public void setOnShopInfoUIClickListener(OnShopInfoUIClickListener onClickListener) {
		onShopInfoUIClickListener = onClickListener;
	}

	private OnShopInfoUIClickListener onShopInfoUIClickListener;

	/**
	 * Callbacks run before the matching activity is started and do not replace that navigation.
	 */
	public interface OnShopInfoUIClickListener {
		void onTransferClicked();
		void onExchangeClicked();
	}

	@SuppressLint("SetTextI18n")
	public void setContent(){
		if(mShop == null){
			return;
		}
		
		 // ====================名称===========================//
		if(mShop.getName() != null && !TextUtils.isEmpty(mShop.getName())) {
			final TextView nameTextView = (TextView) mAty.findViewById(R.id.ck_tv_name);
			nameTextView.setText(mShop.getName());
		} else {
			mAty.findViewById(R.id.ck_tr_name).setVisibility(View.GONE);
			mAty.findViewById(R.id.ck_tr_name_line).setVisibility(View.GONE);
		}

		// ===================地址====================//
		String address = "";
		final TextView addressTextView = (TextView) mAty.findViewById(R.id.ck_tv_adr);

		// Non-empty parts are joined with no separator in prefecture, city, detailed place,
		// building order, so prefecture "A", empty city and building "B" give "AB"; if all are
		// empty the row stays visible with empty text.
		if (!TextUtils.isEmpty(mShop.getPrefecture())) {
			address += mShop.getPrefecture();
		}
		if (!TextUtils.isEmpty(mShop.getCity())) {
			address += mShop.getCity();
		}
		if (!TextUtils.isEmpty(mShop.getDetailedPlace())) {
			address += mShop.getDetailedPlace();
		}
		if (!TextUtils.isEmpty(mShop.getBuilding())) {
			address += mShop.getBuilding();
		}

		addressTextView.setText(address);
		
		// =================价格=================//
		final TextView mSmallText = (TextView) mAty.findViewById(R.id.ck_tv_small);
		final TextView mBigText = (TextView) mAty.findViewById(R.id.ck_tv_big);
		// String.valueOf prints the numbers as they are, so a small price of 500 gives the
		// small-bag label, four spaces, "500", then the yen label.
		String smallPrice = String.valueOf(mShop.getSmall_plan_price());
		String largePrice = String.valueOf(mShop.getLarge_plan_price());
		String smallBag = mAty.getResources().getString(R.string.cloak_small_bag);
		String yen = mAty.getResources().getString(R.string.ce_yen);
		String bigBag = mAty.getResources().getString(R.string.cloak_big_bag);

		String info = smallBag + "    " + smallPrice + yen;
		mSmallText.setText(info);

		info = bigBag + "    " + largePrice + yen;
		mBigText.setText(info);
	
		//======================预约===================//
		final Button exchangeBtn = (Button) mAty.findViewById(R.id.ck_btn_reserve);
		// The listener is notified if set, and CurrencyExchangeActivity is started either way.
		exchangeBtn.setOnClickListener(view -> {
			if (onShopInfoUIClickListener != null) {
				onShopInfoUIClickListener.onExchangeClicked();
			}
			Intent exchageIntent = new Intent(mAty, CurrencyExchangeActivity.class);
			mAty.startActivity(exchageIntent);
		});

		// Both the number text and the phone icon dial; only the icon records a tracker event, and
		// since that call follows dial inside the try, no event is recorded if dial throws.
		if((mShop.getPhoneNumber() != null && !TextUtils.isEmpty(mShop.getPhoneNumber()))){
		final TextView telTextView = (TextView) mAty.findViewById(R.id.ck_tv_phone);
		telTextView.setText(mShop.getPhoneNumber());
		telTextView.setOnClickListener(view -> {
			PhoneAction phoneAction = new PhoneAction(mAty);
			try {
				phoneAction.dial(mShop.getPhoneNumber());

			} catch (Exception e) {
			}

		});
		ImageView phoneImg = (ImageView)mAty.findViewById(R.id.ck_iv_phone);
		phoneImg.setOnClickListener(view -> {
			PhoneAction phoneAction = new PhoneAction(mAty);
			try {
				phoneAction.dial(mShop.getPhoneNumber());
				mAty.trackerEvent("detailShop_sns", "share", mShopId +","+mShop.getName());
			} catch (Exception e) {
			}
		});
		}else{
            mAty.findViewById(R.id.ck_tr_phone).setVisibility(View.GONE);
            mAty.findViewById(R.id.ck_tr_phone_line).setVisibility(View.GONE);
        }

		//=================寄存数量==================//
		final TextView saveSmallText = (TextView) mAty.findViewById(R.id.ck_tv_save_small_number);
		final TextView saveBigText = (TextView) mAty.findViewById(R.id.ck_tv_save_big_number);
		// The row hides only when both counts are zero; if just one is zero, its text view keeps
		// whatever the layout gave it.
		if(mShop.getSmallLockerNum() == 0 && mShop.getLargeLockerNum() == 0){
	        LinearLayout cloak_save_number = (LinearLayout)mAty.findViewById(R.id.ck_tr_save_number);
			View cloak_save_number_line = (View) mAty.findViewById(R.id.ck_tr_save_number_line);
			cloak_save_number.setVisibility(View.GONE);
			cloak_save_number_line.setVisibility(View.GONE);
        }else{
			String smallResult = "";
			String bigResult = "";
			if(mShop.getSmallLockerNum() != 0 ){
				smallResult = mAty.getResources().getString(R.string.cloak_small_bag) +"    "+ mShop.getSmallLockerNum() +
						mAty.getResources().getString(R.string.cloak_jian);
				saveSmallText.setText(smallResult);
			}
			if(mShop.getLargeLockerNum() != 0 ){       	
				bigResult = mAty.getResources().getString(R.string.cloak_big_bag) + "    "+ mShop.getLargeLockerNum() +
						mAty.getResources().getString(R.string.cloak_jian);
			    saveBigText.setText(bigResult);
			}
        }

		//======================营业小时
		final TextView businessHour = (TextView) mAty.findViewById(R.id.ck_tv_business_hour);
		String result = "";
		// Entries are joined with newlines and no trailing newline; an empty list gives empty
		// text. This list is not null-checked, so getAvailable_list must return a list.
		for(int i =0 ;i< mShop.getAvailable_list().size();i++){
			result += mShop.getAvailable_list().get(i);
			if(i < mShop.getAvailable_list().size()-1){
				result += "\n";
			}
		}
		// Compares the whole joined text, so only a single entry of exactly 00:00-00:00 becomes
		// the 24-hour string.
		if("00:00-00:00".equals(result)){
			businessHour.setText(mAty.getString(R.string.cloak_worktime_24hours));
		}else {
			businessHour.setText(result);
		}


		//=================定休日
		if(mShop.getUnavailable_list() != null && mShop.getUnavailable_list().size() != 0){
			final TextView restDay = (TextView) mAty.findViewById(R.id.ck_tv_rest_day);
			result = "";
			for(int i = 0 ; i < mShop.getUnavailable_list().size();i++){
				result += mShop.getUnavailable_list().get(i);
				if(i < mShop.getUnavailable_list().size() - 1){
					result += "\n";
				}
			}
			restDay.setText(result);
		}else{
			(mAty.findViewById(R.id.ck_tr_rest_day)).setVisibility(View.GONE);
			(mAty.findViewById(R.id.ck_tr_rest_day_line)).setVisibility(View.GONE);

		}

		if( mShop.getDay_offs() != null && mShop.getDay_offs().size() != 0){

			final TextView tempRestDay = (TextView) mAty.findViewById(R.id.ck_tv_temp_rest_day);
			result = "";
			for(int i = 0 ; i <  mShop.getDay_offs().size(); i++){
				// off_date holds seconds and is multiplied by 1000 for Date's milliseconds, so
				// 86400 means one day after the epoch.
				Long day_off = mShop.getDay_offs().get(i).getOff_date();
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+9"));
				result += dateFormat.format(new Date(day_off * 1000));
				if(i <  mShop.getDay_offs().size() - 1){
					result += "\n";
				}
			}
			tempRestDay.setText(result);
		}else{
			(mAty.findViewById(R.id.ck_tr_temp_rest_day)).setVisibility(View.GONE);
			(mAty.findViewById(R.id.ck_tr_temp_rest_day_line)).setVisibility(View.GONE);
		}

          //=======================wifi
		View wifi = (View)mAty.findViewById(R.id.ck_tr_wifi_line);
		// Wifi, elevator, charge, English and no-smoking rows all follow one rule: show the shared
		// "yes" string when true, otherwise hide the row and its line.
		if(mShop.isHasWifi()){
			final TextView textWifi = (TextView) mAty.findViewById(R.id.ck_tv_wifi);
			textWifi.setText(mAty.getResources().getString(R.string.freeTax_yes));
			wifi.setVisibility(View.VISIBLE);
		} else {
			(mAty.findViewById(R.id.ck_tr_wifi)).setVisibility(View.GONE);
			wifi.setVisibility(View.GONE);
		}
		//======================电梯===============//
		View elevator = (View) mAty.findViewById(R.id.ck_tr_elevator_line);
		if (mShop.hasElevator()){
			final TextView textElevator = (TextView) mAty.findViewById(R.id.ck_tv_elevator);
			textElevator.setText(mAty.getResources().getString(R.string.freeTax_yes));
			elevator.setVisibility(View.VISIBLE);
		} else {
			(mAty.findViewById(R.id.ck_tr_elevator)).setVisibility(View.GONE);
			(elevator).setVisibility(View.GONE);
		}

		Resources res = mAty.getResources();
		//==========================当日是否可以预约==================//
		final TextView today_book = (TextView) mAty.findViewById(R.id.ck_tv_book_today);
		// Both booking rows are always shown: a yes or no prefix followed by the suffix for that
		// option.
		String todayBook = mShop.isCan_book_on_the_day() ? res.getString(R.string.cloak_book_yes) : res.getString(R.string.cloak_book_no);
		todayBook += res.getString(R.string.cloak_book_today);

		today_book.setText(todayBook);

		//==============================是否可以预约多天===============//
		final TextView multiDay = (TextView) mAty.findViewById(R.id.ck_tv_book_multiple);
		String multi = mShop.isCan_book_multiple_days() ? res.getString(R.string.cloak_book_yes) : res.getString(R.string.cloak_book_no);
		multi += res.getString(R.string.cloak_book_multiple);
		multiDay.setText(multi);

		//====================是否有手续费
		View chargeView = (View) mAty.findViewById(R.id.ck_tr_charge_line);
		if(mShop.isHasCharge()){
			final TextView charge = (TextView) mAty.findViewById(R.id.ck_tv_charge);
			charge.setText(mAty.getResources().getString(R.string.freeTax_yes));
			chargeView.setVisibility(View.VISIBLE);
		} else {
			(mAty.findViewById(R.id.ck_tr_charge)).setVisibility(View.GONE);
			(chargeView).setVisibility(View.GONE);
		}

		//============是否可以英语接待
		if(mShop.isAvailableInEnglish()){
			final TextView eng = (TextView) mAty.findViewById(R.id.ck_tv_eng);
			eng.setText(mAty.getResources().getString(R.string.freeTax_yes));
		} else {
			(mAty.findViewById(R.id.ck_tr_eng)).setVisibility(View.GONE);
			(mAty.findViewById(R.id.ck_tr_eng_line)).setVisibility(View.GONE);
		}

		//============是否禁烟
		if(mShop.isNoSmoking()){
			final TextView smoking = (TextView) mAty.findViewById(R.id.ck_tv_smoking);
			smoking.setText(mAty.getResources().getString(R.string.freeTax_yes));
		} else {
			(mAty.findViewById(R.id.ck_tr_smoking)).setVisibility(View.GONE);
			(mAty.findViewById(R.id.ck_tr_smoking_line)).setVisibility(View.GONE);
		}


		//===========================绑定单击事件响应==================//
		final ImageButton webUrlButton = (ImageButton) mAty
				.findViewById(R.id.ck_ib_url);
		final View urlLine = (View)mAty.findViewById(R.id.ck_tr_url_line);
		final TextView webSite = (TextView) mAty.findViewById(R.id.ck_tv_url);


		// Reads the homepage URL at tap time; it is bound to the button and the text even when the
		// URL row is hidden.
		View.OnClickListener webClickListener = view -> {
			Intent it = new Intent(mAty, CommonWebViewActivity.class);
			it.putExtra("WebURL", mShop.getHomepageUrl());
			it.putExtra("WebURLName", mAty.getResources()
					.getString(R.string.cloak_shop_title));
			mAty.startActivity(it);
		};

		if((mShop.getHomepageUrl() != null && !TextUtils.isEmpty(mShop.getHomepageUrl()))){
			webSite.setText(mShop.getHomepageUrl());
		} else {
			(mAty.findViewById(R.id.ck_tr_url)).setVisibility(View.GONE);
			(urlLine).setVisibility(View.GONE);

		}

		webUrlButton.setOnClickListener(webClickListener);
		webSite.setOnClickListener(webClickListener);

		// =====================地图================//
		TextView tvMapNavi = (TextView) mAty.findViewById(R.id.tv_shop_map_navi);
 		// The map needs both coordinates nonzero, while the route button below hides only when
 		// both are zero, so a shop with one zero coordinate gets the route button but no map.
 		if (0.0 != mShop.getLongitude() && 0.0 != mShop.getLatitude()) {
			mapView = (GMapView) mAty.findViewById(R.id.wv_shop_map);
			// onInitLoad centres the map on the shop and hands it a ShopInfo holding only the two
			// coordinates as strings.
			mapView.setGMapViewChangedListener(new GMapViewChangedListener() {
				@Override
				public void onInitLoad() {
					ShopInfo info = new ShopInfo();
					info.setGpsLongitude(String.valueOf(mShop.getLongitude()));
					info.setGpsLatitude(String.valueOf(mShop.getLatitude()));
					mapView.setCurrentCenter(
							String.valueOf(mShop.getLatitude()),
							String.valueOf(mShop.getLongitude()));
					mapView.setShopInfo(info);
				}

				@Override
				public void onMapChanged(RectF mapDisplayDegree) {
				}
			});

			mapView.loadMap();
			mapView.closedDialog();

			tvMapNavi.setVisibility(View.VISIBLE);
			tvMapNavi.setOnClickListener(v -> {
				gps = GPSInfoProvider.getInstance(mAty.getApplicationContext());
				// When both the GPS and network providers are off, only a toast is shown;
				// otherwise the shop coordinates go to NavigationAvtivity as a map under "endGPS".
				if (!gps.manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !gps.manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					// 显示提示
					new ToastUtils(mAty).show(R.string.AE0002);
				} else {
					Intent intent = new Intent(mAty, NavigationAvtivity.class);
					intent.putExtra("endGPS", new HashMap<String, String>() {
						private static final long serialVersionUID = 1L;
						{
							put("latitude", String.valueOf(mShop.getLatitude()));
							put("longitude",
									String.valueOf(mShop.getLongitude()));
						}
					});
					mAty.startActivity(intent);
				}
			});
		} else {
			LinearLayout mapTitle = (LinearLayout) mAty.findViewById(R.id.ll_map_title);
			RelativeLayout mapLayout = (RelativeLayout) mAty.findViewById(R.id.rl_map);
			mapTitle.setVisibility(View.GONE);
			mapLayout.setVisibility(View.GONE);
			tvMapNavi.setVisibility(View.GONE);
 		}
 		
		// ======================交通
		// =========================//
		final TextView traffic = (TextView) mAty.findViewById(R.id.ck_tv_trafficRow);
		String lineText ="";
		String line1=  "";
		String line2="";
		// Hidden when neither station has both a name and an exit; each complete station is
		// formatted from the cloak_line template with name, exit and distance.
		if(( TextUtils.isEmpty(mShop.getStationName1()) || TextUtils.isEmpty(mShop.getStationExit1()))
				&& (TextUtils.isEmpty(mShop.getStationName2()) || TextUtils.isEmpty(mShop.getStationExit2()))){
			traffic.setVisibility(View.GONE);
		} else if(!TextUtils.isEmpty(mShop.getStationName1()) && !TextUtils.isEmpty(mShop.getStationExit1())){
			line1 = String.format(mAty.getResources().getString(R.string.cloak_line), mShop.getStationName1(),mShop.getStationExit1(),mShop.getDistanceFromStation1());
			// The newline puts station 2 on the next line; when only station 1 is present, the
			// text ends with this newline.
			line1 += "\n";
			lineText += line1;
		}

		if(!TextUtils.isEmpty(mShop.getStationName2()) && !TextUtils.isEmpty(mShop.getStationExit2())){
			line2 = String.format(mAty.getResources().getString(R.string.cloak_line),mShop.getStationName2(),mShop.getStationExit2(),mShop.getDistanceFromStation2());
			lineText += line2;
		}

		if(!TextUtils.isEmpty(lineText)){
			traffic.setText(lineText);
		}

		// ===========================换乘================//
		final String latitude = String.valueOf(mShop.getLatitude());
		final String longitude = String.valueOf(mShop.getLongitude());
		// String.valueOf of a double is never null or empty, so only the test that both
		// coordinates are 0.0 can clear check.
		boolean check = true;
		if (latitude == null || longitude == null || latitude.length() == 0
				|| longitude.length() == 0 || (mShop.getLatitude() == 0.0 && mShop.getLongitude() == 0.0)) {
			check = false;
 		}
		final boolean exits = check;
		
		Button transfer = (Button) mAty.findViewById(R.id.ck_btn_route);
	 	
		if (exits) {
			transfer.setVisibility(View.VISIBLE);
		} else {
			transfer.setVisibility(View.GONE);
		}

			
		// Bound even when the button is hidden; it notifies the listener, starts TransitActivity
		// with the coordinate strings, then records a tracker event.
		transfer.setOnClickListener(v -> {
			if (onShopInfoUIClickListener != null) {
				onShopInfoUIClickListener.onTransferClicked();
			}
			Intent it = new Intent(mAty, TransitActivity.class);
			it.putExtra("transitTypeKey", "2");
			it.putExtra("transShopLat", latitude);
			it.putExtra("transShopLng", longitude);
			mAty.startActivity(it);
			mAty.trackerEvent("detailShop_transfer", "tap",  mShopId +","+mShop.getName());
		});
	}

}
