/*
 * Keeps favourite products as a preferences list, newest first and unique by product id. Local
 * save and delete change that list under the instance lock. searchFavoriteProduct sends the stored
 * ids to the server and replaces the whole list with the products it returns, then reports to the
 * delegate.
 */
package com.raltavan.logic;

import android.content.Context;
import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Product;
import com.raltavan.api.request.FavoriteProductListRequest;
import com.raltavan.api.response.SearchProductResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.SharedPreferencesUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourite products, kept on the device and refreshed from the server.
 */
public class FavoriteProductLogic extends RaltavanBaseLogic {

	private static final String FILE = "favorite_file";
	private static final String KEY = "FAVORITE_PRODUCTS";

	private Context context;
	private IDataLaunch delegate;

	public FavoriteProductLogic(Context context) {
		this.context = context;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public List<Product> searchFavoriteProductList() {
		return SharedPreferencesUtil.getDataList(context, KEY, Product.class, FILE);
	}

	public int getFavoriteProductCount() {
		// The count is taken from a fresh read of the preferences list.
		return searchFavoriteProductList().size();
	}

	/**
	 * Adds the product, newest first; false when it is already a favourite.
	 */
	public synchronized boolean saveProductFavorite(Product product) {
		// A product whose id is already stored is not added again, and the existing copy is not
		// replaced.
		List<Product> list = searchFavoriteProductList();
		for (Product p : list) {
			if (p.getProductId().equals(product.getProductId())) {
				return false;
			}
		}
		list.add(0, product);
		SharedPreferencesUtil.setDataList(context, KEY, list, FILE);
		return true;
	}

	public synchronized void deleteFavoriteProduct(String productId) {
		List<Product> list = searchFavoriteProductList();
		// Every entry with the id is removed, walking backwards so removals do not skip elements.
		// The list is written back even when nothing matched.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getProductId().equals(productId)) {
				list.remove(i);
			}
		}
		SharedPreferencesUtil.setDataList(context, KEY, list, FILE);
	}

	/**
	 * Replaces the stored favourites by the server's current data of those that still exist.
	 */
	public void searchFavoriteProduct(String userId, String token, ACTION action) {
		List<Product> local = searchFavoriteProductList();
		List<String> ids = new ArrayList<String>();
		for (Product p : local) {
			ids.add(p.getProductId());
		}
		FavoriteProductListRequest req = new FavoriteProductListRequest();
		req.GetParameters().put("token", token);
		// Ids are sent comma separated; with no favourites this is an empty string.
		req.GetParameters().put("productIds", TextUtils.join(",", ids));
		try {
			SearchProductResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
				throw new SocketException();
			}
			// A null product list counts as empty, which clears the stored favourites. Products
			// the server does not return are dropped from the device.
			List<Product> current = response.getProducts() == null ? new ArrayList<Product>() : response.getProducts();
			// The write takes the same lock as save and delete, so it does not interleave with
			// them. The ids were read before this lock, though, so a product saved while the
			// request ran is overwritten.
			synchronized (this) {
				SharedPreferencesUtil.setDataList(context, KEY, current, FILE);
			}
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(action);
				info.setData(current);
				delegate.launchData(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the stored list is left unchanged.
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				info.setCommandType(action);
				delegate.launchDataError(info);
			}
		}
	}
}
