/*
 * Logs a read of one event at "/api/log/eventRead.do" with the token, event id, GPS latitude and
 * longitude, and a read action, all as strings. The map is built once on the first GetParameters
 * call, and the reply is typed SaveEventLogResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SaveEventLogResponse;

import java.util.HashMap;
import java.util.Map;

public class SaveEventLogRequest implements HttpApiRequest<SaveEventLogResponse> {
	private String token;
	private String eventId;
	/**
	 * Latitude and longitude are kept as text and put unchanged under gps_latitude and
	 * gps_longitude.
	 */
	private String gpsLatitude;
	private String gpsLongitude;
	private String readAction;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setGpsLatitude(String gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public void setGpsLongitude(String gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public void setReadAction(String readAction) {
		this.readAction = readAction;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Coordinates that were never set stay in the map as keys with null values rather than
			// being dropped.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("event_id", eventId);
					put("gps_latitude", gpsLatitude);
					put("gps_longitude", gpsLongitude);
					put("read_action", readAction);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<SaveEventLogResponse> getResponseClass() {
		return SaveEventLogResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/log/eventRead.do";
	}
}
