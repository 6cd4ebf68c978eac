/*
 * Posts a log entry to "/api/log/shopRecommendDetail.do" with app id, token, login token, shop id,
 * and area and category flags. Its reply type is the shared HttpApiPageReponse rather than a
 * dedicated response class. GetParameters builds the six-entry map once and hands back that same
 * map on later calls.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.HttpApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs a tap on a recommended shop. Nothing in the reply is read.
 */
public class ShopRecommendDetailLogRequest implements HttpApiRequest<HttpApiPageReponse> {
	/**
	 * Put under the camel-case key appId, as are token and loginToken, while the remaining fields
	 * use snake-case keys.
	 */
	private String appId;
	private String token;
	private String loginToken;
	private String shopId;
	private String areaFlag;
	private String categoryFlag;

	public Map<String, String> parameters;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setAreaFlag(String areaFlag) {
		this.areaFlag = areaFlag;
	}

	public void setCategoryFlag(String categoryFlag) {
		this.categoryFlag = categoryFlag;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// The flags are strings passed through as given; null ones remain as keys.
			this.parameters = new HashMap<String, String>() {
				{
					put("appId", appId);
					put("token", token);
					put("loginToken", loginToken);
					put("shop_id", shopId);
					put("area_flag", areaFlag);
					put("category_flag", categoryFlag);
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
		return "/api/log/shopRecommendDetail.do";
	}
}
