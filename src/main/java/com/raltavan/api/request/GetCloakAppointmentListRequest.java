/*
 * Describes the call to the appointment list endpoint, sending a token-only parameter map and
 * parsing the reply as GetCLoakAppointmentListResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCLoakAppointmentListResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakAppointmentListRequest implements HttpApiRequest<GetCLoakAppointmentListResponse> {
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
		// Only a null field triggers building, so an empty map set through setParameters is
		// returned as is, with no token added.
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
	public Class<GetCLoakAppointmentListResponse> getResponseClass() {
		return GetCLoakAppointmentListResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/getAppointmentList.do";
	}
}
