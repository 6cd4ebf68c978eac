package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Shop;

import java.util.List;

public class ShopByLocationResponse extends HttpApiPageReponse {

	private List<Shop> shops;

	public List<Shop> getShops() {
		return shops;
	}
}
