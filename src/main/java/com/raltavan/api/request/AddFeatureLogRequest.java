/*
 * Gives HttpApiRequest the feature-log path, the reply type and a parameter map that the caller
 * fills.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.AddFeatureLogResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a tap on a feature area: userId, token, featureAreaId, level, location.
 */
public class AddFeatureLogRequest implements HttpApiRequest<AddFeatureLogResponse> {

	public Map<String, String> parameters;

	/**
	 * Creates an empty map on the first call and returns that same map afterwards, so callers put
	 * their keys into the returned map. After setParameters(null), the next call starts a new
	 * empty map.
	 */
	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<AddFeatureLogResponse> getResponseClass() {
		return AddFeatureLogResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/log/addFeatureLog.do";
	}
}
