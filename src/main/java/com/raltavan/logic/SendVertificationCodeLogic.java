/*
 * Asks the server to send a verification code, using caller-supplied parameters, and reports to an
 * IDataLaunch listener that is set through setDelegate. getVertificationCode runs the request
 * synchronously on the shared default REST client. It tags both the result and the error with the
 * public SEND_VERTIFICATION_CODE action.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetVertificationCodeRequest;
import com.raltavan.api.response.GetVertificationCodeResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class SendVertificationCodeLogic {
    private IDataLaunch delegate;
    private Context context;

    public SendVertificationCodeLogic(Context contextValue) {
        this.context = contextValue;
    }

    public void setDelegate(IDataLaunch delegateValue) {
        this.delegate = delegateValue;
    }

    public void getVertificationCode(Map<String, String> params) {
        GetVertificationCodeRequest request = new GetVertificationCodeRequest();
        request.setParameters(params);
        try {
            GetVertificationCodeResponse response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            // getCode is unboxed with intValue, so a response whose code is null throws
            // NullPointerException here. The catch below then reports it like any other failure.
            if (response == null
                    || response.getCode().intValue() != Constants.RESPONSE_CODE_SUCCESS) {
                // Only a fail code with the message "NoResult" becomes an Exception carrying that
                // text. Any other failure, including a fail code with a different message, becomes
                // SocketException.
                if (response != null
                        && (response.getCode().intValue() == Constants.RESPONSE_CODE_FAIL)
                        && "NoResult".equals(response.getMsg())) {
                    throw new Exception("NoResult");
                } else {
                    throw new SocketException();
                }
            }
            if (delegate != null) {
                ResponseInfo info = new ResponseInfo();
                info.setCommandType(ACTION.SEND_VERTIFICATION_CODE);
                // The payload is the whole response, not a field taken from it.
                info.setData(response);
                delegate.launchData(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (delegate != null) {
                ErrorInfo error = new ErrorInfo();
                error.setCommandType(ACTION.SEND_VERTIFICATION_CODE);
                error.setThrowable(e);
                delegate.launchDataError(error);
            }
        }
    }

    /**
     * The enum is public so listeners can compare the command type they receive against
     * SEND_VERTIFICATION_CODE.
     */
    public enum ACTION {
        SEND_VERTIFICATION_CODE
    }
}
