/*
 * Shows toasts through static helpers that skip a null context or text.
 */
package com.raltavan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Static toast helpers.
 */
public class ToastUtil {

	private ToastUtil() {
	}

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * The resource is looked up only when a context exists.
	 */
	public static void showToast(Context context, int resId) {
		if (context != null) {
			showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * A null context or text shows nothing instead of failing.
	 */
	public static void showToast(Context context, String text, int duration) {
		if (context != null && text != null) {
			Toast.makeText(context, text, duration).show();
		}
	}
}
