/*
 * Builds the form fields for the register-or-reset-password call and tells the HTTP layer the API
 * path and the response class. A caller constructs it with type and isAllow, fills the other
 * fields through the setters, and then GetParameters, GetApiPath and getResponseClass are read.
 * The parameter map is built once and cached. Setters called after the first GetParameters have no
 * effect until setParameters replaces or clears the map.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.UserRegisterOrFindPswResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * type 1 registers a mail user, type 2 resets the password; is_allow is sent only when not -1.
 */
public class UserRegisterOrFindPswRequest implements HttpApiRequest<UserRegisterOrFindPswResponse> {
	private String mail;
	private String checkCode;
	private String password;
	private String gender;
	private String mAge;
	private String loginType;
	private String mailMagazineAllow;

	/**
	 * Cached parameter map. It stays null until the first GetParameters or a setParameters call.
	 */
	public Map<String, String> parameters;

	private int type;
	private int isAllow;

	public UserRegisterOrFindPswRequest(int type, int isAllow) {
		this.type = type;
		this.isAllow = isAllow;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setmAge(String mAge) {
		this.mAge = mAge;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setMailMagazineAllow(String mailMagazineAllow) {
		this.mailMagazineAllow = mailMagazineAllow;
	}

	@Override
	public Map<String, String> GetParameters() {
		// The map is built lazily, only once. A field that was never set goes in as a null value,
		// since HashMap allows null values, so an unset gender is sent as "gender" with null.
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("mail", mail);
					put("check_code", checkCode);
					put("password", password);
					put("gender", gender);
					put("age", mAge);
					put("login_type", loginType);
					put("mail_magazine_allow", mailMagazineAllow);
					// type is sent as decimal text, so 1 becomes "1".
					put("type", String.valueOf(type));
					if (isAllow != -1) {
						put("is_allow", String.valueOf(isAllow));
					}
				}
			};
		}
		return this.parameters;
	}

	/**
	 * Passing null clears the cache, so the next GetParameters rebuilds the map from the current
	 * fields.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<UserRegisterOrFindPswResponse> getResponseClass() {
		return UserRegisterOrFindPswResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/user/registerOrFindPassword.do";
	}
}
