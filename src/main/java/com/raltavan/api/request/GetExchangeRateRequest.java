/*
 * Fetches exchange rates with just a token, which GetParameters puts into a map built once and
 * then reused.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetExchangeRateResponse;

import java.util.HashMap;
import java.util.Map;

public class GetExchangeRateRequest implements HttpApiRequest<GetExchangeRateResponse> {
	private String token;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// setToken must come before the first GetParameters call, since the cached map is not
			// rebuilt when the field changes; an unset token is stored as null.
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
	public Class<GetExchangeRateResponse> getResponseClass() {
		return GetExchangeRateResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/common/getExchangeRate.do";
	}
}
