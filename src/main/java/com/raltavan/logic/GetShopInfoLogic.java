/*
 * Fetches one shop's detail from the server on the calling thread and reports the outcome to the
 * delegate given at construction, tagged with the caller's ACTION. The request carries token,
 * shopId, userId and positionInfo, copied from the Condition as they are.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetShopInfoRequest;
import com.raltavan.api.response.GetShopInfoResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

/**
 * Loads one shop's detail (ShopInfo) synchronously on the calling thread.
 */
public class GetShopInfoLogic extends RaltavanBaseLogic {

	private IDataLaunch delegate;

	public GetShopInfoLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void GetShopInfo(Condition condition, ACTION action) {
		GetShopInfoRequest req = new GetShopInfoRequest();
		Map<String, String> params = req.GetParameters();
		params.put("token", condition.getToken());
		params.put("shopId", condition.getShopId());
		params.put("userId", condition.getUserId());
		params.put("positionInfo", condition.getPositionInfo());
		try {
			GetShopInfoResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// A missing response, a non-success code and an empty shop detail are all raised as a
			// SocketException, so the delegate sees them the same way as a network failure.
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS || response.getShopInfo() == null) {
				throw new SocketException();
			}
			// With no delegate the result is dropped without notice.
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				info.setCommandType(action);
				info.setData(response.getShopInfo());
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
