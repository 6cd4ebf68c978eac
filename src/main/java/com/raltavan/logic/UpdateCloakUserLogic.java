/*
 * Sends updated user data to the server with a JWT and a token, and passes the response to the
 * listener given in the constructor. updateUser runs synchronously on the shared default REST
 * client. It also keeps the last response in a field of this object.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.RegisterUser;
import com.raltavan.api.request.UpdateCloakUserRequest;
import com.raltavan.api.response.GetCloakUserResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class UpdateCloakUserLogic extends RaltavanBaseLogic {

    private IDataLaunch delegate = null;
    private static String TAG = UpdateCloakUserLogic.class.getName();

    private GetCloakUserResponse response;

    public UpdateCloakUserLogic(IDataLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * The user object is set on the request as it is given. No command type is attached to the
     * result or the error.
     */
    public void updateUser(String jwt, String token, RegisterUser user) {
        try {
            UpdateCloakUserRequest request = new UpdateCloakUserRequest();
            request.setToken(token);
            request.setJwt(jwt);
            request.setUser(user);

            response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            // The response object itself is logged before the null check, so this line also runs
            // when the response is null.
            com.raltavan.utils.Logger.e(response);
            Logger.e(TAG + " response returned: " + (response != null));
            // A null response is the only failure detected. The response is not checked for a
            // success code before launchData.
            if (response == null) {
                throw new SocketException();
            }
            ResponseInfo info = new ResponseInfo();
            info.setData(response);
            delegate.launchData(info);
        } catch (Exception e) {
           // Only the exception's message is logged here, but the full throwable still goes to the
           // listener.
           Logger.e(e.getMessage());
            if (delegate != null) {
                ErrorInfo error = new ErrorInfo();
                error.setThrowable(e);
                delegate.launchDataError(error);
            }
        }
    }
}
