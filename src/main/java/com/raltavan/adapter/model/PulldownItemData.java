package com.raltavan.adapter.model;

/**
 * One choice of a pull-down button: its text and icon.
 */
public class PulldownItemData {

	private String text;
	private int iconRes;

	public PulldownItemData(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
