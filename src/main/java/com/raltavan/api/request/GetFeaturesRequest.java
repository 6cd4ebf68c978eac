/*
 * Fetches features with a parameter map the caller supplies wholly; GetParameters only ensures a
 * non-null map, created empty and cached.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeaturesResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sent with the caller's map.
 */
public class GetFeaturesRequest implements HttpApiRequest<GetFeaturesResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
				}
			};
		}
		return this.parameters;
	}

	/**
	 * The argument is stored as the map itself; null makes the next GetParameters create an empty
	 * one.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetFeaturesResponse> getResponseClass() {
		return GetFeaturesResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/feature/getFeatures.do";
	}
}
