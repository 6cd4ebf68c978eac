/*
 * Registers a user on the server under a nickname and a token, and passes the full response to the
 * listener given in the constructor. exeUserRegiste runs synchronously on the shared default REST
 * client. The last response is also kept in a field of this object.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.RegisteCloakUserRequest;
import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class RegisteCloakUserLogic extends RaltavanBaseLogic {

    private IDataLaunch delegate = null;
    private static String TAG = RegisteCloakUserLogic.class.getName();

    private RegisteCloakUserResponse response;

    public RegisteCloakUserLogic(IDataLaunch delegateValue) {
        this.delegate = delegateValue;
    }

    /**
     * nickName is sent as the user id. No command type is set on either the result or the error,
     * so the listener gets whatever ResponseInfo and ErrorInfo hold by default.
     */
    public void exeUserRegiste(String nickName, String token) {
        try {
            RegisteCloakUserRequest request = new RegisteCloakUserRequest();
            request.setToken(token);
            request.setUserId(nickName);
            response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            // Logged before the null check.
            Logger.e(TAG + " response returned: " + (response != null));
            if (response == null) {
                throw new SocketException();
            }
            // A non-success code is treated the same as no response at all: both become
            // SocketException and reach the listener as an error.
            if (response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
                throw new SocketException();
            }
            ResponseInfo info = new ResponseInfo();
            // The payload is the whole response object, so the listener reads the code and any
            // returned fields from it.
            info.setData(response);
            delegate.launchData(info);
        } catch (Exception e) {
            Logger.w(TAG, e);
            if (delegate != null) {
                ErrorInfo error = new ErrorInfo();
                error.setThrowable(e);
                delegate.launchDataError(error);
            }
        }

    }
}
