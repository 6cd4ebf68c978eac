/*
 * Posts to the favourite-count path with whatever keys the caller puts in the map; the class
 * supplies none and hands back the same map each call until it is replaced.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.FavoriteCountResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts a new favourite of a shop or product: appId, token, favoriteType, targetId.
 */
public class FavoriteCountRequest implements HttpApiRequest<FavoriteCountResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	/**
	 * Swaps in the caller's map; null makes the next GetParameters start from an empty one.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<FavoriteCountResponse> getResponseClass() {
		return FavoriteCountResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/favorite/getFavoriteCount.do";
	}
}
