/*
 * Response carrying a list of KeyWord entries, read only through getKeyWords.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.KeyWord;

import java.util.List;

public class GetKeyWordsResponse extends HttpApiPageReponse {

	private List<KeyWord> keyWords;

	public List<KeyWord> getKeyWords() {
		return keyWords;
	}
}
