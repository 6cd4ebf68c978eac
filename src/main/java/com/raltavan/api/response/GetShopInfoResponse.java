/*
 * Wraps one ShopInfo object from the reply, read through getShopInfo.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import com.raltavan.api.model.ShopInfo;

/**
 * Answer of GetShopInfoRequest.
 */
public class GetShopInfoResponse extends HttpApiPageReponse {

	private ShopInfo shopInfo;

	public ShopInfo getShopInfo() {
		return shopInfo;
	}
}
