/*
 * Carries six setter-filled values for the addWantWent call and copies them into a parameter map
 * on first use. GetApiPath and getResponseClass give the endpoint and the reply type.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CommentAddBuyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks a target as "want to go" or "went" (action_type), on or off (action_flag).
 */
public class CommentAddBuyRequest implements HttpApiRequest<CommentAddBuyResponse> {
	private String token;
	private String userId;
	private String targetId;
	private String targetType;
	private String actionType;
	private String actionFlag;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setActionFlag(String actionFlag) {
		this.actionFlag = actionFlag;
	}

	/**
	 * Each field is stored under its snake_case form, so userId goes under user_id, targetId under
	 * target_id and so on. The map is built only on the first call, so every setter must run
	 * before it; a later setActionFlag, for example, leaves the stored action_flag unchanged.
	 * Unset fields go in as null values.
	 */
	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("user_id", userId);
					put("target_id", targetId);
					put("target_type", targetType);
					put("action_type", actionType);
					put("action_flag", actionFlag);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<CommentAddBuyResponse> getResponseClass() {
		return CommentAddBuyResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/shop/addWantWent.do";
	}
}
