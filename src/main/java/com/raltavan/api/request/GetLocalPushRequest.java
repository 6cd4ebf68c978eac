/*
 * Sends token, start_point and end_point to the local-push path; GetParameters copies the three
 * fields into a map on its first call and returns that same map after.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.GetLocalPushResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the local pushes of shops inside the box start_point ("lat,lng") to end_point.
 */
public class GetLocalPushRequest implements HttpApiRequest<GetLocalPushResponse> {
	private String token;
	/**
	 * Both corners are plain strings, and the class neither parses nor checks them.
	 */
	private String startPoint;
	private String endPoint;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Setters called after this are not seen; a corner left unset goes in as a null value.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("start_point", startPoint);
					put("end_point", endPoint);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<GetLocalPushResponse> getResponseClass() {
		return GetLocalPushResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/push/getLocalPush.do";
	}
}
