/*
 * Works out which screen an intent, a banner, a push or a deep link should open and starts it.
 * resolve turns an intent that names no screen into one that does, merging extras from both.
 * exeJump then either starts that screen or, when login is required and no user token is held,
 * starts LoginActivity with the screen stored under EXTRA_JUMP_INTENT. After sign-in,
 * exeJumpToActivity takes the stored screen back out and starts it. The static fromActivityClose
 * flag set through setFromActivityClose decides for every later call whether the sign-in activity
 * finishes.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.raltavan.activity.ChatHistoryListActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.FeatureDetailActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureProductActivity;
import com.raltavan.activity.FeatureShopActivity;
import com.raltavan.activity.LocalPushDialogActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.PushtipsActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.api.model.AdTop;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.LocalPush;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.data.RaltavanDeepLinkData;

/**
 * Opens the screen an intent, a banner, a push or a deep link aims at; content for members only
 * goes through the login screen first and is opened after sign-in.
 */
public class PremiumJumpLoginUtils {

	/** Extra of the login intent holding the screen to open after sign-in. */
	public static final String EXTRA_JUMP_INTENT = "premium_jump_intent";

	/** When set, the screen that finishes the sign-in closes after opening the target. */
	private static boolean fromActivityClose = true;

	private PremiumJumpLoginUtils() {
	}

	/**
	 * The flag is static, so a value set here stays for every later exeJumpToActivity call in the
	 * process until it is set again.
	 */
	public static void setFromActivityClose(boolean close) {
		fromActivityClose = close;
	}

	/**
	 * Only the exact string "1" requires login; null, "" and any other value give false.
	 */
	public static boolean isMustLogin(String premiumFlg) {
		return "1".equals(premiumFlg);
	}

	/**
	 * A null or empty user token counts as signed out.
	 */
	private static boolean isLogined() {
		return !TextUtils.isEmpty(App.getInstance().getUserToken());
	}

