/*
 * Stores one boolean in a private preferences file and reads it back, giving false until it is
 * first set.
 */
package com.raltavan.utils;

import android.content.Context;

/**
 * Remembers whether the device is bound to the push service.
 */
public class BaiduPushUtils {

	private static final String FILE_NAME = "baidu_push";
	private static final String KEY_BIND = "bind";

	private BaiduPushUtils() {
	}

	public static void setBind(Context context, boolean bind) {
		// apply writes to disk in the background, while the new value can be read at once.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_BIND, bind).apply();
	}

	public static boolean hasBind(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(KEY_BIND, false);
	}
}
