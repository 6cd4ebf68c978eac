/*
 * Response carrying a list of LocalPush entries, read only through getLocalPushes.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.LocalPush;

import java.util.List;

public class GetLocalPushResponse extends HttpApiPageReponse {

	private List<LocalPush> localPushes;

	public List<LocalPush> getLocalPushes() {
		return localPushes;
	}
}
