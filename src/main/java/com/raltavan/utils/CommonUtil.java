package com.raltavan.utils;

import android.content.Context;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * Shared helpers: the image loader and count formatting.
 */
public class CommonUtil {

	private CommonUtil() {
	}

	public static KJBitmap makeKJBitmap(Context context) {
		return KJBitmap.create();
	}

	/**
	 * Count in units of ten thousand with one decimal, e.g. 12345 gives "1.2"; below 10000 the
	 * plain number.
	 */
	public static String getCountByMillionUnit(long count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		return String.valueOf((count / 1000) / 10.0);
	}
}
