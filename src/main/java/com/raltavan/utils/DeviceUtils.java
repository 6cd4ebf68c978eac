/*
 * Hides the soft keyboard for an activity, doing nothing when the activity is null.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Device helpers.
 */
public class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * Hides the soft keyboard of the activity's focused view.
	 */
	public static void packupKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view supplies a token of the same window, so the
			// keyboard can still be closed.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
