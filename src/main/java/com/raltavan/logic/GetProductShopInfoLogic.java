/*
 * Fetches the list of shops for a product's details and hands it to an IDataLaunch listener that
 * is set through setDelegate. getShops runs the request synchronously on the shared default REST
 * client. It ends in launchData with the shop list, launchNoData, or launchDataError.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetProductShopInfoRequest;
import com.raltavan.api.response.GetProductShopInfoResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.util.List;
import java.util.Map;

public class GetProductShopInfoLogic {
    private enum ACTION {
        GET_PRODUCT_SHOP_INFO
    };

    private IDataLaunch delegate;
    private Context context;

    public GetProductShopInfoLogic(Context contextValue) {
        this.context = contextValue;
    }

    public void setDelegate(IDataLaunch delegateValue) {
        this.delegate = delegateValue;
    }

    /**
     * @param params
     *            请求信息
     */
    public void getShops(Map<String, String> params) {// 商品详情获取店铺信息列表
        GetProductShopInfoRequest request = new GetProductShopInfoRequest();
        request.setParameters(params);
        try {
            GetProductShopInfoResponse response = DefaultHttpApiClient
                    .getDefaulRestApiClient().execute(request);
            // The whole response check sits inside this listener test. With no listener, the
            // request is still sent but its result is dropped without any callback.
            if (delegate != null) {
                if (response == null || response.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
                    throw new Exception();
                }
                List<Shop> shops = response.getShops();
                // A success code with the message "NoResult" means there are no shops. Any other
                // message delivers the list.
                if (!"NoResult".equals(response.getMsg())) {
                    ResponseInfo info = new ResponseInfo();
                    // The private enum value tags the result as a shop list. The payload is the
                    // List of Shop, not the response.
                    info.setCommandType(ACTION.GET_PRODUCT_SHOP_INFO);
                    info.setData(shops);
                    delegate.launchData(info);
                } else {
                    delegate.launchNoData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (delegate != null) {
                // Only the throwable is set here; no error code is given, unlike the product
                // fetch.
                ErrorInfo error = new ErrorInfo();
                error.setThrowable(e);
                delegate.launchDataError(error);
            }
        }

    }
}
