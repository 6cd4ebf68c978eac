/*
 * Profile update at "/api/user/updateMyDetail.do" that sends token, login token, user id, nick
 * name, age and the mail magazine setting. The reply is typed UpdateMyDetailResponse, and the map
 * is built on the first GetParameters call and reused.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Updates only the profile fields that were set.
 */
public class UpdateMyDetailRequest implements HttpApiRequest<UpdateMyDetailResponse> {
	private String token;
	private String loginToken;
	private String userId;
	private String nickName;
	/**
	 * Integer rather than String, so an unset age can be told apart and left out of the map.
	 */
	private Integer age;
	private String mailMagazineAllow;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public void setMailMagazineAllow(String mailMagazineAllow) {
		this.mailMagazineAllow = mailMagazineAllow;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("loginToken", loginToken);
					put("user_id", userId);
					put("nick_name", nickName);
					// Age is the only key skipped when unset: setAge(30) sends "30", while no
					// setAge call sends no age key at all. The other fields are still put, with
					// null when unset.
					if (age != null) {
						put("age", String.valueOf(age));
					}
					put("mail_magazine_allow", mailMagazineAllow);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<UpdateMyDetailResponse> getResponseClass() {
		return UpdateMyDetailResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/user/updateMyDetail.do";
	}
}
