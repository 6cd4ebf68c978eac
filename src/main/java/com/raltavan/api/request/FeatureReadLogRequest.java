/*
 * Logs that a feature was read, sending token, feature_id and location; the three fields are
 * copied into a map when GetParameters is first called, and that map is reused after.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.FeatureReadLogResponse;

import java.util.HashMap;
import java.util.Map;

public class FeatureReadLogRequest implements HttpApiRequest<FeatureReadLogResponse> {
	private String token;
	private String featureId;
	private String location;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setFeatureId(String featureId) {
		this.featureId = featureId;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Each setter must run before this point; values set later are not seen, and unset
			// ones go in as null.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("feature_id", featureId);
					put("location", location);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<FeatureReadLogResponse> getResponseClass() {
		return FeatureReadLogResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/log/featureRead.do";
	}
}
