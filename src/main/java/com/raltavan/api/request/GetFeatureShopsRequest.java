/*
 * Lists one feature's shops as a SearchShopResponse; with no setParameters here, the caller fills
 * the returned map or the public field.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SearchShopResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The shops of one feature: token, feature_id.
 */
public class GetFeatureShopsRequest implements HttpApiRequest<SearchShopResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		// Created empty once and then reused, so keys put earlier stay.
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	@Override
	public Class<SearchShopResponse> getResponseClass() {
		return SearchShopResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/feature/getFeatureShops.do";
	}
}
