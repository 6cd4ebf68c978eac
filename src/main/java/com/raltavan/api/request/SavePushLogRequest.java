/*
 * Logs a read of a push message at "/api/log/pushRead.do" with the token, push id, GPS latitude
 * and longitude, and transition_from, and its reply is typed SavePushLogResponse. It matches
 * SaveLocalPushLogRequest in shape but keys the message as push_id and sends coordinates in place
 * of a shop id.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SavePushLogResponse;

import java.util.HashMap;
import java.util.Map;

public class SavePushLogRequest implements HttpApiRequest<SavePushLogResponse> {
	private String token;
	private String pushId;
	private String gpsLatitude;
	private String gpsLongitude;
	private String transitionFrom;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public void setGpsLatitude(String gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public void setGpsLongitude(String gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	public void setTransitionFrom(String transitionFrom) {
		this.transitionFrom = transitionFrom;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Built once: a second GetParameters call returns this same map, so mutating it
			// changes what every later caller reads.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("push_id", pushId);
					put("gps_latitude", gpsLatitude);
					put("gps_longitude", gpsLongitude);
					put("transition_from", transitionFrom);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<SavePushLogResponse> getResponseClass() {
		return SavePushLogResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/log/pushRead.do";
	}
}
