/*
 * Response carrying a list of Notice entries, read only through getNotice.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Notice;

import java.util.List;

public class AnnouncementResponse extends HttpApiPageReponse {

	private List<Notice> notice;

	public List<Notice> getNotice() {
		return notice;
	}
}
