package com.raltavan.utils;

import java.util.HashMap;

/**
 * Custom dimensions for a screen view (dimension index to value), with the id of the object the
 * screen shows.
 */
public class GAParamModel extends HashMap<Integer, String> {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
