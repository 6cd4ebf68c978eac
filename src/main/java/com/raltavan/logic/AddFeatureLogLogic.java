/*
 * Sends one feature-tap log request with the user, token, area id, level and location. The outcome
 * is reported to the optional delegate: launchData on success, launchDataError with the exception
 * otherwise.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.AddFeatureLogRequest;
import com.raltavan.api.response.AddFeatureLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

/**
 * Logs a tap on a feature area of the home screen (level "1" top area, "2" sub area).
 */
public class AddFeatureLogLogic extends RaltavanBaseLogic {

	private IDataLaunch delegate;

	public AddFeatureLogLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void exeAddFeatureLog(String userId, String token, String featureAreaId, String level, String location) {
		AddFeatureLogRequest req = new AddFeatureLogRequest();
		// Parameters are put into the request's own map, and execute sends whatever that map holds
		// at call time.
		Map<String, String> params = req.GetParameters();
		params.put("userId", userId);
		params.put("token", token);
		params.put("featureAreaId", featureAreaId);
		params.put("level", level);
		params.put("location", location);
		try {
			AddFeatureLogResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
				// A null response and a non-success code become a SocketException, so they share
				// the catch path with real network errors.
				throw new SocketException();
			}
			if (delegate != null) {
				ResponseInfo info = new ResponseInfo();
				// Success carries command type 0 and no data; only the fact that the call
				// succeeded is reported.
				info.setCommandType(0);
				delegate.launchData(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The error gives only the throwable, with no command type.
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				delegate.launchDataError(info);
			}
		}
	}
}
