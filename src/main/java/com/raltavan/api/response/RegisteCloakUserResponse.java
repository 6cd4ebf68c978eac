/*
 * Holds a user registration reply: the CloakUser, a jwt string and a has_required_info flag, plus
 * its own code and msg fields that override the inherited accessors. Because getCode and getMsg
 * read these local fields, parent code calling them through virtual dispatch sees this class's
 * values.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.CloakUser;

import java.io.Serializable;

public class RegisteCloakUserResponse extends HttpApiPageReponse implements
		Serializable {

	@Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}

	/**
	 * Starts at -1, so getCode returns -1 when setCode is never called, and never null despite the
	 * Integer return type.
	 */
	private int code = -1;
	private static final long serialVersionUID = 5476648755241730501L;
	private String msg;
	private CloakUser user;
	private boolean has_required_info;
	private String jwt;

	@Override
	public Integer getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public CloakUser getUser() {
		return user;
	}

	public void setUser(CloakUser user) {
		this.user = user;
	}

	/**
	 * The underscore field is read and written through camel-case accessors isHasRequiredInfo and
	 * setHasRequiredInfo, and reads false until set.
	 */
	public boolean isHasRequiredInfo() {
		return has_required_info;
	}

	public void setHasRequiredInfo(boolean hasRequiredInfo) {
		this.has_required_info = hasRequiredInfo;
	}

	public String getJwt() {
		return jwt;
	}

	public void setJwt(String jwt) {
		this.jwt = jwt;
	}
}
