/*
 * Response carrying a list of Shop entries, read only through getShops.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import com.raltavan.api.model.Shop;

import java.util.List;

/**
 * A list of shops.
 */
public class SearchShopResponse extends HttpApiPageReponse {

	private List<Shop> shops;

	public List<Shop> getShops() {
		return shops;
	}
}
