/*
 * Carries one CouponsInfoEntity, the same record type kept on the device, through a getter only.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import com.raltavan.data.CouponsInfoEntity;

/**
 * Answer of DownloadCouponRequest: the downloaded coupon.
 */
public class DownloadCouponResponse extends HttpApiPageReponse {

	private CouponsInfoEntity coupon;

	public CouponsInfoEntity getCoupon() {
		return coupon;
	}
}
