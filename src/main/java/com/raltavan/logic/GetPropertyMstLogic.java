/*
 * Loads three lists from the server and delivers them to the listener given in the constructor,
 * packed in one map under the keys countries, addAreas and accessAreas. GetPropertyMst runs the
 * request synchronously on the shared default REST client. It tags both the result and the error
 * with the caller's ACTION, so the listener can match each reply to its call.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetPropertyMstRequest;
import com.raltavan.api.response.GetPropertyMstResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class GetPropertyMstLogic extends RaltavanBaseLogic {

    private IDataLaunch delegate = null;
    private static String TAG = GetPropertyMstLogic.class.getName();

    public GetPropertyMstLogic(IDataLaunch delegateValue) {
        this.delegate = delegateValue;
    }

    /**
     * from is passed back unchanged as the command type of either the ResponseInfo or the
     * ErrorInfo.
     */
    public void GetPropertyMst(ACTION from) {
        GetPropertyMstRequest request = new GetPropertyMstRequest();
        try {
            GetPropertyMstResponse response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
                // A fail code with the message "NoResult" becomes an Exception whose message is
                // "NoResult". The listener can read that message to tell an empty result apart
                // from other failures, which all arrive as SocketException.
                if (response != null && response.getCode() == Constants.RESPONSE_CODE_FAIL
                        && "NoResult".equals(response.getMsg())) {
                    throw new Exception("NoResult");
                }
                throw new SocketException();
            }
            // A listener can only get the lists back by these exact keys, so the keys here and in
            // the listener must match. The response's adds list is stored under countries.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("countries", response.getAdds());
            data.put("addAreas", response.getAddAreas());
            data.put("accessAreas",
                    response.getAccessAreas());

            if (delegate != null) {
                ResponseInfo info = new ResponseInfo();
                info.setCommandType(from);
                info.setData(data);
                delegate.launchData(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (delegate != null) {
                ErrorInfo error = new ErrorInfo();
                error.setThrowable(e);
                error.setCommandType(from);
                delegate.launchDataError(error);
            }
        }
    }
}
