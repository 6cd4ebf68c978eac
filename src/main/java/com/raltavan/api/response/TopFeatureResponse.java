/*
 * Response bundling the data of a top screen: several FeatureAreaModel lists, two Feature lists,
 * tag rows and shops. Each is read through its own getter, and no logic here combines them.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.TagFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the top screen shows: feature areas by level, tag rows, features and suggested shops.
 */
public class TopFeatureResponse extends HttpApiPageReponse {

	/**
	 * Five fields share the element type FeatureAreaModel and differ only in name. Nothing in this
	 * class merges or cross-checks them.
	 */
	private List<FeatureAreaModel> featureAreaOnes;
	private List<FeatureAreaModel> featureAreaTwos;
	private List<FeatureAreaModel> featureAreas;
	/**
	 * Declared as ArrayList rather than List, so getFeatureAreasAll returns the concrete type and
	 * callers can use ArrayList-only methods without a cast.
	 */
	private ArrayList<FeatureAreaModel> featureAreasAll;
	private List<FeatureAreaModel> topFeatureAreas;
	/**
	 * featureTeachMes and features share the Feature type but are separate lists.
	 */
	private List<Feature> featureTeachMes;
	private List<TagFeature> tagFeatureInfo;
	private List<Feature> features;
	private List<Shop> shops;

	public List<FeatureAreaModel> getFeatureAreaOnes() {
		return featureAreaOnes;
	}

	public List<FeatureAreaModel> getFeatureAreaTwos() {
		return featureAreaTwos;
	}

	public List<FeatureAreaModel> getFeatureAreas() {
		return featureAreas;
	}

	public ArrayList<FeatureAreaModel> getFeatureAreasAll() {
		return featureAreasAll;
	}

	public List<FeatureAreaModel> getTopFeatureAreas() {
		return topFeatureAreas;
	}

	public List<Feature> getFeatureTeachMes() {
		return featureTeachMes;
	}

	public List<TagFeature> getTagFeatureInfo() {
		return tagFeatureInfo;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public List<Shop> getShops() {
		return shops;
	}
}
