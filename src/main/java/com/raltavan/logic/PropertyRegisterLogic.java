/*
 * Sends profile fields from a Property object to the server and passes on the token the server
 * returns. UploadDate copies the fields into a request and runs it synchronously on the shared
 * default REST client. It reports to the listener given in the constructor, tagging both success
 * and error with the caller's ACTION.
 */
package com.raltavan.logic;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Property;
import com.raltavan.api.request.PropertyRegisterRequest;
import com.raltavan.api.response.PropertyRegisterResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class PropertyRegisterLogic extends RaltavanBaseLogic {

    private static String TAG = PropertyRegisterLogic.class.getName();
    private IDataLaunch delegate = null;

    public PropertyRegisterLogic(IDataLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * These copying lines run before the try block, so a null info throws to the caller instead of
     * reaching the listener. String.isEmpty, used on the dates, needs API level 9, which is the
     * level this annotation names. The token and the two access dates are set only when non-empty;
     * every other field is copied as it is, even when null.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void UploadDate(Property info, ACTION from) {
        PropertyRegisterRequest request = new PropertyRegisterRequest();
        if (!TextUtils.isEmpty(info.getToken())) {
            request.setToken(info.getToken());
        }
        request.setSex(info.getSex());
        request.setAge(info.getAge());
        // The Property's country and area become the request's live country and city. Its access
        // dates and areas become the visit dates and areas.
        request.setLiveCountry(info.getCountry());
        request.setLiveCity(info.getArea());
        if (null != info.getAccessDateFrom()
                && !info.getAccessDateFrom().isEmpty()) {
            request.setVisitDateStart(info.getAccessDateFrom());
        }
        if (null != info.getAccessDateTo() && !info.getAccessDateTo().isEmpty()) {
            request.setVisitDateEnd(info.getAccessDateTo());
        }
        request.setVisitArea1(info.getAccessArea1());
        request.setVisitArea2(info.getAccessArea2());
        request.setMediaId(info.getMediaId());
        try {
            PropertyRegisterResponse response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
                // A fail code together with the message "NoResult" is kept apart as an Exception
                // with that message. Every other failure, including a null response, is reported
                // as SocketException.
                if (response != null && response.getCode() == Constants.RESPONSE_CODE_FAIL
                        && "NoResult".equals(response.getMsg())) {
                    throw new Exception("NoResult");
                }
                throw new SocketException();
            }
            if (delegate != null) {
                ResponseInfo in = new ResponseInfo();
                in.setCommandType(from);
                // On success only the token from the response is handed on, not the response
                // itself.
                in.setData(response.getToken());
                delegate.launchData(in);
            }
        } catch (Exception e) {
            // Failures are logged as warnings through Logger before they are passed to the
            // listener.
            Logger.w(TAG, e);
            if (delegate != null) {
                ErrorInfo error = new ErrorInfo();
                error.setCommandType(from);
                error.setThrowable(e);
                delegate.launchDataError(error);
            }
        }
    }
}
