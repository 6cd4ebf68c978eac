/*
 * Shows an explanation dialog whose positive button opens this app's system details page, where
 * the user can grant a refused permission by hand.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.raltavan.R;

/**
 * Explains a refused permission and offers the app's system settings page.
 */
public class PermissionDialogUtils {

	private PermissionDialogUtils() {
	}

	public static void showCameraPermissionDialog(final Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(R.string.permission_go_settings, (dialog, which) -> {
					// The "package" URI scheme selects this app's own details page; the negative
					// button only dismisses the dialog.
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
							Uri.fromParts("package", activity.getPackageName(), null));
					activity.startActivity(intent);
				})
				.setNegativeButton(R.string.permission_cancel, null)
				.show();
	}
}
