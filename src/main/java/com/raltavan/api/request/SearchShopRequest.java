/*
 * Shop search at "/api/search/searchShop.do", built the same way as the product search: no typed
 * fields, a caller-filled map, and SearchShopResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SearchShopResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Shops matching a keyword: token, searchKey, keywordId, searchMode, positionInfo, pageNo, pageLen.
 */
public class SearchShopRequest implements HttpApiRequest<SearchShopResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Lazily made and cached; replacing it through setParameters drops any entries put
			// before.
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<SearchShopResponse> getResponseClass() {
		return SearchShopResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/search/searchShop.do";
	}
}
