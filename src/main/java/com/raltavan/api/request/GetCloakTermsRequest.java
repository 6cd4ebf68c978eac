/*
 * Describes the token-only call to the terms endpoint; GetCloakTermsResponse holds the result in
 * its webView string.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCloakTermsResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakTermsRequest implements HttpApiRequest<GetCloakTermsResponse> {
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
			// The map is created once per request object, so reusing an instance after changing
			// the token sends the old value.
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
	public Class<GetCloakTermsResponse> getResponseClass() {
		return GetCloakTermsResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/getTerms.do";
	}
}
