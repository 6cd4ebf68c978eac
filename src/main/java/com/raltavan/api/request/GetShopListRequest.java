/*
 * Describes the token-only call to the shop list endpoint, whose GetShopListResponse carries area
 * masters, spaces and a has_next marker.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetShopListResponse;

import java.util.HashMap;
import java.util.Map;

public class GetShopListRequest implements HttpApiRequest<GetShopListResponse> {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Because the same map instance is returned each time, a caller that modifies it
			// changes what later GetParameters calls return.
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
	public Class<GetShopListResponse> getResponseClass() {
		return GetShopListResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/getShopList.do";
	}
}
