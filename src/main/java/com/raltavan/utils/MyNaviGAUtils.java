package com.raltavan.utils;

import android.app.Activity;
import android.content.Context;

import com.raltavan.api.model.User;

/**
 * Analytics values from the signed-in user and the launching intent.
 */
public class MyNaviGAUtils {

	public static final int DIMENSION_USER_ID = 1;
	public static final int DIMENSION_GENDER = 2;
	public static final int DIMENSION_AGE = 3;

	private MyNaviGAUtils() {
	}

	/**
	 * The user's id, gender and age as custom dimensions; empty when nobody is signed in.
	 */
	public static GAParamModel getGAUserParams(Context context) {
		GAParamModel params = new GAParamModel();
		User user = context == null ? null : PropertyUtils.getUserInfo(context);
		if (user != null) {
			put(params, DIMENSION_USER_ID, user.getUserID());
			put(params, DIMENSION_GENDER, user.getGender());
			if (user.getAge() > 0) {
				put(params, DIMENSION_AGE, String.valueOf(user.getAge()));
			}
		}
		return params;
	}

	private static void put(GAParamModel params, int index, String value) {
		if (value != null && value.length() > 0) {
			params.put(index, value);
		}
	}

	/**
	 * The screen path the previous screen passed under GAUtils.GA_SCREEN_MIGRATE.
	 */
	public static String getGAActionName(Activity activity) {
		if (activity == null || activity.getIntent() == null) {
			return null;
		}
		return activity.getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
	}
}
