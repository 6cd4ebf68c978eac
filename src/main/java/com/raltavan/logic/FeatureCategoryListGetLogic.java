/*
 * Fetches the feature list for one category, sending the category id as the tag id, and reports
 * the whole response to the IDataLaunch given at construction.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.FeatureCategoryListGetRequest;
import com.raltavan.api.response.FeatureCategoryListGetResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

public class FeatureCategoryListGetLogic extends RaltavanBaseLogic {

	private static String TAG = FeatureCategoryListGetLogic.class.getName();
	private IDataLaunch delegate;
	private FeatureCategoryListGetResponse response;

	public FeatureCategoryListGetLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void getFeatureList(String token,String categoryId) {
		FeatureCategoryListGetRequest req;
		try {
			req=new FeatureCategoryListGetRequest();
			req.setToken(token);
			req.setTagId(categoryId);

			response = DefaultHttpApiClient.getDefaulRestApiClient()
					.execute(req);
			// With no delegate the request is still sent, but nothing is reported, neither result
			// nor failure.
			if (delegate == null) {
				return;
			}

			// A null response or any non-success code throws a message-less Exception; a success
			// carrying message NoResult goes to launchNoData rather than launchData.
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
