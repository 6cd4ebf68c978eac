/*
 * Scans stored push messages on a new thread and records in App whether any is unread. It then
 * broadcasts the combined push-or-notice unread flag under two actions.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.content.Intent;

import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.app.App;

import java.util.List;

import db.util.DatabaseUtil;

/**
 * Looks for unread push messages and tells the screens (push list, bottom bar) by broadcast.
 */
public class MessageUpdateUtils {

	private MessageUpdateUtils() {
	}

	public static void checkUnreadMessage(Activity activity) {
		// The application context is captured so the thread keeps no reference to the activity.
		final android.content.Context context = activity.getApplicationContext();
		new Thread(() -> {
			boolean unread = false;
			try {
				List<PushInfoModel> pushes = DatabaseUtil.findAll(PushInfoModel.class, null);
				if (pushes != null) {
					for (PushInfoModel p : pushes) {
						// A push counts as unread only when it is neither clicked nor marked
						// deleted, and the first one found ends the scan.
						if (!p.isClicked() && !p.isDeleteFlg()) {
							unread = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				// A database failure leaves unread false, so the broadcasts still go out.
				Logger.e(MessageUpdateUtils.class.getSimpleName(), e.getMessage());
			}
			App.getInstance().setPushUnreadMessageState(unread);
			for (String action : new String[] { RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_PUSH,
					RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR }) {
				Intent intent = new Intent(action);
				intent.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE,
						unread || App.getInstance().isNoticeUnreadMessageState());
				context.sendBroadcast(intent);
			}
		}).start();
	}
}
