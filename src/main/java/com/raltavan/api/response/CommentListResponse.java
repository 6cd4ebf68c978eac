/*
 * Holds the CommentItem entries from the reply. The list has a getter but no setter.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import com.raltavan.api.model.CommentItem;

import java.util.List;

/**
 * Answer of CommentListRequest.
 */
public class CommentListResponse extends HttpApiPageReponse {

	private List<CommentItem> comments;

	public List<CommentItem> getComments() {
		return comments;
	}
}
