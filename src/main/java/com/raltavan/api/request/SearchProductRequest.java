/*
 * Product search at "/api/search/searchProduct.do" with no typed fields. The caller supplies every
 * parameter through the map, and the reply is typed SearchProductResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SearchProductResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Products matching a keyword, or around positionInfo without one: token, searchKey, keywordId, searchMode, positionInfo, pageNo, pageLen.
 */
public class SearchProductRequest implements HttpApiRequest<SearchProductResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Created empty on first need and kept, so GetParameters().put(...) adds parameters
			// without a call to setParameters.
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<SearchProductResponse> getResponseClass() {
		return SearchProductResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/search/searchProduct.do";
	}
}
