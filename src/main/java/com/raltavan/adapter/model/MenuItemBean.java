package com.raltavan.adapter.model;

import java.io.Serializable;

/**
 * One entry of a map menu: its name and whether it is selected.
 */
public class MenuItemBean implements Serializable {

	private String name;
	private boolean selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
