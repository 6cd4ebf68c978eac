/*
 * Requests suggested itineraries from "/api/top/getSuggestItinerary.do" with only an app id and a
 * token. The two-entry map is built on the first GetParameters call and reused, and the reply is
 * typed TopSuggestItineraryResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.TopSuggestItineraryResponse;

import java.util.HashMap;
import java.util.Map;

public class TopSuggestItineraryRequest implements HttpApiRequest<TopSuggestItineraryResponse> {
	private String appId;
	private String token;

	public Map<String, String> parameters;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Both keys are present even when unset, holding null.
			this.parameters = new HashMap<String, String>() {
				{
					put("appId", appId);
					put("token", token);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<TopSuggestItineraryResponse> getResponseClass() {
		return TopSuggestItineraryResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/top/getSuggestItinerary.do";
	}
}
