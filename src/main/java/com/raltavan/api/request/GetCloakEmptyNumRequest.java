/*
 * Describes the call to the empty-numbers endpoint, whose reply GetCloakEmptyNumResponse carries
 * small and large counts; only the token is sent.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCloakEmptyNumResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakEmptyNumRequest implements HttpApiRequest<GetCloakEmptyNumResponse> {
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
			this.parameters = new HashMap<String, String>() {
				{

					// A null token is still put under the key, since HashMap accepts null values.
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
	public Class<GetCloakEmptyNumResponse> getResponseClass() {
		return GetCloakEmptyNumResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/emptyNumbers.do";
	}
}
