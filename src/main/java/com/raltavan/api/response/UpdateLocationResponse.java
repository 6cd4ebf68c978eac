/*
 * Wraps an api.model ResponseInfo, which is a different type from the callback ResponseInfo.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.ResponseInfo;

public class UpdateLocationResponse extends HttpApiPageReponse {

	private ResponseInfo responseInfo;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}
}
