/*
 * Copies selected fields of a RegisterUser into flat parameters next to token and jwt, for
 * "/api/appointment/updateUser.do". The reply is typed GetCloakUserResponse, and the map is built
 * once on the first GetParameters call.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.model.RegisterUser;
import com.raltavan.api.response.GetCloakUserResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the edited cloak user's fields flat, beside token and jwt.
 */
public class UpdateCloakUserRequest implements HttpApiRequest<GetCloakUserResponse> {
	private String token;
	private String jwt;

	public Map<String, String> parameters;

	/**
	 * Read only while the map is built, so edits to this user object after the first GetParameters
	 * call are not reflected.
	 */
	private RegisterUser user;

	public void setUser(RegisterUser user) {
		this.user = user;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("jwt", jwt);
					// With no user set, only token and jwt are put; the four profile keys and
					// country_id are then absent rather than null.
					if (user != null) {
						put("first_name", user.getFirst_name());
						put("last_name", user.getLast_name());
						put("email", user.getEmail());
						put("phone_number", user.getPhone_number());
						// country_id is the country's id turned to text with String.valueOf; for
						// example, an id of 81 becomes "81". A null country leaves the key out
						// entirely.
						if (user.getCountry() != null) {
							put("country_id", String.valueOf(user.getCountry().getId()));
						}
					}
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetCloakUserResponse> getResponseClass() {
		return GetCloakUserResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/appointment/updateUser.do";
	}
}
