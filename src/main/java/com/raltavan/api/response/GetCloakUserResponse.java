/*
 * Holds a user lookup reply: the registered user, a flag for whether required information is
 * present, a jwt string and a list of countries. It extends HttpApiResponse rather than the paged
 * base used by most responses here, and forwards error translation to it.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiResponse;
import com.raltavan.api.model.ApiCountry;
import com.raltavan.api.model.RegisterUser;

import java.io.Serializable;
import java.util.List;

public class GetCloakUserResponse extends HttpApiResponse implements
		Serializable {

	@Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}

	private static final long serialVersionUID = 5476648755241730501L;
	private RegisterUser user;
	/**
	 * Reads false until setHasRequiredInfo is called.
	 */
	private boolean hasRequiredInfo;
	private String jwt;
	private List<ApiCountry> countries;

	public RegisterUser getUser() {
		return user;
	}

	public void setUser(RegisterUser user) {
		this.user = user;
	}

	public boolean isHasRequiredInfo() {
		return hasRequiredInfo;
	}

	public void setHasRequiredInfo(boolean hasRequiredInfo) {
		this.hasRequiredInfo = hasRequiredInfo;
	}

	public String getJwt() {
		return jwt;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}

	public List<ApiCountry> getCountries() {
		return countries;
	}

	public void setCountries(List<ApiCountry> countries) {
		this.countries = countries;
	}
}
