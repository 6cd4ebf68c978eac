/*
 * Fetches feature titles with the caller's query parameters and passes the feature list itself as
 * ResponseInfo data, tagged with GET_FEATRUES. The call blocks the calling thread and reports only
 * after setDelegate.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Feature;
import com.raltavan.api.request.GetFeaturesRequest;
import com.raltavan.api.response.GetFeaturesResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.List;
import java.util.Map;

/**
 * Feature(タイトル) を取得 する Logic
 * 
 */
public class FeatureLogic {
	private Context context;
	private IDataLaunch delegate;

	private enum ACTION {

		GET_FEATRUES;

	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public FeatureLogic(Context context) {
		this.context = context;
	}

	public void getFeatures(Map<String,String>params) {
		List<Feature> result;
		GetFeaturesRequest req = new GetFeaturesRequest();
		req.setParameters(params);
		try {
			GetFeaturesResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(req);

			// A FAIL code with message NoResult throws Exception("NoResult"), any other failure a
			// SocketException; both are reported through launchDataError.
			if (response == null || response.getCode()!=Constants.RESPONSE_CODE_SUCCESS) {
				if (response != null && response.getCode()==Constants.RESPONSE_CODE_FAIL && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			}
			// A success with message NoResult gets no special handling here: whatever getFeatures
			// returns still goes to launchData.
			result = response.getFeatures();
			if (delegate != null) {
				ResponseInfo resInfo = new ResponseInfo();
				resInfo.setCommandType(ACTION.GET_FEATRUES);
				resInfo.setData(result);
				delegate.launchData(resInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				delegate.launchDataError(info);
			}

		}
	}
}
