/*
 * Fetches one shop's detail with keys the caller puts in the map; the class sets none and returns
 * the same cached map until it is replaced.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetShopInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * One shop's detail: token, shopId, userId, positionInfo.
 */
public class GetShopInfoRequest implements HttpApiRequest<GetShopInfoResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	/**
	 * Replaces the map; null gives a fresh empty one on the next GetParameters.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetShopInfoResponse> getResponseClass() {
		return GetShopInfoResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/shop/getShopInfo.do";
	}
}
