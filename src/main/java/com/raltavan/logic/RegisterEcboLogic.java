/*
 * Submits a registration request built from caller-supplied parameters and reports to an
 * IDataLaunch listener that is set through setDelegate. Both success and failure are tagged with
 * this class's public REGISTER_ECBO action. The reply is parsed as a GetVertificationCodeResponse,
 * and that object is passed whole to the listener.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.RegisterEcboRequest;
import com.raltavan.api.response.GetVertificationCodeResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class RegisterEcboLogic {
    private IDataLaunch delegate;
    private Context context;

    public RegisterEcboLogic(Context context) {
        this.context = context;
    }

    public void setDelegate(IDataLaunch delegate) {
        this.delegate = delegate;
    }

    public void getRegisterEcbo(Map<String, String> requestParams) {
        RegisterEcboRequest request = new RegisterEcboRequest();
        request.setParameters(requestParams);

        try {
            GetVertificationCodeResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if ((response == null) || (response.getCode() != Constants.RESPONSE_CODE_SUCCESS)) {
                // Failures are split three ways. A fail code with "NoResult" gives an Exception
                // with that message. Any other fail code gives an Exception carrying the server's
                // own message text. Everything else, including a null response, gives
                // SocketException.
                if ((response != null) && (response.getCode() == Constants.RESPONSE_CODE_FAIL) && ("NoResult".equals(response.getMsg()))) {
                    throw new Exception("NoResult");
                }
                if ((response != null) && (response.getCode() == Constants.RESPONSE_CODE_FAIL)) {
                    throw new Exception(response.getMsg());
                }
                throw new SocketException();
            }
            // With no listener set, a successful reply is dropped without any callback.
            if (this.delegate != null) {
                ResponseInfo info = new ResponseInfo();
                info.setCommandType(ACTION.REGISTER_ECBO);
                info.setData(response);
                this.delegate.launchData(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.delegate != null) {
                ErrorInfo error = new ErrorInfo();
                error.setCommandType(ACTION.REGISTER_ECBO);
                error.setThrowable(e);
                this.delegate.launchDataError(error);
            }
        }
    }

    /**
     * The enum is public so listeners can compare the command type they receive against
     * REGISTER_ECBO.
     */
    public static enum ACTION {
        REGISTER_ECBO;
    }
}
