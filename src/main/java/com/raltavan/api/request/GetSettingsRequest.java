package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetSettingsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, fetched at start: the client adds the appId they are issued for.
 */
public class GetSettingsRequest implements HttpApiRequest<GetSettingsResponse> {
	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	@Override
	public Class<GetSettingsResponse> getResponseClass() {
		return GetSettingsResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/common/getSettings.do";
	}
}
