/*
 * Records on a worker thread that a feature was read, by passing the feature id, the token and an
 * optional "latitude,longitude" string to FeatureReadLogic.saveFeatureReadLog. The location is
 * read once in the constructor, on the thread that creates this object. It stays null if a
 * permission is missing, no location is available, or the lookup throws.
 */
package com.raltavan.apithread;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.FeatureReadLogic;

public class SaveFeatureReadLogThread extends Thread {

    private String token;
    private String featureId;
    private String location;

    public SaveFeatureReadLogThread(Context context, String featureId, String token) {
        this.featureId = featureId;
        this.token = token;
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                RaltaVanLocationModel raltaVanLocationModel = RaltaVanLocationUtil.get(context);
                if (raltaVanLocationModel != null) {
                    location = raltaVanLocationModel.getLatitude() + "," + raltaVanLocationModel.getLongitude();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        saveFeatureReadLog();
    }

    public void saveFeatureReadLog() {
        // Without both a feature id and a token nothing is sent; a null location is passed through
        // as is.
        if (featureId != null && token != null) {
            FeatureReadLogic featureReadLogic = new FeatureReadLogic(token, featureId, location, null);
            featureReadLogic.saveFeatureReadLog();
        }
    }
}
