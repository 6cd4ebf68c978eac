/*
 * Asks for an event's feature list, sending token and event_id taken from its fields when
 * GetParameters first builds the map.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.EventFeatureListGetResponse;

import java.util.HashMap;
import java.util.Map;

public class EventFeatureListGetRequest implements HttpApiRequest<EventFeatureListGetResponse> {
	private String token;
	private String eventId;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Built once, so a setToken or setEventId after this point leaves the map as it was,
			// and an unset field is stored as a null value.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("event_id", eventId);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<EventFeatureListGetResponse> getResponseClass() {
		return EventFeatureListGetResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/event/getEventFeatures.do";
	}
}
