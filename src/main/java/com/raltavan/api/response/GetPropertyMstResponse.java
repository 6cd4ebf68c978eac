/*
 * Response holding three master lists, one of Country and two of AddArea, each read through its
 * own getter.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.AddArea;
import com.raltavan.api.model.Country;

import java.util.List;

/**
 * The property masters: countries (adds), living areas and visited areas.
 */
public class GetPropertyMstResponse extends HttpApiPageReponse {

	private List<Country> adds;
	private List<AddArea> addAreas;
	/**
	 * This list has the same element type as addAreas but is kept as a separate list.
	 */
	private List<AddArea> accessAreas;

	public List<Country> getAdds() {
		return adds;
	}

	public List<AddArea> getAddAreas() {
		return addAreas;
	}

	public List<AddArea> getAccessAreas() {
		return accessAreas;
	}
}
