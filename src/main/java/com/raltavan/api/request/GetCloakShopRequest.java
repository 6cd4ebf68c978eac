/*
 * Calls the appointment getShop path with token, space_id and jwt, read from fields into a map the
 * first time GetParameters runs.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetCloakShopResponse;

import java.util.HashMap;
import java.util.Map;

public class GetCloakShopRequest implements HttpApiRequest<GetCloakShopResponse> {
	private String token;
	private String spaceId;
	private String jwt;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// The map is cached, so the jwt and the other fields must be set first; a setter
			// called afterwards leaves the sent values unchanged, and an unset field becomes a
			// null value.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("space_id", spaceId);
					put("jwt", jwt);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetCloakShopResponse> getResponseClass() {
		return GetCloakShopResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/getShop.do";
	}
}
