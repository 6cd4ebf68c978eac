/*
 * Starts the dialer with a phone number from the given activity.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a phone number.
 */
public class PhoneAction {

	private Activity activity;

	public PhoneAction(Activity activity) {
		this.activity = activity;
	}

	public void dial(String number) {
		if (number == null || number.trim().length() == 0) {
			return;
		}
		// ACTION_DIAL only fills in the dialer, so no call-phone permission is needed; blank
		// numbers are ignored before this point.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
