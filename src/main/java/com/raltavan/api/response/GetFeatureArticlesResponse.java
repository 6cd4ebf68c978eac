/*
 * Response pairing one FeatureInfo header with its list of FeatureArticle entries. Both are read
 * only through getters.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;

import java.util.List;

public class GetFeatureArticlesResponse extends HttpApiPageReponse {

	private FeatureInfo featureInfo;
	private List<FeatureArticle> featureArticles;

	public FeatureInfo getFeatureInfo() {
		return featureInfo;
	}

	public List<FeatureArticle> getFeatureArticles() {
		return featureArticles;
	}
}
