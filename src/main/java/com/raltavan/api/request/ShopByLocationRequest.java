/*
 * Asks "/api/shop/getShopsByLocation.do" for shops, sending token, start and end, the current
 * latitude and longitude, and a sort flag. GetParameters maps these six strings under snake-case
 * keys on the first call and keeps the map, and the reply is typed ShopByLocationResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.ShopByLocationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Shops inside the box from start ("lat,lng" south-west) to end (north-east), sorted by sort_flag.
 */
public class ShopByLocationRequest implements HttpApiRequest<ShopByLocationResponse> {
	private String token;
	/**
	 * Put under the key start exactly as set; this class does not split or check the text.
	 */
	private String start;
	private String end;
	private String currentLat;
	/**
	 * Mapped to the key current_long, unlike the lng keys of the transit requests.
	 */
	private String currentLong;
	private String sortFlag;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public void setCurrentLat(String currentLat) {
		this.currentLat = currentLat;
	}

	public void setCurrentLong(String currentLong) {
		this.currentLong = currentLong;
	}

	public void setSortFlag(String sortFlag) {
		this.sortFlag = sortFlag;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("start", start);
					put("end", end);
					put("current_lat", currentLat);
					put("current_long", currentLong);
					put("sort_flag", sortFlag);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<ShopByLocationResponse> getResponseClass() {
		return ShopByLocationResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/shop/getShopsByLocation.do";
	}
}
