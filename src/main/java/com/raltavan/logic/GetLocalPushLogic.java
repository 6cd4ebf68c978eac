/*
 * Fetches local push data for optional start and end points plus a token, and reports the whole
 * response to the IDataLaunch given at construction.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetLocalPushRequest;
import com.raltavan.api.response.GetLocalPushResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class GetLocalPushLogic extends RaltavanBaseLogic {

	private static String TAG = GetLocalPushLogic.class.getName();
	private IDataLaunch delegate;
	private GetLocalPushResponse response;

	public GetLocalPushLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void exeGetLocalPush(String startPoint, String endPoint , String token) {
		GetLocalPushRequest req;
		try {
			req = new GetLocalPushRequest();
			// Null start or end points are left unset on the request rather than passed as null.
			if(startPoint != null) {
				req.setStartPoint(startPoint);
			}
			if(endPoint != null) {
				req.setEndPoint(endPoint);
			}
			req.setToken(token);
			response = DefaultHttpApiClient.getDefaulRestApiClient()
					.execute(req);

			// Only a missing response is treated as failure; the response code is not checked, so
			// error codes also reach launchData.
			if (response == null) {
				throw new SocketException();
			}

			ResponseInfo info = new ResponseInfo();
			info.setData(response);
			delegate.launchData(info);

		} catch (Exception e) {
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}

		}

	}

}
