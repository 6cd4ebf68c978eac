/*
 * Fetches the feature list with only a token, copied from its field into a cached map when
 * GetParameters first runs.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.FeatureListGetResponse;

import java.util.HashMap;
import java.util.Map;

public class FeatureListGetRequest implements HttpApiRequest<FeatureListGetResponse> {
	private String token;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Set the token before this first call; afterwards setToken no longer changes the map
			// unless setParameters(null) forces a rebuild.
			this.parameters = new HashMap<String, String>() {
				{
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
	public Class<FeatureListGetResponse> getResponseClass() {
		return FeatureListGetResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/feature/getFeatureList.do";
	}
}
