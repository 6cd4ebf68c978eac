/*
 * Keeps favourite shops as a list of ShopInfo stored through SharedPreferencesUtil under one key
 * in one preferences file. The list is read back in full on every query rather than held in
 * memory. The two writers, save and delete, each load, change and write the whole list under the
 * instance lock, so writes through one instance do not interleave. searchFavorite sends every
 * stored id to the server, deletes the ids the answer leaves out, and passes the remaining
 * favourites to the delegate as Shop rows; a failure reaches the delegate as an ErrorInfo tagged
 * with the caller's ACTION.
 */
package com.raltavan.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.request.FavoriteShopListRequest;
import com.raltavan.api.response.SearchShopResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The favourite shops, kept on the device with their full detail so they open offline.
 */
public class FavoriteShopLogic extends RaltavanBaseLogic {

	/**
	 * Preference file and key of the stored list; renaming either leaves favourites saved earlier
	 * unread.
	 */
	private static final String FILE = "favorite_file";
	private static final String KEY = "FAVORITE_SHOPS";

	private Context context;
	private IDataLaunch delegate;

	public FavoriteShopLogic(Context context) {
		this.context = context;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	private List<ShopInfo> load() {
		return SharedPreferencesUtil.getDataList(context, KEY, ShopInfo.class, FILE);
	}

	/**
	 * Adds the shop, newest first; false when it is missing or already a favourite.
	 */
	public synchronized boolean saveShopFavorite(ShopInfo shopInfo) {
		// A shop without an id is refused, and the duplicate check reads the stored list once
		// before it is loaded again below.
		if (shopInfo == null || TextUtils.isEmpty(shopInfo.getShopId()) || getFavoriteCountById(shopInfo.getShopId()) > 0) {
			return false;
		}
		List<ShopInfo> list = load();
		// Inserting at index 0 keeps the newest favourite first.
		list.add(0, shopInfo);
		SharedPreferencesUtil.setDataList(context, KEY, list, FILE);
		return true;
	}

	public synchronized void deleteFavorite(String shopId) {
		List<ShopInfo> list = load();
		// Walks backwards so removing index i does not shift entries still to be checked; every
		// entry with the id is removed, duplicates included.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getShopId().equals(shopId)) {
				list.remove(i);
			}
		}
		SharedPreferencesUtil.setDataList(context, KEY, list, FILE);
	}

	public ShopInfo getFavoriteShop(int shopId) {
		for (ShopInfo s : load()) {
			// Compares as text, so shop 42 matches a stored id "42" but not "042".
			if (String.valueOf(shopId).equals(s.getShopId())) {
				return s;
			}
		}
		return null;
	}

	public int getFavoriteCountById(String shopId) {
		int count = 0;
		for (ShopInfo s : load()) {
			if (s.getShopId().equals(shopId)) {
				count++;
			}
		}
		return count;
	}

	public int getFavoriteCount() {
		return load().size();
	}

	/**
	 * The favourites as list rows.
	 */
	public List<Shop> searchFavoriteList() {
		Gson gson = new Gson();
		List<Shop> shops = new ArrayList<Shop>();
		for (ShopInfo s : load()) {
			// The JSON round trip copies the fields whose names match from ShopInfo into a new
			// Shop; fields that Shop lacks are dropped.
			shops.add(gson.fromJson(gson.toJson(s), Shop.class));
		}
		return shops;
	}

	/**
	 * Asks the server which favourite shops still exist and drops the others from the device.
	 */
	public void searchFavorite(String userId, String token, ACTION action) {
		List<ShopInfo> local = load();
		List<String> ids = new ArrayList<String>();
		for (ShopInfo s : local) {
			ids.add(s.getShopId());
		}
		FavoriteShopListRequest req = new FavoriteShopListRequest();
		req.GetParameters().put("token", token);
		req.GetParameters().put("shopIds", TextUtils.join(",", ids));
		try {
			SearchShopResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
				// A missing answer or a non-success code is raised as an exception so it takes the
				// same error path as a network failure.
				throw new SocketException();
			}
			Set<String> existing = new HashSet<String>();
			if (response.getShops() != null) {
				for (Shop s : response.getShops()) {
					existing.add(s.getShopId());
				}
			}
			for (String id : ids) {
				if (!existing.contains(id)) {
					// Each delete reads and rewrites the stored list again.
					deleteFavorite(id);
				}
			}
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(action);
				// Read after the deletions, so the delegate gets only the favourites the server
				// still knows.
				info.setData(searchFavoriteList());
				delegate.launchData(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				info.setCommandType(action);
				delegate.launchDataError(info);
			}
		}
	}
}
