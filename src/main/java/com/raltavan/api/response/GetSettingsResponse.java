/*
 * Holds the settings reply: a Settings object, an input flag string, and two TripType lists for
 * trip types and trip seasons. Both lists share the TripType element type, so callers tell them
 * apart only by which getter they use. Every field is null until set, and error translation is
 * forwarded to the parent.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Settings;
import com.raltavan.api.model.TripType;

import java.util.List;

public class GetSettingsResponse extends HttpApiPageReponse {
	private static final long serialVersionUID = 1L;
	private Settings sysSetting;
	private String propInputFlag;
	private List<TripType> tripTypes;
	private List<TripType> tripSeasons;
	public Settings getSysSetting() {
		return sysSetting;
	}
	public void setSysSetting(Settings sysSetting) {
		this.sysSetting = sysSetting;
	}
	public String getPropInputFlag() {
		return propInputFlag;
	}
	public void setPropInputFlag(String propInputFlag) {
		this.propInputFlag = propInputFlag;
	}
	public List<TripType> getTripTypes() {
		return tripTypes;
	}
	public void setTripTypes(List<TripType> tripTypes) {
		this.tripTypes = tripTypes;
	}
	public List<TripType> getTripSeasons() {
		return tripSeasons;
	}
	public void setTripSeasons(List<TripType> tripSeasons) {
		this.tripSeasons = tripSeasons;
	}
	
	@Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}
}
