/*
 * Sends a location string and an action with the token to "/api/user/updateLocation.do".
 * GetParameters maps the three fields once and returns that map on later calls, and the reply is
 * typed UpdateLocationResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.UpdateLocationResponse;

import java.util.HashMap;
import java.util.Map;

public class UpdateLocationRequest implements HttpApiRequest<UpdateLocationResponse> {
	private String token;
	/**
	 * Passed through as one string under the key location, in whatever format the caller gives.
	 */
	private String location;
	private String action;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("location", location);
					put("action", action);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<UpdateLocationResponse> getResponseClass() {
		return UpdateLocationResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/user/updateLocation.do";
	}
}
