/*
 * Loads the top-page feature data and the suggested itinerary data on a worker thread and hands
 * both to an IDataLaunch callback in one ResponseInfo. Both requests carry the App's app id and
 * token. Only the feature request also gets GPS coordinates, and only when both location
 * permissions are granted and a location model was supplied. The two calls run one after the
 * other, and only the feature response is checked. A null result or a code other than
 * RESPONSE_CODE_SUCCESS is turned into a SocketException, so it joins the same error path as
 * network failures: the message is logged and an ErrorInfo goes to launchDataError.
 */
package com.raltavan.apithread;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.TopFeatureRequest;
import com.raltavan.api.request.TopSuggestItineraryRequest;
import com.raltavan.api.response.TopFeatureResponse;
import com.raltavan.api.response.TopSuggestItineraryResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class GetTopFeatureThread extends Thread {
    private Context context;
    private RaltaVanLocationModel raltaVanLocationModel;
    private IDataLaunch iDataLaunch;

    public GetTopFeatureThread(Context context, RaltaVanLocationModel raltaVanLocationModel) {
        this.context = context;
        this.raltaVanLocationModel = raltaVanLocationModel;
    }

    /**
     * Set this before start, since run reads the field only once it executes.
     */
    public void setiDataLaunch(IDataLaunch iDataLaunch) {
        this.iDataLaunch = iDataLaunch;
    }

    @Override
    public synchronized void start() {
        super.start();
    }

    @Override
    public void run() {
        TopSuggestItineraryRequest topSuggestItineraryRequest = new TopSuggestItineraryRequest();
        TopFeatureRequest topFeatureRequest = new TopFeatureRequest();
        topFeatureRequest.setAppId(App.getInstance().getAppId());
        topSuggestItineraryRequest.setAppId(App.getInstance().getAppId());
        topFeatureRequest.setToken(App.getInstance().getToken());
        topSuggestItineraryRequest.setToken(App.getInstance().getToken());
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (raltaVanLocationModel != null) {
                topFeatureRequest.setGpsLatitude(raltaVanLocationModel.getLatitude());
                topFeatureRequest.setGpsLongitude(raltaVanLocationModel.getLongitude());
            }
        }
        try {
            // The itinerary response is not validated; whatever execute returns for it, including
            // null, is passed on to the callback.
            TopSuggestItineraryResponse topSuggestItineraryResponse = DefaultHttpApiClient.getDefaulRestApiClient().execute(topSuggestItineraryRequest);
            TopFeatureResponse topFeatureResponse = DefaultHttpApiClient.getDefaulRestApiClient().execute(topFeatureRequest);
             if (topFeatureResponse == null) {
                throw new SocketException();
            }
            if (topFeatureResponse.getCode() != Constants.RESPONSE_CODE_SUCCESS) {
                throw new SocketException();
            }
            // The feature response goes in data and the itinerary response in userData, so
            // consumers must read each from its own slot.
            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setData(topFeatureResponse);
            responseInfo.setUserData(topSuggestItineraryResponse);
            iDataLaunch.launchData(responseInfo);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            if (iDataLaunch != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setThrowable(e);
                iDataLaunch.launchDataError(errorInfo);
            }
        }
    }
}
