/*
 * Reads a trip with its day plans; the class adds no keys, so the trip id is put by the caller
 * into the map that GetParameters returns.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetTripPlanResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A published trip with its day plans: tripId.
 */
public class GetTripPlanRequest implements HttpApiRequest<GetTripPlanResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	/**
	 * Replaces the cached map; null leads the next GetParameters to make a new empty one.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetTripPlanResponse> getResponseClass() {
		return GetTripPlanResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/itinerary/getTripPlan.do";
	}
}
