/*
 * Carries the small and large counts returned by the empty-numbers call; both are int fields that
 * read 0 until set, and errors are translated by the parent.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

public class GetCloakEmptyNumResponse extends HttpApiPageReponse {
	private int small_size;
	private int large_size;

	public int getSmall_size() {
		return small_size;
	}

	public void setSmall_size(int small_size) {
		this.small_size = small_size;
	}

	public int getLarge_size() {
		return large_size;
	}

	public void setLarge_size(int large_size) {
		this.large_size = large_size;
	}

	@Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}
}
