/*
 * Describes the call that fetches one appointment's details, sending only the token and reading
 * the reply as GetCLoakModifyListResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakAppointmentInfoRequest implements HttpApiRequest<GetCLoakModifyListResponse> {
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
			// The double-brace initializer reads the token at the moment the map is first built,
			// and the resulting map is kept in the field for later calls.
			this.parameters = new HashMap<String, String>() {
				{

					put("token", token);
				}
			};
		}
		return this.parameters;

	}

	/**
	 * A map set here replaces the token map entirely, since GetParameters only builds its own map
	 * while the field is null.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetCLoakModifyListResponse> getResponseClass() {
		return GetCLoakModifyListResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/getAppointmentInfo.do";
	}
}
