/*
 * Fetches top-screen ads with a token copied from its field into a map the first time
 * GetParameters runs.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetTopAdsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The banner ads of the top screen.
 */
public class GetTopAdsRequest implements HttpApiRequest<GetTopAdsResponse> {
	private String token;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// No setParameters exists here, so short of setting the public field to null, a
			// setToken after the first call is never seen; an unset token is stored as null.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
				}
			};
		}
		return this.parameters;
	}

	@Override
	public Class<GetTopAdsResponse> getResponseClass() {
		return GetTopAdsResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/top/getTopAds.do";
	}
}
