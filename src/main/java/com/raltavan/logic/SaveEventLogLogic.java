/*
 * Records that an event was read by sending the event id, GPS coordinates, token and read action
 * to the server. All of these values, and the listener, are fixed in the constructor.
 * saveEventReadLog sends them synchronously through the shared default REST client and passes the
 * raw response on.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.SaveEventLogRequest;
import com.raltavan.api.response.SaveEventLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class SaveEventLogLogic extends RaltavanBaseLogic {

    /**
     * Values meant for the readAction constructor argument. The string itself is sent to the
     * server as it is.
     */
    public static final String READ_ACTION_GET = "1";
    public static final String READ_ACTION_CLICK = "2";
    private String token;
    private String eventId;
    private String gpsLatitude;
    private String gpsLongitude;
    private String readAction;
    private IDataLaunch delegate = null;
    private SaveEventLogResponse response;
    private static String TAG = SaveEventLogLogic.class.getName();

    public SaveEventLogLogic(String token, String eventId,
            String gpsLatitude, String gpsLongitude, String readAction,
            IDataLaunch delegate) {
        this.token = token;
        this.eventId = eventId;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.delegate = delegate;
        this.readAction = readAction;
    }

    public void saveEventReadLog() {
        try {
            SaveEventLogRequest request = new SaveEventLogRequest();
            request.setEventId(this.eventId);
            request.setGpsLatitude(this.gpsLatitude);
            request.setGpsLongitude(this.gpsLongitude);
            request.setToken(this.token);
            request.setReadAction(readAction);

            // The response is also kept in a field, so it outlives the call on this object.
            this.response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);

            // Only a missing response counts as a failure here. The response code is not checked,
            // so a server-side error still reaches launchData, and the listener must inspect the
            // code itself.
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
