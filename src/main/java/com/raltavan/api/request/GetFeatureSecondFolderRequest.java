/*
 * Fetches a second-level feature folder on its own path but shares GetFeaturesFolderResponse with
 * the first-level folder request; its parameters come entirely from the caller.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetFeaturesFolderResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sent with the caller's map.
 */
public class GetFeatureSecondFolderRequest implements HttpApiRequest<GetFeaturesFolderResponse> {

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
	 * Replaces the cached map; with null, the next GetParameters returns a new empty one.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetFeaturesFolderResponse> getResponseClass() {
		return GetFeaturesFolderResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/feature/getSecondFolder.do";
	}
}
