/*
 * Response carrying a list of Station entries, read only through getStationList.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Station;

import java.util.List;

public class NorikaeSearchStationResponse extends HttpApiPageReponse {

	private List<Station> stationList;

	public List<Station> getStationList() {
		return stationList;
	}
}
