/*
 * Fetches the shops tied to a product; the class adds no keys, so the caller fills the cached map
 * or hands one in through setParameters.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetProductShopInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sent with the caller's map.
 */
public class GetProductShopInfoRequest implements HttpApiRequest<GetProductShopInfoResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// An empty anonymous HashMap subclass, made once and then returned on each call.
			this.parameters = new HashMap<String, String>() {
				{
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetProductShopInfoResponse> getResponseClass() {
		return GetProductShopInfoResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/shop/getProductShops.do";
	}
}
