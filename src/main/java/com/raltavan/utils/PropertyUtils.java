/*
 * Stores the signed-in user in the private "user_property" preferences as Gson JSON, alongside the
 * login user id and a JWT. Every write uses apply(), so a read right after a save already sees the
 * new value, while the disk write happens in the background. hasPropertyInput builds on
 * getUserInfo to check the saved profile.
 */
package com.raltavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.raltavan.api.model.User;

/**
 * Keeps the signed-in user's profile, login mail and cloak JWT in preferences.
 */
public class PropertyUtils {

	private static final String FILE_NAME = "user_property";
	private static final String KEY_USER = "user_info";
	private static final String KEY_LOGIN_USER_ID = "login_user_id";
	private static final String KEY_JWT = "jwt";

	private PropertyUtils() {
	}

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the saved user, or null when nobody is signed in.
	 */
	public static User getUserInfo(Context context) {
		// A missing key means no saved user, and null is returned without parsing.
		String json = sp(context).getString(KEY_USER, null);
		if (json == null) {
			return null;
		}
		return new Gson().fromJson(json, User.class);
	}

	public static void saveUserInfo(Context context, User user) {
		// Putting null removes the key in SharedPreferences, so saving a null user acts like
		// clearUserInfo.
		sp(context).edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
	}

	public static void clearUserInfo(Context context) {
		sp(context).edit().remove(KEY_USER).apply();
	}

	public static void saveLoginUserID(Context context, String loginId) {
		sp(context).edit().putString(KEY_LOGIN_USER_ID, loginId).apply();
	}

	public static String getJWT(Context context) {
		return sp(context).getString(KEY_JWT, null);
	}

	public static void setJWT(Context context, String jwt) {
		sp(context).edit().putString(KEY_JWT, jwt).apply();
	}

	/**
	 * True when the user has entered gender and age.
	 */
	public static boolean hasPropertyInput(Context context) {
		User user = getUserInfo(context);
		// An age of 0 or below, or an empty gender, counts as not entered.
		return user != null && !TextUtils.isEmpty(user.getGender()) && user.getAge() > 0;
	}
}
