/*
 * Reads the device's current position once, sends it with the session token to the server as one
 * update-location request on its own thread, and hands the outcome to a Handler. The constructor
 * already asks the GPS provider for a fix, so by the time run() executes a location may be
 * available. setToken must be called before start(), because run() reads the token field at that
 * point. The handler receives a Message in every case, whose obj is the response info on success
 * and null otherwise.
 */
package com.raltavan.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.ResponseInfo;
import com.raltavan.api.request.UpdateLocationRequest;
import com.raltavan.api.response.UpdateLocationResponse;
import com.raltavan.utils.Constants;
import com.raltavan.utils.GPSInfoProvider;

import java.net.SocketException;
import java.util.Map;

public class UpdateLocationLogic extends Thread {

	private final String TAG = UpdateLocationLogic.class.getName();
	private UpdateLocationRequest req;
	private UpdateLocationResponse resp;
	private ResponseInfo respInfo;
	private Context context;
	private GPSInfoProvider gps;
	private Map<String, String> gpsInfo;
	private String token;
	private Handler handler;
	
	public UpdateLocationLogic(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
		gps = GPSInfoProvider.getInstance(context);
		// Starts location lookup early so that myLocation() in run() has had time to obtain a
		// value.
		gps.getLocation();
	}
	
	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
	}

	
	public GPSInfoProvider getGPSInforProvider(){
		return gps;
	}

	@Override
	public void run() {
		super.run();
			// With an empty map no request is made, but a message is still posted below; for a
			// fresh thread its obj is then null.
			gpsInfo = gps.myLocation();
			if (!gpsInfo.isEmpty()) {
				String latitude = gpsInfo.get("latitude");
				String longtitude = gpsInfo.get("longitude");
				req = new UpdateLocationRequest();
				// The server receives one "latitude,longitude" string, for example "35.6,139.7".
				req.setLocation(latitude+","+longtitude);
				req.setToken(token);
				try {
					resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
					if (resp != null && resp.getCode() == Constants.RESPONSE_CODE_SUCCESS) {
						respInfo = resp.getResponseInfo();
					}
					else{
						// A fail code with "NoResult" and every other outcome both end in the
						// catch below, which clears respInfo to null.
						if (resp != null && resp.getCode() == Constants.RESPONSE_CODE_FAIL && "NoResult".equals(resp.getMsg())) {
							throw new Exception("NoResult");
						}else {
							throw new SocketException();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					respInfo = null;
				}
			}
		// Without a handler the result is computed but never delivered.
		if (handler != null) {
			Message msg = new Message();
			msg.obj = respInfo;
			handler.sendMessage(msg);
		}
	}
	
	
	
	
	
}
