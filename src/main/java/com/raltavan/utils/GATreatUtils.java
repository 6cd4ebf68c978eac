package com.raltavan.utils;

import com.raltavan.api.model.MenuItemModel;
import com.raltavan.fragment.CloakBusinessFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics values for the map and luggage-storage menus.
 */
public class GATreatUtils {

	private GATreatUtils() {
	}

	public static String getScreenName(Object fragment) {
		if (fragment instanceof CloakBusinessFragment) {
			return "/Cloak/Menu/";
		}
		return "/Map/Menu/";
	}

	/**
	 * The selected menu items as custom dimensions 1, 2, 3... by their names.
	 */
	public static Map<Integer, String> getParams(Object[] params) {
		Map<Integer, String> map = new HashMap<Integer, String>();
		if (params == null) {
			return map;
		}
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (p instanceof MenuItemModel) {
				map.put(i + 1, ((MenuItemModel) p).getName());
			} else if (p != null) {
				map.put(i + 1, String.valueOf(p));
			}
		}
		return map;
	}
}
