/*
 * Registers a user id with a token at "/api/appointment/registerUser.do". GetParameters builds the
 * token and user_id map on the first call and returns the same map afterwards, with
 * RegisteCloakUserResponse as the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.RegisteCloakUserResponse;

import java.util.HashMap;
import java.util.Map;

public class RegisteCloakUserRequest implements HttpApiRequest<RegisteCloakUserResponse> {
	private String token;
	private String userId;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// An unset user id is still put under the key user_id, with a null value.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("user_id", userId);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<RegisteCloakUserResponse> getResponseClass() {
		return RegisteCloakUserResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/registerUser.do";
	}
}
