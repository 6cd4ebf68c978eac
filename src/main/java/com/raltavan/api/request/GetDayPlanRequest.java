/*
 * Reads one day plan; the class adds no keys, so the plan id and flag must be put by the caller
 * into the map that GetParameters returns.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetDayPlanResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * One day plan with its spots: dayPlanId, flag (0 own, 1 suggested).
 */
public class GetDayPlanRequest implements HttpApiRequest<GetDayPlanResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		// Lazily created once and shared, so repeated calls see the same entries.
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetDayPlanResponse> getResponseClass() {
		return GetDayPlanResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/itinerary/getDayPlan.do";
	}
}
