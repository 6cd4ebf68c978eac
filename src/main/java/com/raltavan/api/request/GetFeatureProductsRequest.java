/*
 * Lists one feature's products as a SearchProductResponse; the class has no setParameters, so keys
 * are added through the map that GetParameters returns or through the public field.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SearchProductResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The products of one feature: token, feature_id.
 */
public class GetFeatureProductsRequest implements HttpApiRequest<SearchProductResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Made once and returned on each call, so entries put earlier persist.
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	@Override
	public Class<SearchProductResponse> getResponseClass() {
		return SearchProductResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/feature/getFeatureProducts.do";
	}
}
