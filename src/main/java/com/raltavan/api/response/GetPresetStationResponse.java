/*
 * Holds three preset station groupings: area and landmark lists of AreaStation and a flat airport
 * list of Station. Despite the Map suffix, areaStationMap and landmarkStationMap are Lists, so
 * their order is the order they were set in. Each list is null until set, and error translation is
 * forwarded to the paged base class.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.AreaStation;
import com.raltavan.api.model.Station;

import java.io.Serializable;
import java.util.List;

public class GetPresetStationResponse extends HttpApiPageReponse implements
		Serializable {

	@Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}

	private static final long serialVersionUID = -8255414952913566702L;
	private List<AreaStation> areaStationMap;
	private List<AreaStation> landmarkStationMap;
	private List<Station> airportStationList;

	public List<AreaStation> getAreaStationMap() {
		return areaStationMap;
	}

	public void setAreaStationMap(List<AreaStation> areaStationMap) {
		this.areaStationMap = areaStationMap;
	}

	public List<AreaStation> getLandmarkStationMap() {
		return landmarkStationMap;
	}

	public void setLandmarkStationMap(List<AreaStation> landmarkStationMap) {
		this.landmarkStationMap = landmarkStationMap;
	}

	public List<Station> getAirportStationList() {
		return airportStationList;
	}

	public void setAirportStationList(List<Station> airportStationList) {
		this.airportStationList = airportStationList;
	}

}
