/*
 * Names the coupon-check path and the CheckCouponResponse reply type, and carries a parameter map
 * that the caller fills.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CheckCouponResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a coupon still exists (code 1: deleted): token, couponId, shopId.
 */
public class CheckCouponRequest implements HttpApiRequest<CheckCouponResponse> {

	public Map<String, String> parameters;

	/**
	 * Creates an empty map on the first call and keeps returning it, so the caller adds its keys
	 * to what this returns. Passing null to setParameters starts a fresh empty map on the next
	 * call.
	 */
	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<CheckCouponResponse> getResponseClass() {
		return CheckCouponResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/coupon/checkCoupon.do";
	}
}
