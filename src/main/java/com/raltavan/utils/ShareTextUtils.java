/*
 * Builds share titles and texts for shops, features and cloak shops from string resources. Shop
 * texts end with a shop page URL made by shopUrl. Feature SNS content reuses the mail content, and
 * both feature titles come from the same resource.
 */
package com.raltavan.utils;

import android.content.Context;

import com.raltavan.R;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.model.Coupon;
import com.raltavan.api.model.ShopInfo;

/**
 * Titles and texts for sharing a shop, a feature or a luggage-storage shop by mail or SNS.
 */
public class ShareTextUtils {

	private ShareTextUtils() {
	}

	private static String shopUrl(Context context, String shopId) {
		// The shop id fills the resource's format argument to make the page link.
		return context.getString(R.string.share_shop_url, shopId);
	}

	public static String getShopMailTitle(Context context) {
		return context.getString(R.string.share_shop_mail_title);
	}

	public static String getShopSnsTitle(Context context, ShopInfo shop) {
		return shop.getShopName();
	}

	/**
	 * Name, address, the coupon on show (index couponIndex) and the shop's page.
	 */
	public static String getShopMailContent(Context context, ShopInfo shop, int couponIndex) {
		// Lines are joined with '\n' and the URL comes last with no trailing newline. The address
		// line is left out when empty.
		StringBuilder sb = new StringBuilder();
		sb.append(shop.getShopName()).append('\n');
		String address = MyNaviUtils.getShopAddress(shop);
		// MyNaviUtils.getShopAddress must return non-null here, since length() is called on the
		// result.
		if (address.length() > 0) {
			sb.append(address).append('\n');
		}
		// The coupon line appears only for an index inside the list. With two coupons, index 2 or
		// -1 adds no line.
		if (shop.getCoupons() != null && couponIndex >= 0 && couponIndex < shop.getCoupons().size()) {
			Coupon coupon = shop.getCoupons().get(couponIndex);
			sb.append(context.getString(R.string.share_coupon_label)).append(MyNaviUtils.getCouponInfo(context, coupon)).append('\n');
		}
		sb.append(shopUrl(context, shop.getShopId()));
		return sb.toString();
	}

	public static String getShopSnsContent(Context context, ShopInfo shop, int couponIndex) {
		return context.getString(R.string.share_shop_sns_content, shop.getShopName(), shopUrl(context, shop.getShopId()));
	}

	public static String getCloakSShopSnsContent(Context context, CloakShop shop) {
		// The cloak share URL is built from the space id and inserted, together with the shop
		// name, into the SNS text.
		return context.getString(R.string.share_cloak_sns_content, shop.getName(),
				context.getString(R.string.share_cloak_url, shop.getSpaceId()));
	}

	public static String getFeatureMailTitle(Context context) {
		return context.getString(R.string.share_feature_title);
	}

	public static String getFeatureSnsTitle(Context context) {
		return context.getString(R.string.share_feature_title);
	}

	/**
	 * The app's feature text, with the given feature name in front when there is one.
	 */
	public static String getFeatureMailContent(Context context, String featureName) {
		String text = context.getString(R.string.share_feature_content);
		// A null feature name gives the resource text alone; an empty string still adds a leading
		// newline.
		return featureName == null ? text : featureName + "\n" + text;
	}

	public static String getFeatureSnsContent(Context context, String featureName) {
		return getFeatureMailContent(context, featureName);
	}
}
