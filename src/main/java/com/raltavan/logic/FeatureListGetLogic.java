/*
 * Fetches a feature list for a space id, which is sent in the request's token field, and reports
 * the whole response to the IDataLaunch given at construction.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.FeatureListGetRequest;
import com.raltavan.api.response.FeatureListGetResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

public class FeatureListGetLogic extends RaltavanBaseLogic {

	private static String TAG = FeatureListGetLogic.class.getName();
	private IDataLaunch delegate;
	private FeatureListGetResponse response;

	public FeatureListGetLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void getFeatureList(String spaceId) {
		FeatureListGetRequest req;
		try {
			req=new FeatureListGetRequest();
			req.setToken(spaceId);

			response = DefaultHttpApiClient.getDefaulRestApiClient()
					.execute(req);
			// A null delegate ends the call after the request, so neither result nor error is
			// reported.
			if (delegate == null) {
				return;
			}

			// Non-success codes and null responses become a message-less Exception; a success with
			// message NoResult calls launchNoData.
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
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo errorInfo = new ErrorInfo();
				errorInfo.setThrowable(e);
				delegate.launchDataError(errorInfo);
			}

		}

	}

}
