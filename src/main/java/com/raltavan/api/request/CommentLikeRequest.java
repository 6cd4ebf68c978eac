/*
 * Names the comment-like path and the CommentLikeResponse reply type, and carries a parameter map
 * that the caller fills.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CommentLikeResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Likes or unlikes a comment: token, commentId, userId, likeFlg.
 */
public class CommentLikeRequest implements HttpApiRequest<CommentLikeResponse> {

	public Map<String, String> parameters;

	/**
	 * The first call makes an empty map, and each later call returns that same map for the caller
	 * to fill with its keys. setParameters can replace it, and passing null makes the next call
	 * start empty.
	 */
	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<CommentLikeResponse> getResponseClass() {
		return CommentLikeResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/comment/likeComment.do";
	}
}
