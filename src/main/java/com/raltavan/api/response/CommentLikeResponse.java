package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * Answer of CommentLikeRequest.
 */
public class CommentLikeResponse extends HttpApiPageReponse {
}
