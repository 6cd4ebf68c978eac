/*
 * Fetches an event's feature list synchronously on the caller's thread and reports the outcome to
 * the IDataLaunch given at construction.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.EventFeatureListGetRequest;
import com.raltavan.api.response.EventFeatureListGetResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class EventFeatureListGetLogic extends RaltavanBaseLogic {

	private static String TAG = EventFeatureListGetLogic.class.getName();
	private IDataLaunch delegate;
	private EventFeatureListGetResponse response;

	public EventFeatureListGetLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void getFeatureList(String token,String eventId) {
		EventFeatureListGetRequest req;
		try {
			req=new EventFeatureListGetRequest();
			req.setToken(token);
			req.setEventId(eventId);

			response = DefaultHttpApiClient.getDefaulRestApiClient()
					.execute(req);

			// Only a missing response counts as failure here; the response code is not checked, so
			// server error replies also reach launchData.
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
