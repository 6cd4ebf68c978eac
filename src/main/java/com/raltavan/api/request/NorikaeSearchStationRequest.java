/*
 * Station search request for "/api/transit/searchStation.do". Its token, name, lat and lng fields
 * are copied into the parameter map on the first GetParameters call and kept there, and
 * NorikaeSearchStationResponse is the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.NorikaeSearchStationResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks stations up by name, or near lat/lng when no name is given.
 */
public class NorikaeSearchStationRequest implements HttpApiRequest<NorikaeSearchStationResponse> {
	private String token;
	private String name;
	private String lat;
	private String lng;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	@Override
	public Map<String, String> GetParameters() {
		// Only a null map triggers the build, so setter calls made after the first call are not
		// seen until setParameters(null) resets it.
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("name", name);
					put("lat", lat);
					put("lng", lng);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<NorikaeSearchStationResponse> getResponseClass() {
		return NorikaeSearchStationResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/transit/searchStation.do";
	}
}
