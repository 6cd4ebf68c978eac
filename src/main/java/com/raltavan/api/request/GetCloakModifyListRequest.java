/*
 * Describes a token-only call to the save-appointment path, parsing the reply as
 * GetCLoakModifyListResponse with its booking and price fields.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakModifyListRequest implements HttpApiRequest<GetCLoakModifyListResponse> {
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
		// Built on first use and then cached, so later setToken calls leave the sent token
		// unchanged unless setParameters(null) clears the map first.
		if (this.parameters == null) {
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
	public Class<GetCLoakModifyListResponse> getResponseClass() {
		return GetCLoakModifyListResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/saveAppointment.do";
	}
}
