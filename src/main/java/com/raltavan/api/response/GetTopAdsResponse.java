/*
 * Response carrying a list of AdTop entries, read only through getAds.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.AdTop;

import java.util.List;

public class GetTopAdsResponse extends HttpApiPageReponse {

	private List<AdTop> ads;

	public List<AdTop> getAds() {
		return ads;
	}
}
