/*
 * Fetches exchange rates for a space id, sent in the request's token field, and reports the whole
 * response to the IDataLaunch given at construction.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetExchangeRateRequest;
import com.raltavan.api.response.GetExchangeRateResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

public class GetExchangeRateLogic extends RaltavanBaseLogic {

	private static String TAG = GetExchangeRateLogic.class.getName();
	private IDataLaunch delegate;
	private GetExchangeRateResponse response;

	public GetExchangeRateLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void exeGetChangeRate(String spaceId) {
		GetExchangeRateRequest req;
		try {
			req=new GetExchangeRateRequest();
			req.setToken(spaceId);

			response = DefaultHttpApiClient.getDefaulRestApiClient()
					.execute(req);

			// A null response or non-success code throws a message-less Exception; a success with
			// message NoResult goes to launchNoData.
			if (response == null || response.getCode()!=Constants.RESPONSE_CODE_SUCCESS) {
				throw new Exception();
			}

			if(!"NoResult".equals(response.getMsg())){
			ResponseInfo info = new ResponseInfo();
			info.setData(response);
			delegate.launchData(info);
			}else{
				delegate.launchNoData();
			}

		} catch (Exception e) {
			// Errors are logged at warning level with the exception and passed unchanged to the
			// delegate when one is set.
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}

		}

	}

}
