/*
 * Keeps string values under FILE_NAME, and lists of objects as JSON arrays in whichever preference
 * file the caller names. Writes use apply(). Lists are rebuilt one element at a time with the
 * class the caller passes in.
 */
package com.raltavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple string flags in the app's preference file, and lists kept as JSON in a named file.
 */
public class SharedPreferencesUtil {

	/**
	 * Only the string methods use this file; the list methods take their own file name.
	 */
	public static final String FILE_NAME = "raltavan_preferences";

	private SharedPreferencesUtil() {
	}

	public static void saveToFile(Context context, String key, String value) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static String getFromFile(Context context, String key) {
		return getFromFileByDefault(context, key, null);
	}

	/**
	 * The default is returned only when the key is absent.
	 */
	public static String getFromFileByDefault(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static <T> void setDataList(Context context, String key, List<T> list, String fileName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		// A null list removes the key, while an empty list is stored as "[]".
		if (list == null) {
			editor.remove(key);
		} else {
			editor.putString(key, new Gson().toJson(list));
		}
		editor.apply();
	}

	/**
	 * Always returns a new mutable list, which is empty when the key is absent.
	 */
	public static <T> List<T> getDataList(Context context, String key, Class<T> cls, String fileName) {
		List<T> list = new ArrayList<T>();
		String json = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
		if (json == null) {
			return list;
		}
		Gson gson = new Gson();
		// The stored value must be a JSON array; getAsJsonArray throws IllegalStateException
		// otherwise.
		JsonArray array = new JsonParser().parse(json).getAsJsonArray();
		for (JsonElement element : array) {
			// Each element is parsed with cls because the element type of List<T> is erased at
			// runtime and Gson could not recover it.
			list.add(gson.fromJson(element, cls));
		}
		return list;
	}
}
