package com.raltavan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts for a context, from a string resource or a text.
 */
public class ToastUtils {

	private Context context;

	public ToastUtils(Context context) {
		this.context = context;
	}

	public void show(int resId) {
		if (context != null) {
			show(context.getString(resId));
		}
	}

	public void show(String text) {
		if (context != null && text != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
