/*
 * Logs a transition from a local push at "/api/log/localPushTransition.do" using the local push
 * id, a transition id and transition_from, with no token. It shares SaveLocalPushLogResponse as
 * its reply type with the local push read log.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.SaveLocalPushLogResponse;

import java.util.HashMap;
import java.util.Map;

public class SaveLocalPushTransitionLogRequest implements HttpApiRequest<SaveLocalPushLogResponse> {
	private String localPushId;
	private String transitionId;
	private String transitionFrom;

	public Map<String, String> parameters;

	public void setLocalPushId(String localPushId) {
		this.localPushId = localPushId;
	}

	public void setTransitionId(String transitionId) {
		this.transitionId = transitionId;
	}

	public void setTransitionFrom(String transitionFrom) {
		this.transitionFrom = transitionFrom;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// The three fields are read only on the first GetParameters call; later setter calls
			// change the fields but not this cached map.
			this.parameters = new HashMap<String, String>() {
				{
					put("local_push_id", localPushId);
					put("transition_id", transitionId);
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
		return "/api/log/localPushTransition.do";
	}
}
