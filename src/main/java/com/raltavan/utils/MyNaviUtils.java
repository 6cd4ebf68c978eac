/*
 * Static formatters that turn shop, coupon, distance and time values into display text, reading
 * labels and lookup tables from string resources. Address, budget and category helpers share the
 * private builders join, budget and categoryNames, so each model type formats the same way.
 * Distances come from GoogleMapUtil.getDistance, and the time helpers format in Asia/Tokyo
 * regardless of the device's zone.
 */
package com.raltavan.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.model.ShopRecommendModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Display texts for shops, coupons, distances and dates.
 */
public class MyNaviUtils {

	private static final TimeZone JAPAN = TimeZone.getTimeZone("Asia/Tokyo");
	/**
	 * Matches a local part of word characters, dots, plus or minus, then a domain with at least
	 * one dotted label; isEmail trims the text before matching.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private MyNaviUtils() {
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text.trim()).matches();
	}

	public static String getDisplayTimerCountdown(Context context, int seconds) {
		return context.getString(R.string.send_pin_countdown, seconds);
	}

	/**
	 * Metres as "850m" below one kilometre, else as "1.3km".
	 */
	public static String getDistanceText(double meters) {
		if (meters < 1000) {
			// Fractions are cut, not rounded: 850.7 gives "850m".
			return (int) meters + "m";
		}
		// Locale.US keeps a decimal point, and %.1f rounds half up, so 1250 gives "1.3km".
		return String.format(Locale.US, "%.1fkm", meters / 1000.0);
	}

	/**
	 * Distance text between two positions given as text, or null when one is missing.
	 */
	public static String getDistance(String lat1, String lng1, String lat2, String lng2) {
		try {
			// Missing or non-numeric text throws inside the try and yields null. The kilometres
			// are converted to metres for getDistanceText.
			double km = GoogleMapUtil.getDistance(Double.valueOf(lat1), Double.valueOf(lng1), Double.valueOf(lat2), Double.valueOf(lng2));
			return getDistanceText(km * 1000);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Concatenates without separators, skipping null or empty parts.
	 */
	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (!TextUtils.isEmpty(p)) {
				sb.append(p);
			}
		}
		return sb.toString();
	}

	public static String getShopAddress(ShopInfo s) {
		return join(s.getPerfecture(), s.getAddressPart1(), s.getAddressPart2());
	}

	public static String getShopSimpleAddress(Shop s) {
		return join(s.getPerfecture(), s.getCity());
	}

	public static String getShopRecommendAddress(ShopRecommendModel s) {
		return join(s.getPerfecture(), s.getCity());
	}

