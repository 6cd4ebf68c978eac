/*
 * Login request for "/api/user/login.do". Callers set the credential fields through setters, then
 * GetParameters turns them into one snake-case map, and getResponseClass names LoginResponse as
 * the reply type. The map is built once and kept, so setters called after the first GetParameters
 * call do not reach it unless setParameters replaces or clears it.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Mail login (user_id, password) or SNS login (open_id, nick_name, sex, sns_icon_url); user_type tells which.
 */
public class LoginRequest implements HttpApiRequest<LoginResponse> {
	private String token;
	private String loginToken;
	private String userID;
	private String userPSW;
	private String openId;
	private String userType;
	private String nickName;
	private String sex;
	private String snsIconUrl;

	/**
	 * Cached parameter map, null until GetParameters builds it or setParameters sets it.
	 */
	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserPSW(String userPSW) {
		this.userPSW = userPSW;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSnsIconUrl(String snsIconUrl) {
		this.snsIconUrl = snsIconUrl;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// The anonymous HashMap subclass fills itself in an instance initializer. Every key is
			// put even when its field is null, so an unset field shows up as a null value rather
			// than a missing key.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("loginToken", loginToken);
					put("user_id", userID);
					put("password", userPSW);
					put("open_id", openId);
					put("user_type", userType);
					put("nick_name", nickName);
					put("sex", sex);
					put("sns_icon_url", snsIconUrl);
				}
			};
		}
		return this.parameters;
	}

	/**
	 * Passing null makes the next GetParameters rebuild from the current fields.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<LoginResponse> getResponseClass() {
		return LoginResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/user/login.do";
	}
}
