/*
 * Response carrying a list of Feature entries, read only through getFeatures.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Feature;

import java.util.List;

public class FeatureListGetResponse extends HttpApiPageReponse {

	private List<Feature> features;

	public List<Feature> getFeatures() {
		return features;
	}
}