	/**
	 * "{day} yen(Lunch) {night} yen(Dinner)", leaving out an empty or zero part.
	 */
	private static String budget(Context context, String day, String night) {
		StringBuilder sb = new StringBuilder();
		String yen = context.getString(R.string.ce_yen);
		// The value "0" is treated like a missing budget, and when both budgets are missing the
		// result is empty.
		if (!TextUtils.isEmpty(day) && !"0".equals(day)) {
			sb.append(day).append(' ').append(yen).append('(').append(context.getString(R.string.shop_budget_lunch)).append(')');
		}
		if (!TextUtils.isEmpty(night) && !"0".equals(night)) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(night).append(' ').append(yen).append('(').append(context.getString(R.string.shop_budget_dinner)).append(')');
		}
		return sb.toString();
	}

	public static String getShopBudgetDetail(Context context, ShopInfo s) {
		return budget(context, s.getPerBudgetDay(), s.getPerBudgetNight());
	}

	public static String getShopBudgetList(Context context, Shop s) {
		return budget(context, s.getPerBudgetDay(), s.getPerBudgetNight());
	}

	/**
	 * Category names of the given ids (comma lists allowed) joined by "/".
	 */
	private static String categoryNames(Context context, String... ids) {
		// keys and names are parallel arrays: the name at the index of a matching id is used, and
		// the loop stops at the shorter array.
		String[] keys = context.getResources().getStringArray(R.array.shop_category_ids);
		String[] names = context.getResources().getStringArray(R.array.shop_category_names);
		List<String> result = new ArrayList<String>();
		for (String group : ids) {
			if (TextUtils.isEmpty(group)) {
				continue;
			}
			// Each group may hold comma-separated ids, and each id is trimmed. A name already
			// added is not repeated, so groups "3, 5" and "5" give "name3/name5".
			for (String id : group.split(",")) {
				for (int i = 0; i < keys.length && i < names.length; i++) {
					if (keys[i].equals(id.trim()) && !result.contains(names[i])) {
						result.add(names[i]);
					}
				}
			}
		}
		return TextUtils.join("/", result);
	}

	public static String getShopCategory(Context context, ShopInfo s) {
		return categoryNames(context, s.getCategoryStep1Id(), s.getCategoryStep2Id(), s.getCategoryStep3Id());
	}

	public static String getShopCategory(Context context, Shop s) {
		return categoryNames(context, s.getCategoryStep1());
	}

	public static String getShopRecommendCategory(Context context, ShopRecommendModel s) {
		return categoryNames(context, s.getCategoryStep1());
	}

	/**
	 * Adds one line per payment code that names a card (1-99), an e-money (100-102) or a language
	 * (200-299), each to its own row.
	 */
	private static void setBreak(Context context, LinearLayout layout, String[] codes, int from, int to, int namesRes) {
		// Old rows are cleared first, so repeated calls do not stack rows.
		layout.removeAllViews();
		String[] names = context.getResources().getStringArray(namesRes);
		for (String code : codes) {
			try {
				int id = Integer.valueOf(code.trim());
				// A code indexes names after subtracting from: in the e-money range, code 101
				// gives names[1]. Codes outside the range or past the end of the array are
				// skipped.
				if (id >= from && id <= to && id - from < names.length) {
					TextView tv = new TextView(context);
					tv.setText(names[id - from]);
					layout.addView(tv);
				}
			} catch (NumberFormatException e) {
				// not a code
			}
		}
	}

	public static void setShopCardBreak(Context context, LinearLayout layout, String[] codes) {
		setBreak(context, layout, codes, 1, 99, R.array.shop_card_names);
	}

	public static void setShopPayBreak(Context context, LinearLayout layout, String[] codes) {
		setBreak(context, layout, codes, 100, 102, R.array.shop_emoney_names);
	}

	public static void setShopLanguageBreak(Context context, LinearLayout layout, String[] codes) {
		setBreak(context, layout, codes, 200, 299, R.array.shop_language_names);
	}

	public static String getCouponInfo(Context context, Coupon coupon) {
		return coupon == null ? "" : coupon.getCouponTitle();
	}

	public static String getCouponInfo(Context context, Map<String, String> coupon) {
		return coupon == null ? "" : coupon.get("couponTitle");
	}

	/**
	 * Formats epoch milliseconds given as text; other text is returned unchanged.
	 */
	public static String getDate(String millis, String format) {
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return millis;
		}
	}

	/**
	 * Rewrites a date text into format, reading it leniently (seconds or a "T" may be present).
	 */
	public static String getDateForStr(String text, String format) {
		if (text == null) {
			return null;
		}
		// No parsing is done: 'T' becomes ' ' and '/' becomes '-', then the text is cut to the
		// pattern's length. With "yyyy-MM-dd" (10 characters) only the date part of a longer
		// timestamp is kept; shorter text is returned whole.
		String t = text.replace('T', ' ').replace('/', '-');
		if (t.length() > format.length()) {
			t = t.substring(0, format.length());
		}
		return t;
	}

	public static Calendar getJapanCalendar(long millis) {
		// The fields are in Asia/Tokyo time regardless of the device's zone.
		Calendar c = Calendar.getInstance(JAPAN, Locale.JAPAN);
		c.setTimeInMillis(millis);
		return c;
	}

	public static String getJapanTime(long millis, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		// Fixed to Japan time, so the same instant shows the same wall-clock text on any device.
		sdf.setTimeZone(JAPAN);
		return sdf.format(new Date(millis));
	}

	/**
	 * "start ~ end" of a trip in the day format.
	 */
	public static String getFormatDate(long start, long end, Context context) {
		String format = context.getString(R.string.it_date_format_m_d);
		return getJapanTime(start, format) + " ~ " + getJapanTime(end, format);
	}
}
