/*
 * Logs that a push notification was read by sending the push id, GPS coordinates, token and an
 * optional transition-from value. The constructor fixes all of these values and the listener.
 * savePushReadLog sends them synchronously through the shared default REST client and passes the
 * raw response on.
 */
package com.raltavan.logic;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.SavePushLogRequest;
import com.raltavan.api.response.SavePushLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class SavePushLogLogic extends RaltavanBaseLogic {
    private String token;
    private String pushId;
    private String gpsLatitude;
    private String gpsLongitude;
    private IDataLaunch delegate = null;
    private SavePushLogResponse response;
    private static String TAG = SavePushLogLogic.class.getName();
    private String transitionFrom;

    public SavePushLogLogic(String token, String pushId, String gpsLatitude,
            String gpsLongitude, String transitionFrom, IDataLaunch delegate) {
        this.token = token;
        this.pushId = pushId;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.delegate = delegate;
        this.transitionFrom = transitionFrom;
    }

    /**
     * The coordinates, push id and token are copied as they are, even when null. Only
     * transitionFrom is left off when it is empty.
     */
    public void savePushReadLog() {
        try {
            SavePushLogRequest request = new SavePushLogRequest();
            request.setGpsLatitude(this.gpsLatitude);
            request.setGpsLongitude(this.gpsLongitude);
            request.setPushId(pushId);
            request.setToken(this.token);
            if (!TextUtils.isEmpty(transitionFrom)) {
                request.setTransitionFrom(transitionFrom);
            }
            // The response is also kept in a field, so it outlives the call on this object.
            this.response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);

            // A null response is the only failure detected here. Any response object, whatever its
            // code, is passed to launchData as the payload.
            if (response == null) {
                throw new SocketException();
            }
            ResponseInfo info = new ResponseInfo();
            info.setData(response);
            delegate.launchData(info);
        } catch (Exception e) {
            Logger.w(TAG, e);
            // Errors carry only the throwable, with no command type and no error code.
            if (delegate != null) {
                ErrorInfo error = new ErrorInfo();
                error.setThrowable(e);
                delegate.launchDataError(error);
            }
        }

    }
}
