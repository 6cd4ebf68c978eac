/*
 * Serializable bean of four string fields with plain getters and setters, so it can be passed on
 * as a whole. The date is stored as text and is never parsed here.
 */
package com.raltavan.data;

import java.io.Serializable;

/**
 * A notice to travellers: id, title, text and date.
 */
public class AnnouncementInfoEntity implements Serializable {

	private String id;
	private String title;
	private String content;
	private String date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
