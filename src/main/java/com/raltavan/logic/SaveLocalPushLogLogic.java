/*
 * Logs that a local push was read by sending a read action, token and push id, plus an optional
 * shop id and transition-from value. The constructor fixes all of these values and the listener.
 * saveFeatureReadLog sends them synchronously through the shared default REST client and passes
 * the raw response on.
 */
package com.raltavan.logic;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.SaveLocalPushLogRequest;
import com.raltavan.api.response.SaveLocalPushLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class SaveLocalPushLogLogic extends RaltavanBaseLogic {
    private String token;
    private String readAction;
    private IDataLaunch delegate = null;
    private SaveLocalPushLogResponse response;
    private static String TAG = SaveLocalPushLogLogic.class.getName();
    private String shopId;
    private String localPushId;
    private String transitionFrom;

    public SaveLocalPushLogLogic(String token, String shopId, String readAction,
            IDataLaunch delegate, String localPushId, String transitionFrom) {
        this.token = token;
        this.shopId = shopId;
        this.readAction = readAction;
        this.delegate = delegate;
        this.localPushId = localPushId;
        this.transitionFrom = transitionFrom;
    }

    public void saveFeatureReadLog() {
        try {
            SaveLocalPushLogRequest request = new SaveLocalPushLogRequest();
            request.setReadAction(this.readAction);
            // A shop id is sent only when it is non-empty and not "-1". For example, "-1" or ""
            // leaves the request's shop id unset, while "42" is sent.
            if (!TextUtils.isEmpty(shopId) && !"-1".equals(shopId)) {
                request.setShopId(shopId);
            }
            request.setToken(this.token);
            request.setLocalPushId(localPushId);
            // transitionFrom is likewise left off the request when it is null or empty.
            if (!TextUtils.isEmpty(transitionFrom)) {
                request.setTransitionFrom(transitionFrom);
            }
            response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);

            // Only a null response fails. The response code is not examined before launchData, so
            // the listener must check it.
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
