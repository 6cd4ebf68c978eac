/*
 * Request for "/api/itinerary/publishTrip.do" with no typed fields, so the caller must put every
 * parameter into the map. The reply is typed GetTripPlanResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetTripPlanResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Publishes a trip given as JSON (tripId 0 creates one): token, trip.
 */
public class PublishTripRequest implements HttpApiRequest<GetTripPlanResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		// A plain HashMap is created lazily and kept, so entries added to the returned map stay on
		// this request.
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetTripPlanResponse> getResponseClass() {
		return GetTripPlanResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/itinerary/publishTrip.do";
	}
}
