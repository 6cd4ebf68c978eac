/*
 * Calls the logout path with no parameters of its own; GetParameters yields an empty, cached map
 * that callers may add to.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ExitResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs out; the client adds the app token and login token to every request.
 */
public class ExitRequest implements HttpApiRequest<ExitResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// An anonymous HashMap subclass with an empty initializer, which behaves as a plain
			// empty HashMap.
			this.parameters = new HashMap<String, String>() {
				{
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<ExitResponse> getResponseClass() {
		return ExitResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/user/logout.do";
	}
}
