/*
 * Fetches one CloakShop for a space id, token and JWT and passes it as ResponseInfo data with
 * command type 0. The request is made by the method named like the class; it is an ordinary void
 * method, not a constructor, so it runs only when called explicitly, after setDelegate.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.request.GetCloakShopRequest;
import com.raltavan.api.response.GetCloakShopResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;

public class GetCloakShopLogic {

	private IDataLaunch delegate;

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void GetCloakShopLogic(String spaceId, String token, String jwt) {
		CloakShop result;
		GetCloakShopRequest req = new GetCloakShopRequest();
		req.setSpaceId(spaceId);
		req.setToken(token);
		req.setJwt(jwt);

		try {
			GetCloakShopResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// A FAIL code with message NoResult throws Exception("NoResult"); other failures throw
			// a SocketException.
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
				if (response != null && response.getCode() == Constants.RESPONSE_CODE_FAIL && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			}
			result = response.getSpace();

			if (delegate != null) {
				ResponseInfo resInfo = new ResponseInfo();
				resInfo.setCommandType(0);
				resInfo.setData(result);
				delegate.launchData(resInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				// Every failure is reported with error code -1 alongside the throwable.
				info.setErrorCode(-1);
				delegate.launchDataError(info);
			}
		}
	}
}
