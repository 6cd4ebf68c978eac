/*
 * Fetches one product from the server and sends a buy-count action for a target, and reports each
 * outcome to an IDataLaunch listener. Each public method builds a request, runs it synchronously
 * through the shared default REST client, and turns the result into a launchData, launchNoData or
 * launchDataError call. The listener is not a constructor argument: it is supplied later through
 * setDelegate, so it has to be set before a call for that call's outcome to be reported.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Product;
import com.raltavan.api.request.CommentAddBuyRequest;
import com.raltavan.api.request.GetProductRequest;
import com.raltavan.api.response.CommentAddBuyResponse;
import com.raltavan.api.response.GetProductResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class GetProductLogic {
    private enum ACTION {
        GET_PRODUCT
    };

    private IDataLaunch delegate;
    private Context context;

    public GetProductLogic(Context contextValue) {
        this.context = contextValue;
    }

    public void setDelegate(IDataLaunch delegateValue) {
        this.delegate = delegateValue;
    }

    /**
     * @param params
     *            请求信息
     */
    public void getProduct(Map<String, String> params) {
        GetProductRequest request = new GetProductRequest();
        request.setParameters(params);
        try {
            GetProductResponse response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            // A null response and any code other than the success constant both go to the catch
            // block as a plain Exception. The listener therefore sees them as error code -1, not
            // as no data.
            if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
                throw new Exception();
            }
            // A success code can still carry the message "NoResult". That case goes to
            // launchNoData instead of delivering a product.
            if (!"NoResult".equals(response.getMsg())) {
                Product product = response.getProductInfo();
                if (delegate != null) {
                    if (!"NoResult".equals(response
                            .getMsg())) {
                        ResponseInfo info = new ResponseInfo();
                        // Command type 0 marks a product result. The payload is the Product taken
                        // from the response, not the whole response.
                        info.setCommandType(0);
                        info.setData(product);
                        delegate.launchData(info);
                    }
                }
            } else {
                delegate.launchNoData();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (delegate != null) {
                ErrorInfo error = new ErrorInfo();
                error.setThrowable(e);
                // Any exception from inside the try is reported with error code -1. This includes
                // exceptions thrown by the client call or by the listener's own launchData.
                error.setErrorCode(-1);
                delegate.launchDataError(error);
            }
        }

    }

    /**
     * Sends one buy-count action for the target named by targetType and targetId, on behalf of
     * userId. flag is sent as the action type and also picks the command type reported back: "1"
     * gives 14, and any other value gives 15. i_buyFlag is sent unchanged as the action flag.
     */
    public void exeAddBuyCount(String token, String targetType, String targetId,
            String userId, String flag, String i_buyFlag) {
        try {
            CommentAddBuyRequest request = new CommentAddBuyRequest();
            request.setTargetId(targetId);
            request.setToken(token);
            request.setTargetType(targetType);
            request.setUserId(userId);
            request.setActionType(flag);
            request.setActionFlag(i_buyFlag);
            CommentAddBuyResponse addProductBuyResponse = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            // A null response and a non-success code are both raised as SocketException, so both
            // reach the listener as error 999.
            if (addProductBuyResponse == null) {
                throw new SocketException();
            }
            if (addProductBuyResponse.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
                throw new SocketException();
            }
            ResponseInfo info = new ResponseInfo();
            // A null flag throws here, after the server call has already returned success. It is
            // then reported as error 999 like any other failure.
            if (flag.equals("1")) {
                info.setCommandType(14);
            } else {
                info.setCommandType(15);
            }
            delegate.launchData(info);
        } catch (Exception e) {
            if (delegate != null) {
                ErrorInfo error = new ErrorInfo();
                // Error code 999 marks buy-count failures, while product-fetch failures use -1.
                error.setErrorCode(999);
                error.setThrowable(e);
                delegate.launchDataError(error);
            }
        }

    }

}
