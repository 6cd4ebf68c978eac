/*
 * Sends a user's profile and visit plan to "/api/user/registerProperty.do": sex, age, home country
 * and city, visit start and end dates, two visit areas and a media id, all as strings alongside
 * the token. GetParameters copies the ten fields under snake-case keys into a map once and returns
 * that same map on each later call. The reply is typed PropertyRegisterResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.PropertyRegisterResponse;

import java.util.HashMap;
import java.util.Map;

public class PropertyRegisterRequest implements HttpApiRequest<PropertyRegisterResponse> {
	private String token;
	private String sex;
	/**
	 * Held as a string and sent as given; no number parsing or range check happens here.
	 */
	private String age;
	private String liveCountry;
	private String liveCity;
	/**
	 * The date strings pass through unchanged, so their format is whatever the caller supplies.
	 */
	private String visitDateStart;
	private String visitDateEnd;
	private String visitArea1;
	private String visitArea2;
	private String mediaId;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setLiveCountry(String liveCountry) {
		this.liveCountry = liveCountry;
	}

	public void setLiveCity(String liveCity) {
		this.liveCity = liveCity;
	}

	public void setVisitDateStart(String visitDateStart) {
		this.visitDateStart = visitDateStart;
	}

	public void setVisitDateEnd(String visitDateEnd) {
		this.visitDateEnd = visitDateEnd;
	}

	public void setVisitArea1(String visitArea1) {
		this.visitArea1 = visitArea1;
	}

	public void setVisitArea2(String visitArea2) {
		this.visitArea2 = visitArea2;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Unset fields still become keys, with null values.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("sex", sex);
					put("age", age);
					put("live_country", liveCountry);
					put("live_city", liveCity);
					put("visit_date_start", visitDateStart);
					put("visit_date_end", visitDateEnd);
					put("visit_area1", visitArea1);
					put("visit_area2", visitArea2);
					put("media_id", mediaId);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<PropertyRegisterResponse> getResponseClass() {
		return PropertyRegisterResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/user/registerProperty.do";
	}
}
