/*
 * Response pairing one FeatureInfo with a list of Folder entries, each read through its own
 * getter.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Folder;

import java.util.List;

public class GetFeaturesFolderResponse extends HttpApiPageReponse {

	private FeatureInfo featureInfo;
	private List<Folder> folders;

	public FeatureInfo getFeatureInfo() {
		return featureInfo;
	}

	public List<Folder> getFolders() {
		return folders;
	}
}
