package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * Answer of FavoriteCountRequest: the target's favourite count.
 */
public class FavoriteCountResponse extends HttpApiPageReponse {

	private int count;

	public int getCount() {
		return count;
	}
}
