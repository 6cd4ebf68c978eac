/*
 * Reports the device's current position to the server, tagged with an action flag, without
 * blocking the caller. doInBackground checks the network and claims the flag in a static queue
 * shared by all instances, so a second task with the same flag is dropped while one is pending.
 * Location is then requested from the network provider on the UI thread. A fix or a five-second
 * timer, whichever comes first, ends the wait and calls onLocationFinishListener. That listener
 * sends on a new thread, stores the send time and coordinates in SharedPreferences after a
 * success, and then frees the flag in the queue.
 */
package com.raltavan.apithread;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.UpdateLocationRequest;
import com.raltavan.api.response.UpdateLocationResponse;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.NetworkUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SendMyPositionAsyncTask extends AsyncTask<String, Void, Void> {

    /**
     * Values passed as the single doInBackground argument and forwarded to the server as the
     * request's action.
     */
    public static final String ACTION_FLAG_SWITCH_ACTIVITY = "0";
    public static final String ACTION_FLAG_MAIN = "1";

    /**
     * Preferences file for the last successful send: STARTTIME holds epoch milliseconds and LATLNG
     * holds "latitude;longitude", written by updateSendRecord and read by the time and distance
     * checks.
     */
    private final String SHAREDPREFERENCES_NAME = "sendMyLocation";
    private final String STARTTIME = "startTime";//开始时间
    private final String LATLNG = "latLng";//经纬度（基准）

    @SuppressLint("StaticFieldLeak")
    private Activity context;

    /**
     * Filled by the location listener as decimal strings and read later on the sending thread;
     * they stay null when no fix arrived before the timeout.
     */
    private String latitude;
    private String longitude;
    /**
     * Set once a send succeeds and read only by the log line after the send attempt.
     */
    private boolean _debug_isSendSuccess = false;


    /**
     * Action flags with a send in progress, shared by every instance and guarded by the class lock
     * in addTask and onFinish.
     */
    private static List<String> taskQueueList = new LinkedList<>();

    public SendMyPositionAsyncTask(Activity context) {
        this.context = context;
    }


    @Override
    protected Void doInBackground(String... actionFlags) {
        // Only the first argument is used; execute must be given at least one flag, otherwise
        // indexing the empty array throws.
        final String action = actionFlags[0];
        if (NetworkUtils.isNetworkAvailable(context) && addTask(action)) {
            // LocationManager delivers callbacks on the looper of the registering thread, so
            // registration is moved from the AsyncTask worker, which has no looper, to the UI
            // thread.
            context.runOnUiThread(() -> {
                try {
                    if (context != null) {
                        startLocation(context,action,onLocationFinishListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        return null;
    }


    /**
     * 判断是否到达发送gps数据的时间间限
     */
    private boolean isSatisfySendLocationTimeCondition(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // A missing record reads as 0, so elapsed time is measured from the epoch and the check
        // passes.
        long startTime = sp.getLong(STARTTIME, 0);

        long cur = System.currentTimeMillis();

        // Integer division truncates at each step: 2 h 59 min elapsed gives _hour 2 and fails,
        // while 3 h gives 3 and passes.
        long _second = (cur - startTime) / 1000;
        long _minute = _second / 60;
        long _hour = _minute / 60;

        return _hour > 2;
    }

    /**
     * 判断是否到达发送gps数据的区域限制
     */
    private boolean isSatisfyAreaCondition(String action) {
        RaltaVanLocationModel raltaVanLocationModel = new RaltaVanLocationModel();
        raltaVanLocationModel.setLatitude(latitude);
        raltaVanLocationModel.setLongitude(longitude);
        return true;
    }

    /**
     * 判断是否到达发送gps数据的距离限制
     */
    private boolean isSatisfySendLocationDistanceCondition(Context context) {
        boolean flag = false;

        // Proceeds when at least one coordinate is present; parsing a missing one throws, and the
        // catch below treats that as satisfied.
        if (!TextUtils.isEmpty(latitude) || !TextUtils.isEmpty(longitude)) {
            SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
            String latLng = sp.getString(LATLNG, null);

            // No earlier send is recorded, so the first position always qualifies.
            if (TextUtils.isEmpty(latLng)) {
                flag = true;
            } else {
                try {
                    String[] split = latLng.split(";");
                    String preLatitude = split[0];
                    String preLongitude = split[1];

                    double distance = GoogleMapUtil.getDistance(Double.valueOf(preLatitude), Double.valueOf(preLongitude), Double.valueOf(latitude), Double.valueOf(longitude));
                    // The distance is multiplied by 1000 before being compared with
                    // SEND_USER_LOCATION_CHECK_DISTANCE; a move exactly at the threshold does not
                    // qualify.
                    if (distance * 1000 > Constants.SEND_USER_LOCATION_CHECK_DISTANCE) {
                        flag = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    flag = true;
                }

            }
        }

        return flag;
    }


    /**
     * Fallback timer for the current location request; the listener cancels it when a fix arrives
     * first.
     */
    private Timer networkLocationTimer;

    @SuppressLint("MissingPermission")
    private void startLocation(Activity context,String action,OnLocationFinishListener onLocationFinishListener){
        // Each early exit still calls onFinish, so the send path runs and the action flag is
        // released even without a new fix.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (onLocationFinishListener != null) {
                onLocationFinishListener.onFinish(action);
            }
            return;
        }
        final LocationManager locationManager = (LocationManager) context.getSystemService(Service.LOCATION_SERVICE);

        if (locationManager == null) {
            if (onLocationFinishListener != null) {
                onLocationFinishListener.onFinish(action);
            }
            return;
        }

        // The network provider is used only when it is enabled and mobile data or Wi-Fi is on; GPS
        // is not consulted.
        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && (NetworkUtils.isMobileDataEnable(context) || NetworkUtils.isWifiDataEnable(context));


        if (!isNetwork) {
            if (onLocationFinishListener != null) {
                onLocationFinishListener.onFinish(action);
            }
            return;
        }
        // 用于监听GPS状态的监听器


        final boolean[] finished = {false};
        // finished is a one-element array so both anonymous classes can set it; the listener and
        // the timer's posted runnable both run on the UI thread, so the flag needs no lock and
        // onFinish fires once.
        final LocationListener locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                if (location == null || finished[0]) return;
                finished[0] = true;
                if (networkLocationTimer != null) {
                    networkLocationTimer.cancel();
                }

                // Stops updates after the first fix so later locations do not trigger another
                // send.
                locationManager.removeUpdates(this);
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());

                // Falls back to the location held by RaltaVanLocationUtil only when a coordinate
                // string is empty and both permissions are granted.
                if ((TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    RaltaVanLocationModel raltaVanLocationModel = RaltaVanLocationUtil.get(context);
                    if (raltaVanLocationModel != null) {
                        latitude = raltaVanLocationModel.getLatitude();
                        longitude = raltaVanLocationModel.getLongitude();
                    }
                }

                if (onLocationFinishListener != null) {
                    onLocationFinishListener.onFinish(action);
                }

            }

            @Override
            public void onProviderDisabled(String arg0) {

            }

            @Override
            public void onProviderEnabled(String arg0) {

            }

            @Override
            public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

            }
        };

        // Asks for network updates at most every 1000 ms and 2 m apart; only the first accepted
        // fix is used.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 2, locationListener);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timeout work is posted to the UI thread so it checks and sets finished on
                // the same thread as onLocationChanged.
                context.runOnUiThread(() -> {
                    if (finished[0]) return;
                    finished[0] = true;
                    locationManager.removeUpdates(locationListener);
                    if (onLocationFinishListener != null) {
                        onLocationFinishListener.onFinish(action);
                    }
                });
            }
        };
        // Runs on a daemon thread and fires once after 5000 ms unless a fix cancels it first.
        networkLocationTimer = new Timer(true);
        networkLocationTimer.schedule(task, 5000);

    }

    private interface OnLocationFinishListener {
        void onFinish(String action);
    }

    private OnLocationFinishListener onLocationFinishListener = new OnLocationFinishListener() {
        @Override
        public void onFinish(final String action) {
            // Moves the checks and the blocking HTTP call off the UI thread, where onFinish is
            // called.
            new Thread(() -> {
                if (isSatisfyAreaCondition(action) || isSatisfySendLocationTimeCondition(context) || isSatisfySendLocationDistanceCondition(context)) {
                    try {
                        sendLocation2Server(action);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The flag is removed in finally, so a failed send still releases it and a
                        // later task with the same action can run.
                        synchronized (SendMyPositionAsyncTask.class) {
                            if (taskQueueList != null) {
                                taskQueueList.remove(action);
                            }
                        }
                    }
                }

                Log.d(SendMyPositionAsyncTask.class.getSimpleName(), "[发送GPS数据]---->   " + (_debug_isSendSuccess ? "[发送成功！]" : "[未发送]") + " 我的当前位置信息: latitude-->" + latitude + " ; longitude-->" + longitude);

            }).start();
        }
    };

    // 发送经纬度给服务器
    private void sendLocation2Server(String action) throws Exception {
        UpdateLocationRequest updateLocationRequest = new UpdateLocationRequest();
        // Sends "latitude,longitude" when both are known, otherwise an empty location string.
        updateLocationRequest.setLocation((!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) ? (latitude + "," + longitude) : "");
        App app = App.getInstance();
        String token = null;
        if (app != null) {
            token = app.getToken();
        }
        updateLocationRequest.setToken(token);
        updateLocationRequest.setAction(action);
        UpdateLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(updateLocationRequest);
        // A FAIL code whose message is "NoResult" still counts as a success; a null response or
        // any other FAIL throws to the caller's catch.
        if (response == null || (response.getCode() == Constants.RESPONSE_CODE_FAIL && !"NoResult".equals(response.getMsg()))) {
            throw new Exception();
        }
        _debug_isSendSuccess = true;
        // 此次获取成功,将发送记录保存到sp
        updateSendRecord();
    }


    /**
     * 在发送完后更新sharedPreferences中的发送记录
     */
    @SuppressLint("ApplySharedPref")
    private void updateSendRecord() {
        SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, which is acceptable because this runs on the sending
        // thread; the ";" separator must match the split in
        // isSatisfySendLocationDistanceCondition.
        sp.edit().putLong(STARTTIME, System.currentTimeMillis()).putString(LATLNG, latitude + ";" + longitude).commit();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

    private boolean addTask(String action) {
        synchronized (SendMyPositionAsyncTask.class) {
            if (taskQueueList == null) {
                taskQueueList = new LinkedList<>();
            }
            // Returns false for an action already pending, which makes doInBackground skip the
            // whole location request.
            if (taskQueueList.contains(action)) {
                return false;
            } else {
                taskQueueList.add(action);
                return true;
            }
        }
    }
}
