/*
 * Route-search request for "/api/transit/searchRoute.do" that carries a token plus an origin and a
 * destination. Each end is given both as a from/to value and as separate latitude and longitude
 * strings. GetParameters copies the seven fields into a map on the first call and reuses that map
 * afterwards, and the reply is typed NorikaeResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.NorikaeResponse;

import java.util.HashMap;
import java.util.Map;

public class NorikaeRequest implements HttpApiRequest<NorikaeResponse> {
	private String token;
	private String from;
	private String to;
	private String latFrom;
	private String lngFrom;
	private String latTo;
	private String lngTo;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setLatFrom(String latFrom) {
		this.latFrom = latFrom;
	}

	public void setLngFrom(String lngFrom) {
		this.lngFrom = lngFrom;
	}

	public void setLatTo(String latTo) {
		this.latTo = latTo;
	}

	public void setLngTo(String lngTo) {
		this.lngTo = lngTo;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Keys are the snake-case forms lat_from, lng_from, lat_to and lng_to. Fields left
			// unset are still put, with null values.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("from", from);
					put("to", to);
					put("lat_from", latFrom);
					put("lng_from", lngFrom);
					put("lat_to", latTo);
					put("lng_to", lngTo);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<NorikaeResponse> getResponseClass() {
		return NorikaeResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/transit/searchRoute.do";
	}
}
