/*
 * Keeps recent search keywords per type in one preferences file, with one key per type built from
 * its number; type 2 uses "SEARCH_HISTORY_2". Saving puts a keyword first, removes its earlier
 * copy and trims the list to ten.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * Recent search keywords per search type (shop, product), newest first, at most MAX_COUNT each.
 */
public class HistoryLogic {

	private static final String FILE = "search_history_file";
	private static final int MAX_COUNT = 10;

	private Context context;

	public HistoryLogic(Context context) {
		this.context = context;
	}

	private static String key(int type) {
		return "SEARCH_HISTORY_" + type;
	}

	public List<String> findAllForListViewByType(int type) {
		return SharedPreferencesUtil.getDataList(context, key(type), String.class, FILE);
	}

	public void deleteByType(int type) {
		SharedPreferencesUtil.setDataList(context, key(type), null, FILE);
	}

	public boolean isExistByType(String keyword, int type) {
		return findAllForListViewByType(type).contains(keyword);
	}

	public synchronized void saveByType(String keyword, int type) {
		List<String> list = findAllForListViewByType(type);
		// Removing first keeps each keyword once: saving "a" into [b, a, c] gives [a, b, c].
		list.remove(keyword);
		list.add(0, keyword);
		// Drops the oldest entries from the end until ten remain.
		while (list.size() > MAX_COUNT) {
			list.remove(list.size() - 1);
		}
		SharedPreferencesUtil.setDataList(context, key(type), list, FILE);
	}

	/**
	 * Moves an existing keyword to the top.
	 */
	public void upDateByType(String keyword, int type) {
		saveByType(keyword, type);
	}
}
