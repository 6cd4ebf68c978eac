/*
 * Fetches top feature data from "/api/top/getTopFeature.do" for an app id and token at a GPS
 * position. GetParameters copies the four fields into a map the first time and returns it again
 * thereafter, and the reply is typed TopFeatureResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.TopFeatureResponse;

import java.util.HashMap;
import java.util.Map;

public class TopFeatureRequest implements HttpApiRequest<TopFeatureResponse> {
	private String appId;
	private String token;
	private String gpsLatitude;
	private String gpsLongitude;

	public Map<String, String> parameters;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setGpsLatitude(String gpsLatitude) {
		this.gpsLatitude = gpsLatitude;
	}

	public void setGpsLongitude(String gpsLongitude) {
		this.gpsLongitude = gpsLongitude;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// appId keeps its camel-case key, while the coordinates use gps_latitude and
			// gps_longitude, the same keys the log requests send.
			this.parameters = new HashMap<String, String>() {
				{
					put("appId", appId);
					put("token", token);
					put("gps_latitude", gpsLatitude);
					put("gps_longitude", gpsLongitude);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<TopFeatureResponse> getResponseClass() {
		return TopFeatureResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/top/getTopFeature.do";
	}
}
