/*
 * Describes the token-only call to the update-appointment path, parsing the reply as
 * GetCLoakModifyListResponse like the save and cancel requests.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakUpdateAppointmentRequest implements HttpApiRequest<GetCLoakModifyListResponse> {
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
			// The token is captured when this map is first built, and GetParameters returns the
			// same map object on every later call.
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
		return "/api/appointment/updateAppointment.do";
	}
}
