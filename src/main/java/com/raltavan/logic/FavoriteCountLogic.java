package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.FavoriteCountRequest;
import com.raltavan.api.response.FavoriteCountResponse;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

import java.util.Map;

/**
 * Tells the server that a shop or product was added to the favourites and reads back its
 * favourite count.
 */
public class FavoriteCountLogic {

	private static final String TAG = FavoriteCountLogic.class.getSimpleName();

	private String appId;
	private String favoriteType;
	private String targetId;
	private String token;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setFavoriteType(String favoriteType) {
		this.favoriteType = favoriteType;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Returns the target's favourite count, or -1 when the server could not be asked.
	 */
	public int getFavoriteCount() {
		FavoriteCountRequest req = new FavoriteCountRequest();
		Map<String, String> params = req.GetParameters();
		params.put("appId", appId);
		params.put("token", token);
		params.put("favoriteType", favoriteType);
		params.put("targetId", targetId);
		try {
			FavoriteCountResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response != null && response.getCode() == Constants.RESPONSE_CODE_SUCCESS) {
				return response.getCount();
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		return -1;
	}
}
