/*
 * Requests the features under one tag, sending token and tag_id, which GetParameters copies from
 * its fields into a map on the first call only.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.FeatureCategoryListGetResponse;

import java.util.HashMap;
import java.util.Map;

public class FeatureCategoryListGetRequest implements HttpApiRequest<FeatureCategoryListGetResponse> {
	private String token;
	private String tagId;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// From here on the map is fixed: a later setToken or setTagId call is not seen, and a
			// field left unset is put as a null value.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("tag_id", tagId);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<FeatureCategoryListGetResponse> getResponseClass() {
		return FeatureCategoryListGetResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/feature/getCategoryFeatures.do";
	}
}
