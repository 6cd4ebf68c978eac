package com.raltavan.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp and px and sizes images from the screen width.
 */
public class DensityUtil {

	private DensityUtil() {
	}

	public static int dp2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int px2dp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Returns {width, height} of the screen in px.
	 */
	public static int[] getSceenWidthAndHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * Size of one of count images laid across the screen width less marginDp, at a 2:1 ratio.
	 * Returns {width, height} in px.
	 */
	public static int[] getImageWidthAndHeight(Context context, int count, int marginDp) {
		int width = (getSceenWidthAndHeight(context)[0] - dp2px(context, marginDp)) / Math.max(count, 1);
		return new int[] { width, width / 2 };
	}
}
