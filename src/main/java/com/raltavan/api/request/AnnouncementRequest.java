/*
 * Sends a token and timestamp for the notice list and names the endpoint and the
 * AnnouncementResponse reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.AnnouncementResponse;

import java.util.HashMap;
import java.util.Map;

public class AnnouncementRequest implements HttpApiRequest<AnnouncementResponse> {
	private String token;
	private String timestamp;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Copies token and timestamp into a map on the first call and returns that same map
	 * afterwards, so both setters must run first. setParameters replaces the map, and passing null
	 * makes the next call copy the fields again.
	 */
	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("timestamp", timestamp);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<AnnouncementResponse> getResponseClass() {
		return AnnouncementResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/info/getNotices.do";
	}
}
