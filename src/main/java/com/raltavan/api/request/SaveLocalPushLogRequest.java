/*
 * Logs a read of a local push at "/api/log/localPushRead.do", carrying token, read action, shop
 * id, local push id and a transition_from value. GetParameters turns these five fields into a map
 * once and then keeps returning it. The reply is typed SaveLocalPushLogResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SaveLocalPushLogResponse;

import java.util.HashMap;
import java.util.Map;

public class SaveLocalPushLogRequest implements HttpApiRequest<SaveLocalPushLogResponse> {
	private String token;
	private String readAction;
	private String shopId;
	private String localPushId;
	/**
	 * Sent as transition_from, the same key the other push log requests in this package use.
	 */
	private String transitionFrom;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setReadAction(String readAction) {
		this.readAction = readAction;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setLocalPushId(String localPushId) {
		this.localPushId = localPushId;
	}

	public void setTransitionFrom(String transitionFrom) {
		this.transitionFrom = transitionFrom;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Every key is put regardless of value, so unset fields appear in the map with null
			// values.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("read_action", readAction);
					put("shop_id", shopId);
					put("local_push_id", localPushId);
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
	public Class<SaveLocalPushLogResponse> getResponseClass() {
		return SaveLocalPushLogResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/log/localPushRead.do";
	}
}
