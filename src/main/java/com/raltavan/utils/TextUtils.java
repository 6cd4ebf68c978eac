package com.raltavan.utils;

/**
 * Text checks.
 */
public class TextUtils {

	private TextUtils() {
	}

	/**
	 * True when the text holds the replacement character or control characters, which a wrong
	 * encoding leaves behind.
	 */
	public static boolean isGarbledCode(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\uFFFD' || (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t')) {
				return true;
			}
		}
		return false;
	}
}
