/*
 * Carries the parameters of a coupon download; the class sets no key, so the caller must fill the
 * map before the request goes out.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.DownloadCouponResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a shop's coupon: token, couponId, shopId, positionInfo.
 */
public class DownloadCouponRequest implements HttpApiRequest<DownloadCouponResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		// Lazily created and cached; the returned map is the live one, not a copy.
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<DownloadCouponResponse> getResponseClass() {
		return DownloadCouponResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/coupon/downloadCoupon.do";
	}
}
