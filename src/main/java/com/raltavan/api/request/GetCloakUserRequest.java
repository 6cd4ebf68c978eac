/*
 * Calls the appointment getUser path with token and jwt, which GetParameters copies into a cached
 * map on its first call.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCloakUserResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakUserRequest implements HttpApiRequest<GetCloakUserResponse> {
	private String token;
	private String jwt;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Fields set after this build are not seen; one never set is stored as a null value.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("jwt", jwt);
				}
			};
		}
		return this.parameters;
	}

	/**
	 * Null here makes the next GetParameters rebuild from the fields.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetCloakUserResponse> getResponseClass() {
		return GetCloakUserResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/getUser.do";
	}
}
