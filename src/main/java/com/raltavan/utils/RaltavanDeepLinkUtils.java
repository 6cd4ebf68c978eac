/*
 * Turns an incoming deep-link Uri into a RaltavanDeepLinkData that holds one of the TYPE_
 * constants plus target IDs or event search filters. deeplinkToActivity hands such data, with the
 * calling Activity, to PremiumJumpLoginUtils.deeplinkJump. getLinkInfo picks a branch by the Uri
 * host. Most branches strip every slash from the path and split the rest on "-" into a prefix and
 * an ID, while the events branch reads query parameters or the last path segment. Unmatched hosts,
 * paths or prefixes leave TYPE_NONE; only a null Uri returns null.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.raltavan.api.model.EventParamModel;
import com.raltavan.data.RaltavanDeepLinkData;

public class RaltavanDeepLinkUtils {

	public static final int TYPE_NONE = 0;					//NONE
	public static final int TYPE_MAGAZNE = 1;				//feature/a
	public static final int TYPE_SHOPLIST = 2;				//sl
	public static final int TYPE_SPECIALLIST = 3;			//pl
	public static final int TYPE_SHOP = 4;					//shop/sd
	public static final int TYPE_SPECIAL = 5;				//product/pd
	public static final int TYPE_FAVORITELIST = 6;			//fl
	public static final int TYPE_AREA = 7;					//area
	public static final int TYPE_CHAT = 8;					//chat
	public static final int TYPE_EVENT = 9;					//events
	public static final int TYPE_EVENT_DETAIL = 10;			//events/<id>
	public static final int TYPE_WEB = 11;					//w

	public static RaltavanDeepLinkData getLinkInfo(Uri uri){
		if (uri == null){
			return null;
		}

		String host = uri.getHost();
		RaltavanDeepLinkData deepLinkData = new RaltavanDeepLinkData();
		deepLinkData.setLinkType(TYPE_NONE);
		
		if ("feature".equals(host)) {
			String path = uri.getPath();

			if (path != null) {
				// Every slash is removed, not just the leading one, so /a-123 and /a/-123 both
				// become a-123 and split into ["a", "123"]; split drops trailing empty strings, so
				// /a- yields one part and matches nothing.
				String data[] = path.replace("/", "").split("-");
				if (data.length == 2) {
					if ("a".equals(data[0])) {
						deepLinkData.setLinkType(TYPE_MAGAZNE);
					} else if ("sl".equals(data[0])) {
						deepLinkData.setLinkType(TYPE_SHOPLIST);
					}else if ("pl".equals(data[0])) {
						deepLinkData.setLinkType(TYPE_SPECIALLIST);
					}else if ("fl".equals(data[0])) {
						deepLinkData.setLinkType(TYPE_FAVORITELIST);
					}else if ("w".equals(data[0])) {
						deepLinkData.setLinkType(TYPE_WEB);
					}
					// The ID is stored for any two-part path here, even when the prefix is unknown
					// and the type stays TYPE_NONE.
					deepLinkData.setLinkTargetID(data[1]);
				}
			}
		}else if ("shop".equals(host)) {
			//shop
			String path = uri.getPath();
			if (path != null) {
				String data[] = path.replace("/", "").split("-");
				if (data.length == 2) {
					if ("sd".equals(data[0])) {
						deepLinkData.setLinkTargetID(data[1]);
						deepLinkData.setLinkType(TYPE_SHOP);
					}
				}
			}
		}else if ("product".equals(host)) {
			//product
			String path = uri.getPath();
			if (path != null) {
				String data[] = path.replace("/", "").split("-");
				if (data.length == 2) {
					if ("pd".equals(data[0])) {
						deepLinkData.setLinkTargetID(data[1]);
						deepLinkData.setLinkType(TYPE_SPECIAL);
					}
				}
			}
		}else if ("area".equals(host)) {
			//area
			String path = uri.getPath();
			if (path != null) {
				String data[] = path.replace("/", "").split("-");
				if (data.length == 2) {
					if ("area".equals(data[0])) {
						deepLinkData.setLinkTargetID(data[1]);
						deepLinkData.setLinkType(TYPE_AREA);
					}
				}else if (data.length == 3) {
					if ("area".equals(data[0])) {
						deepLinkData.setLinkTargetID(data[1]);
						deepLinkData.setLinkTargetID2(data[2]);
						deepLinkData.setLinkType(TYPE_AREA);
					}
				}
			}
		}else if ("chat".equals(host)) {
			//chat
			deepLinkData.setLinkType(TYPE_CHAT);
			// No ID comes from the Uri; the target ID is the string "8", the value of TYPE_CHAT.
			deepLinkData.setLinkTargetID(String.valueOf(TYPE_CHAT));
		}else if ("events".equals(host)) {
			deepLinkData.setLinkType(TYPE_EVENT);
			String url = uri.toString();
			// A "?" anywhere in the full Uri string selects the search form, and the type stays
			// TYPE_EVENT; each non-empty parameter a, df, dt and c fills the area, start date, end
			// date and category filter respectively.
			if (url.contains("?")) {
				//检索
				EventParamModel eventParamModel = new EventParamModel();
				String a = uri.getQueryParameter("a");
				if (!TextUtils.isEmpty(a)) {
					eventParamModel.setAreaIdByLevel1(a);
				}
				String df = uri.getQueryParameter("df");
				try {
					if (!TextUtils.isEmpty(df)) {
						// The first eight characters, read as yyyyMMdd, become yyyy-MM-dd and any
						// further characters are dropped; a shorter value makes substring throw,
						// which is logged and leaves the start date unset.
						String startDate = df.substring(0, 4) + "-" + df.substring(4, 6) + "-" + df.substring(6, 8);
						eventParamModel.setStartDate(startDate);
					}
				} catch (Exception e) {
					Logger.e("Deeplink開始日付フォマットエラー");
				}
				String dt = uri.getQueryParameter("dt");
				try {
					if (!TextUtils.isEmpty(dt)) {
						// The end date follows the same rule as df, with its own log message on
						// failure.
						String endDate = dt.substring(0, 4) + "-" + dt.substring(4, 6) + "-" + dt.substring(6, 8);
						eventParamModel.setEndDate(endDate);
					}
				} catch (Exception e) {
					Logger.e("Deeplink終了日付フォマットエラー");
				}
				String c = uri.getQueryParameter("c");
				if (!TextUtils.isEmpty(c)) {
					eventParamModel.setCategoryId(c);
				}
				deepLinkData.setEventParamModel(eventParamModel);
			}else {
				// Without a query, a last path segment makes the link an event detail: /55 gives
				// TYPE_EVENT_DETAIL with ID 55, while no segment keeps TYPE_EVENT and a null
				// filter model.
				String param = uri.getLastPathSegment();
				if (TextUtils.isEmpty(param)) {
					deepLinkData.setEventParamModel(null);
				}else {
					deepLinkData.setLinkType(TYPE_EVENT_DETAIL);
					deepLinkData.setLinkTargetID(param);
				}
			}
		}
		
		return deepLinkData;
	}
	
	public static void deeplinkToActivity(Activity context,RaltavanDeepLinkData linkData){
		
		
		// The data goes to deeplinkJump as given, including TYPE_NONE results; this method adds no
		// checks of its own.
		PremiumJumpLoginUtils.deeplinkJump(context,linkData);
		
	}
}
