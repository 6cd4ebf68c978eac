/*
 * Response of a location-based shop query. It holds a flat list of shops, the shops grouped by
 * area, and the area, popular-area and category lists that feed the map menus. Each of the five
 * lists is read through its own getter.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapCategoriesModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopByAreaModel;

import java.util.List;

public class ShopByLocationResponse extends HttpApiPageReponse {

	private List<Shop> shops;
	/**
	 * The grouped results are kept beside the flat shops list. Nothing here keeps the two in step.
	 */
	private List<ShopByAreaModel> shopByAreas;
	private List<MapAreaModel> areas;
	private List<MapPopularAreaModel> popularAreas;
	private List<MapCategoriesModel> categories;

	public List<Shop> getShops() {
		return shops;
	}

	public List<ShopByAreaModel> getShopByAreas() {
		return shopByAreas;
	}

	public List<MapAreaModel> getAreas() {
		return areas;
	}

	public List<MapPopularAreaModel> getPopularAreas() {
		return popularAreas;
	}

	public List<MapCategoriesModel> getCategories() {
		return categories;
	}
}
