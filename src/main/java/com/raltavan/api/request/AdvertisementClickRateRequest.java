/*
 * Turns three setter-filled fields into a parameter map once, then reuses that map. It also names
 * the banner-click endpoint and the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.HttpApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts a tap on a top banner ad. Nothing in the reply is read.
 */
public class AdvertisementClickRateRequest implements HttpApiRequest<HttpApiPageReponse> {
	private String token;
	private int adId;
	private String topFlag;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	/**
	 * The map is built on the first call, so setToken, setAdId and setTopFlag must run before it;
	 * later setter calls leave the map unchanged. An adId of 12 becomes "12", and an unset adId
	 * becomes "0". An unset token or topFlag is stored as a null value.
	 */
	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("ad_id", String.valueOf(adId));
					put("top_flag", topFlag);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<HttpApiPageReponse> getResponseClass() {
		return HttpApiPageReponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/top/adClickRate.do";
	}
}
