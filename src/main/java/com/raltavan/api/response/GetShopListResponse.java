/*
 * Holds one page of the shop list: area master entries and space items, with the paging marker
 * kept in has_next.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.SpaceItem;

import java.util.List;

public class GetShopListResponse extends HttpApiPageReponse {

	private List<MapAreaModel> areaMasters;
	private List<SpaceItem> spaces;
	/**
	 * Stored as a String, not a boolean, so it is null until set and any test of it is a text
	 * comparison.
	 */
	private String has_next;

	public List<MapAreaModel> getAreaMasters() {
		return areaMasters;
	}

	public void setAreaMasters(List<MapAreaModel> areaMasters) {
		this.areaMasters = areaMasters;
	}

	public List<SpaceItem> getSpaces() {
		return spaces;
	}

	public void setSpaces(List<SpaceItem> spaces) {
		this.spaces = spaces;
	}

	public String getHas_next() {
		return has_next;
	}

	public void setHas_next(String has_next) {
		this.has_next = has_next;
	}

}
