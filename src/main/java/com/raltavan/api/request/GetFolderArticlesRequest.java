/*
 * Fetches a folder's articles on its own path while sharing GetFeatureArticlesResponse with the
 * feature-articles request; every key comes from the caller.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeatureArticlesResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sent with the caller's map.
 */
public class GetFolderArticlesRequest implements HttpApiRequest<GetFeatureArticlesResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// An empty anonymous HashMap, created once and returned on each later call.
			this.parameters = new HashMap<String, String>() {
				{
				}
			};
		}
		return this.parameters;
	}

	/**
	 * Null resets to a new empty map on the next GetParameters.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetFeatureArticlesResponse> getResponseClass() {
		return GetFeatureArticlesResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/feature/getFolderArticles.do";
	}
}
