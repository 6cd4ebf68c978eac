/*
 * Sends one read-log entry for a feature, using the token, feature id and location fixed at
 * construction, and reports the response to the delegate. saveFeatureReadLog blocks the calling
 * thread and may be called repeatedly, each call sending the same values.
 */
package com.raltavan.logic;

import android.util.Log;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.FeatureReadLogRequest;
import com.raltavan.api.response.FeatureReadLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class FeatureReadLogic extends RaltavanBaseLogic {

	private static String TAG = FeatureReadLogic.class.getName();
	private IDataLaunch delegate;
	private FeatureReadLogResponse response;
	private String featureId;
	private String token;
	private String location;

	public FeatureReadLogic(String token, String featureId, String location, IDataLaunch delegate) {
		this.token = token;
		this.featureId = featureId;
		this.delegate = delegate;
		this.location = location;
	}

	public void saveFeatureReadLog() {
		FeatureReadLogRequest req;
		try {
			req = new FeatureReadLogRequest();
			req.setFeatureId(this.featureId);
			req.setToken(this.token);
			req.setLocation(location);
			response = DefaultHttpApiClient.getDefaulRestApiClient()
					.execute(req);

			// Only a missing response counts as failure; the response code is not checked before
			// launchData.
			if (response == null) {
				throw new SocketException();
			}

			ResponseInfo info = new ResponseInfo();
			info.setData(response);

			if (delegate != null) {
				delegate.launchData(info);
			}
			// The debug line is written only after launchData returns; a failure anywhere above
			// skips it.
			Log.d(FeatureReadLogic.class.getSimpleName(), "featureId==" + this.featureId + ",location==" + this.location);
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
