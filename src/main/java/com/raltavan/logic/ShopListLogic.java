/*
 * Fetches a shop list from caller-supplied parameters and reports to an IDataLaunch listener that
 * is set through setDelegate. getShopList runs the request synchronously on the shared default
 * REST client. It ends in launchData, launchNoData or launchDataError.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetShopListRequest;
import com.raltavan.api.response.GetShopListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.util.Map;

public class ShopListLogic {
    private enum ACTION {
        GET_SHOP_LIST
    };

    private IDataLaunch delegate;
    private Context context;

    public ShopListLogic(Context contextValue) {
        this.context = contextValue;
    }

    public void setDelegate(IDataLaunch delegateValue) {
        this.delegate = delegateValue;
    }

    /**
     * @param params
     *            请求信息
     */
    public void getShopList(Map<String, String> params) {
        GetShopListRequest request = new GetShopListRequest();
        request.setParameters(params);
        try {
            GetShopListResponse response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            // The response check sits inside this listener test, so with no listener the request
            // is still sent but nothing is reported.
            if (delegate != null) {
                if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
                    throw new Exception();
                }
                // A success code with the message "NoResult" goes to launchNoData. Any other
                // message counts as a result.
                if (!"NoResult".equals(response.getMsg())) {
                    ResponseInfo info = new ResponseInfo();
                    info.setCommandType(ACTION.GET_SHOP_LIST);
                    // Unlike the product's shop-info call, the payload is the whole response, not
                    // an extracted list.
                    info.setData(response);
                    delegate.launchData(info);
                } else {
                    delegate.launchNoData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (delegate != null) {
                // Only the throwable is set, with no error code and no command type.
                ErrorInfo error = new ErrorInfo();
                error.setThrowable(e);
                delegate.launchDataError(error);
            }
        }

    }

}
