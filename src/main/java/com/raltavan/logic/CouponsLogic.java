/*
 * Handles coupon downloads and existence checks through the server. It also keeps the downloaded
 * coupons in a preferences list, newest first, with one entry per coupon and shop pair.
 * downloadCoupon stores each successful download before reporting it. The lookup methods read that
 * stored list, and checkCoupon tells a deleted coupon apart from a failed request by error code.
 */
package com.raltavan.logic;

import android.content.Context;
import android.view.View;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.CheckCouponRequest;
import com.raltavan.api.request.DownloadCouponRequest;
import com.raltavan.api.response.CheckCouponResponse;
import com.raltavan.api.response.DownloadCouponResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;

import java.net.SocketException;
import java.util.List;
import java.util.Map;

/**
 * Downloads coupons, checks that a downloaded one still exists, and keeps the downloaded ones on
 * the device.
 */
public class CouponsLogic extends RaltavanBaseLogic {

	private static final String FILE = "coupons_file";
	private static final String KEY = "DOWNLOADED_COUPONS";

	private Context context;
	private IDataLaunch delegate;

	public CouponsLogic(Context context) {
		this.context = context;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * On success the coupon is stored and passed on; errors carry the tapped view as data.
	 */
	public void downloadCoupon(Condition condition, ACTION action, View view) {
		DownloadCouponRequest req = new DownloadCouponRequest();
		Map<String, String> params = req.GetParameters();
		params.put("token", condition.getToken());
		params.put("couponId", condition.getCouponId());
		params.put("shopId", condition.getShopId());
		params.put("positionInfo", condition.getPositionInfo());
		try {
			DownloadCouponResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// A success response without a coupon is treated as a failure, so a null is never
			// stored or passed on.
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS || response.getCoupon() == null) {
				throw new SocketException();
			}
			CouponsInfoEntity coupon = response.getCoupon();
			// The download time is stamped locally before saving, so the stored copy records when
			// this device fetched it.
			coupon.setDownloadTime(System.currentTimeMillis());
			saveCoupon(coupon);
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(action);
				info.setData(coupon);
				delegate.launchData(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				info.setCommandType(action);
				// The view is passed back so the caller can restore the control the user tapped.
				info.setData(view);
				delegate.launchDataError(info);
			}
		}
	}

	/**
	 * Success passes the coupon id; error code 1 means the server deleted the coupon, -1 that it
	 * could not be asked. Errors carry the coupon id as data.
	 */
	public void checkCoupon(Condition condition, ACTION action, View view) {
		// The id must parse as an int; a non-numeric id throws NumberFormatException here, before
		// any request and outside the catch.
		Integer couponId = Integer.valueOf(condition.getCouponId());
		CheckCouponRequest req = new CheckCouponRequest();
		Map<String, String> params = req.GetParameters();
		params.put("token", condition.getToken());
		params.put("couponId", condition.getCouponId());
		params.put("shopId", condition.getShopId());
		// The error is built before the request so both failure paths share its command type and
		// coupon id.
		ErrorInfo error = new ErrorInfo();
		error.setCommandType(action);
		error.setData(couponId);
		try {
			CheckCouponResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response != null && response.getCode() == Constants.RESPONSE_CODE_SUCCESS) {
				if (delegate != null) {
					ResponseInfo info = new ResponseInfo();
					info.setCommandType(action);
					info.setData(couponId);
					delegate.launchData(info);
				}
				return;
			}
			// Server code 1 means deleted and becomes error 1; a null response or any other code
			// becomes -1.
			error.setErrorCode(response != null && response.getCode() == 1 ? 1 : -1);
		} catch (Exception e) {
			e.printStackTrace();
			error.setThrowable(e);
			error.setErrorCode(-1);
		}
		if (delegate != null) {
			delegate.launchDataError(error);
		}
	}

	private List<CouponsInfoEntity> downloaded() {
		return SharedPreferencesUtil.getDataList(context, KEY, CouponsInfoEntity.class, FILE);
	}

	/**
	 * Earlier entries for the same coupon and shop are removed walking backwards, so removals do
	 * not shift the indices still to check. The new copy then goes to the front. The lock keeps
	 * two saves from overwriting each other's list.
	 */
	private synchronized void saveCoupon(CouponsInfoEntity coupon) {
		List<CouponsInfoEntity> list = downloaded();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getCouponId() == coupon.getCouponId() && list.get(i).getShopId() == coupon.getShopId()) {
				list.remove(i);
			}
		}
		list.add(0, coupon);
		SharedPreferencesUtil.setDataList(context, KEY, list, FILE);
	}

	/**
	 * Returns the first stored match for the pair, or null when the coupon was never downloaded.
	 */
	public CouponsInfoEntity getdownloadCoupon(int couponId, int shopId) {
		for (CouponsInfoEntity c : downloaded()) {
			if (c.getCouponId() == couponId && c.getShopId() == shopId) {
				return c;
			}
		}
		return null;
	}

	public int getDownloadCouponCountById(String couponId, String shopId) {
		try {
			// Returns 1 when found, otherwise 0; ids that are not numbers also give 0 rather than
			// throwing.
			return getdownloadCoupon(Integer.valueOf(couponId), Integer.valueOf(shopId)) == null ? 0 : 1;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
