/*
 * Calls the user getPropertyMaster path; GetParameters yields an empty, cached map to which the
 * caller may still add keys.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetPropertyMstResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the country and area masters; no parameters of its own.
 */
public class GetPropertyMstRequest implements HttpApiRequest<GetPropertyMstResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		// An anonymous HashMap subclass with an empty initializer, built only while the field is
		// null.
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
				}
			};
		}
		return this.parameters;
	}

	/**
	 * Null makes the next GetParameters build a new empty map.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetPropertyMstResponse> getResponseClass() {
		return GetPropertyMstResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/user/getPropertyMaster.do";
	}
}