	public static void exeJump(Intent intent, Context context, boolean mustLogin) {
		// A null result means nothing could be opened, and the call then does nothing.
		Intent target = resolve(context, intent);
		if (target == null) {
			return;
		}
		// The login intent carries the resolved target, so exeJumpToActivity can open it once
		// sign-in succeeds.
		if (mustLogin && !isLogined()) {
			context.startActivity(loginIntent(context, target));
			return;
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
		// is not an Activity.
		if (!(context instanceof Activity)) {
			target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(target);
	}

	/**
	 * Asks first with message; the login screen is started for the result code the intent holds
	 * under this class's simple name.
	 */
	public static void exeJump(final Intent intent, final Activity activity, boolean mustLogin, String message,
			final boolean forResult) {
		// When no login is needed or the user is already signed in, no dialog is shown and the
		// plain jump runs without a login check.
		if (!mustLogin || isLogined()) {
			exeJump(intent, activity, false);
			return;
		}
		// With forResult the raw intent is stored unresolved. Its extra under the class's simple
		// name then makes exeJumpToActivity skip it and leave the result to the caller.
		final Intent target = forResult ? intent : resolve(activity, intent);
		if (target == null) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					Intent login = loginIntent(activity, target);
					if (forResult) {
						// If the extra is absent, the request code defaults to 0.
						activity.startActivityForResult(login,
								intent.getIntExtra(PremiumJumpLoginUtils.class.getSimpleName(), 0));
					} else {
						activity.startActivity(login);
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	private static Intent loginIntent(Context context, Intent target) {
		Intent login = new Intent(context, LoginActivity.class);
		// The target's extras are also copied to the top level of the login intent, so the login
		// screen sees them directly as well as inside the stored target.
		if (target.getExtras() != null) {
			login.putExtras(target.getExtras());
		}
		login.putExtra(EXTRA_JUMP_INTENT, target);
		if (!(context instanceof Activity)) {
			login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return login;
	}

	/**
	 * Called once the sign-in succeeded: opens the screen that waited for it.
	 */
	public static void exeJumpToActivity(Intent intent, Activity activity) {
		// A null intent or a missing extra leaves target null, and nothing is started.
		Intent target = intent == null ? null : (Intent) intent.getParcelableExtra(EXTRA_JUMP_INTENT);
		// The -1 default means the result-code extra is absent. Any other value, 0 included, marks
		// a target that waits for an activity result instead.
		if (target == null || target.getComponent() == null
				|| target.getIntExtra(PremiumJumpLoginUtils.class.getSimpleName(), -1) != -1) {
			// Nothing waits, or the waiting screen takes the login as an activity result.
			return;
		}
		activity.startActivity(target);
		// Finishing the activity removes it from the back stack, so Back from the target does not
		// return to it.
		if (fromActivityClose) {
			activity.finish();
		}
	}

	public static void deeplinkJump(Activity activity, RaltavanDeepLinkData data) {
		if (data == null) {
			return;
		}
		// Unknown link types return without starting anything. Every built intent names its
		// screen, so exeJump's resolve passes it through unchanged.
		Intent intent = null;
		String id = data.getLinkTargetID();
		switch (data.getLinkType()) {
		case RaltavanDeepLinkUtils.TYPE_SHOP:
			intent = new Intent(activity, ShopInfoActivity.class);
			intent.putExtra("shopId", id);
			break;
		case RaltavanDeepLinkUtils.TYPE_SPECIAL:
			intent = new Intent(activity, ProductDetailActivity.class);
			intent.putExtra("productId", id);
			break;
		case RaltavanDeepLinkUtils.TYPE_MAGAZNE:
		case RaltavanDeepLinkUtils.TYPE_SHOPLIST:
		case RaltavanDeepLinkUtils.TYPE_SPECIALLIST:
			// Three link types share the FEATURE_ID extra and differ only in screen: TYPE_SHOPLIST
			// opens FeatureShopActivity, TYPE_SPECIALLIST opens FeatureProductActivity, and
			// TYPE_MAGAZNE opens FeatureDetailActivity.
			intent = new Intent(activity, data.getLinkType() == RaltavanDeepLinkUtils.TYPE_SHOPLIST ? FeatureShopActivity.class
					: data.getLinkType() == RaltavanDeepLinkUtils.TYPE_SPECIALLIST ? FeatureProductActivity.class
					: FeatureDetailActivity.class);
			intent.putExtra(Constants.FEATURE_ID, id);
			break;
		case RaltavanDeepLinkUtils.TYPE_FAVORITELIST:
			Feature feature = new Feature();
			try {
				// A non-numeric id such as "abc" ends the whole deep link silently.
				feature.setFeatureId(Integer.parseInt(id));
			} catch (NumberFormatException e) {
				return;
			}
			intent = new Intent(activity, FeatureFolderActivity.class);
			intent.putExtra(Constants.FEATURE, feature);
			break;
		case RaltavanDeepLinkUtils.TYPE_AREA:
			intent = new Intent(activity, SpecialEditionActivity.class);
			intent.putExtra("FEATURE_AREA_ONE_ID", id);
			intent.putExtra("FEATURE_AREA_TWO_ID", data.getLinkTargetID2());
			break;
		case RaltavanDeepLinkUtils.TYPE_WEB:
			intent = new Intent(activity, CommonWebViewActivity.class);
			intent.putExtra("WebURL", id);
			break;
		case RaltavanDeepLinkUtils.TYPE_CHAT:
			// chat needs a signed-in user, as the home tab's chat shortcut asks
			User user = PropertyUtils.getUserInfo(activity);
			// This counts as signed in only if the saved user profile has a non-empty user id,
			// which is a different check from isLogined's token.
			if (user != null && !TextUtils.isEmpty(user.getUserID())) {
				intent = new Intent(activity, ChatHistoryListActivity.class);
			} else {
				intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("from_page", "chat_list_page");
			}
			break;
		case RaltavanDeepLinkUtils.TYPE_EVENT:
		case RaltavanDeepLinkUtils.TYPE_EVENT_DETAIL:
			intent = new Intent(activity, EventListActivity.class);
			if (data.getEventParamModel() != null) {
				// The extra key is the runtime simple class name of the event model, so the
				// receiving screen must read it under that same name.
				intent.putExtra(data.getEventParamModel().getClass().getSimpleName(), data.getEventParamModel());
			}
			break;
		default:
			return;
		}
		exeJump(intent, activity, false);
	}

	/**
	 * An intent naming its screen is used as it is; otherwise the screen follows from the banner
	 * ("AD"), push ("PUSH") or local push ("LocalPush") it carries.
	 */
	private static Intent resolve(Context context, Intent intent) {
		// An intent that already names a component is returned as the same object, with no extras
		// merged.
		if (intent.getComponent() != null) {
			return intent;
		}
		Intent target = null;
		// Only the first extra present is used, checked in the order "AD", "PUSH", "LocalPush".
		if (intent.hasExtra("AD")) {
			AdTop ad = (AdTop) intent.getSerializableExtra("AD");
			if (ad == null) {
				return null;
			}
			// Ad type "6" opens feature detail. Otherwise a target id beginning with "http" (which
			// also matches "https") opens the web view, and any other id is treated as a shop id.
			if ("6".equals(ad.getAdType())) {
				target = new Intent(context, FeatureDetailActivity.class);
				target.putExtra("FEATUREID", ad.getTargetId());
				target.putExtra("FEATURE_TITLE", ad.getFeatureTitle());
			} else if (ad.getTargetId() != null && ad.getTargetId().startsWith("http")) {
				target = new Intent(context, CommonWebViewActivity.class);
				target.putExtra("WebURL", ad.getTargetId());
				target.putExtra("WebURLName", ad.getFeatureTitle());
			} else {
				target = new Intent(context, ShopInfoActivity.class);
				target.putExtra("shopId", ad.getTargetId());
			}
		} else if (intent.hasExtra("PUSH")) {
			PushMessage push = (PushMessage) intent.getSerializableExtra("PUSH");
			if (push == null) {
				return null;
			}
			// A shop-detail push opens the shop, and feature or folder detail pushes open feature
			// detail. Every other type falls back to PushtipsActivity.
			int type = Integer.valueOf(push.getType());
			if (type == Constants.PUSH_TYPE_SHOP_DETAIL) {
				target = new Intent(context, ShopInfoActivity.class);
				target.putExtra("shopId", String.valueOf(push.getId()));
			} else if (type == Constants.PUSH_TYPE_FEATURE_DETAIL || type == Constants.PUSH_TYPE_FOLDER_DETAIL) {
				target = new Intent(context, FeatureDetailActivity.class);
				target.putExtra("FEATUREID", String.valueOf(push.getId()));
				target.putExtra("FEATURE_TITLE", push.getTitle());
			} else {
				target = new Intent(context, PushtipsActivity.class);
			}
		} else if (intent.hasExtra("LocalPush")) {
			LocalPush localPush = (LocalPush) intent.getSerializableExtra("LocalPush");
			if (localPush == null) {
				return null;
			}
			// A null shop id or "-1" opens LocalPushDialogActivity instead of a shop.
			if (localPush.getShopId() != null && !"-1".equals(localPush.getShopId())) {
				target = new Intent(context, ShopInfoActivity.class);
				target.putExtra("shopId", localPush.getShopId());
			} else {
				target = new Intent(context, LocalPushDialogActivity.class);
			}
		}
		if (target != null) {
			// The source extras go in first and the target's own extras are put again on top, so
			// the target wins on a shared key. If the source holds "shopId" = "1" and the target
			// sets "2", the result carries "2".
			Intent merged = new Intent(target);
			merged.putExtras(intent);
			if (target.getExtras() != null) {
				merged.putExtras(target.getExtras());
			}
			return merged;
		}
		// An intent with none of the three extras is logged and yields null.
		Logger.w(PremiumJumpLoginUtils.class.getSimpleName(), "no screen for " + intent);
		return null;
	}
}
