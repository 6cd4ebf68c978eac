/*
 * Sends token, channel id and user id to "/api/push/register.do". GetParameters maps them under
 * token, channel_id and user_id the first time it runs and returns that same map afterwards, and
 * the reply is typed RegisterResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.RegisterResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the push channel of this device to the app token.
 */
public class RegisterRequest implements HttpApiRequest<RegisterResponse> {
	private String token;
	private String channelId;
	private String userId;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Values are read when this map is built, so setChannelId and the other setters must
			// come before the first GetParameters call.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("channel_id", channelId);
					put("user_id", userId);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<RegisterResponse> getResponseClass() {
		return RegisterResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/push/register.do";
	}
}
