/*
 * Runs a keyword search for shops or products on the calling thread; both kinds share one
 * parameter set and one result path. fill copies seven Condition values into the request, and
 * deliver sorts the answer into three outcomes: a fail code with message "NoResult" becomes an
 * Exception carrying that message, any other missing or non-success answer becomes a
 * SocketException, and success hands the list to the delegate. Both exceptions reach the delegate
 * through error, tagged with the caller's ACTION.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiResponse;
import com.raltavan.api.request.SearchProductRequest;
import com.raltavan.api.request.SearchShopRequest;
import com.raltavan.api.response.SearchProductResponse;
import com.raltavan.api.response.SearchShopResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keyword search of shops (List&lt;Shop&gt;) or products (List&lt;Product&gt;), one page at a
 * time; a -1 "NoResult" answer is delivered as an error whose message is "NoResult".
 */
public class SearchLogic extends RaltavanBaseLogic {

	private IDataLaunch delegate;

	public SearchLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	private static void fill(Map<String, String> params, Condition condition) {
		params.put("token", condition.getToken());
		params.put("searchKey", condition.getSearchKey());
		params.put("keywordId", condition.getKeywordId());
		params.put("searchMode", condition.getSearchMode());
		params.put("positionInfo", condition.getPositionInfo());
		params.put("pageNo", condition.getPageNo());
		params.put("pageLen", condition.getPageLen());
	}

	public void searchShops(Condition condition, ACTION action) {
		SearchShopRequest req = new SearchShopRequest();
		fill(req.GetParameters(), condition);
		try {
			SearchShopResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// Avoids reading the list from a null response; deliver then rejects the null response
			// itself.
			deliver(response, response == null ? null : response.getShops(), action);
		} catch (Exception e) {
			error(e, action);
		}
	}

	public void searchProducts(Condition condition, ACTION action) {
		SearchProductRequest req = new SearchProductRequest();
		fill(req.GetParameters(), condition);
		try {
			SearchProductResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			deliver(response, response == null ? null : response.getProducts(), action);
		} catch (Exception e) {
			error(e, action);
		}
	}

	private void deliver(HttpApiResponse response, List<?> data, ACTION action) throws Exception {
		// Tested before the success check so an empty result is told apart from a failure; getCode
		// is null-checked first because it can return null.
		if (response != null && response.getCode() != null && response.getCode() == Constants.RESPONSE_CODE_FAIL && "NoResult".equals(response.getMsg())) {
			throw new Exception(response.getMsg());
		}
		if (response == null || response.getCode() == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
			throw new SocketException();
		}
		// Without a delegate the answer is still checked, so a failure still reaches error and is
		// printed.
		if (delegate == null) {
			return;
		}
		ResponseInfo info = new ResponseInfo();
		info.setCommandType(action);
		// A successful answer without a list is delivered as an empty list, so the delegate never
		// gets null data.
		info.setData(data == null ? new ArrayList<Object>() : data);
		delegate.launchData(info);
	}

	private void error(Exception e, ACTION action) {
		e.printStackTrace();
		if (delegate != null) {
			ErrorInfo info = new ErrorInfo();
			info.setThrowable(e);
			info.setCommandType(action);
			delegate.launchDataError(info);
		}
	}
}
