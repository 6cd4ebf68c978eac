/*
 * Performs two blocking server calls, user registration or password recovery and profile property
 * registration, and reports each outcome to an IDataLaunch delegate through launchData or
 * launchDataError. Both methods run on the calling thread until the HTTP client returns. They turn
 * responses without usable content into exceptions, so every failure reaches the delegate through
 * one error path. A null delegate means results and errors are logged or discarded without notice.
 */
package com.raltavan.logic;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Property;
import com.raltavan.api.model.User;
import com.raltavan.api.request.PropertyRegisterRequest;
import com.raltavan.api.request.UserRegisterOrFindPswRequest;
import com.raltavan.api.response.PropertyRegisterResponse;
import com.raltavan.api.response.UserRegisterOrFindPswResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class UserRegisterLogic extends RaltavanBaseLogic{

	private static String TAG = UserRegisterLogic.class.getName();
	private IDataLaunch delegate;
	private UserRegisterOrFindPswResponse response;

	public UserRegisterLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Builds and sends one registration or password-recovery request, passing the server message
	 * and user data on success.
	 */
	public void exeRegistOrFindPSW(User user, int type, boolean allow,
			String isMailAllow) {
		// The allow flag is only sent for type 2, and it is inverted: allow true becomes 0, false
		// becomes 1, and every other type sends -1.
		int reqIsAllow = -1;
		if (type == 2) {
			if (allow) {
				reqIsAllow = 0;
			} else {
				reqIsAllow = 1;
			}
		}

		try {
			UserRegisterOrFindPswRequest req = new UserRegisterOrFindPswRequest(type, reqIsAllow);
			// The mail-magazine flag is left at the request's default unless a non-empty value is
			// given.
			if (!TextUtils.isEmpty(isMailAllow)) {
				req.setMailMagazineAllow(isMailAllow);
			}
			req.setMail(user.getUserID());
			req.setCheckCode(user.getPin());
			req.setPassword(user.getUserPSW());
			req.setGender(user.getGender());
			req.setmAge(String.valueOf(user.getAge()));
			// The login type is always sent as "1".
			req.setLoginType("1");
			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// A null response or an empty message is raised as a SocketException, so the delegate
			// sees it exactly like a network failure.
			if (response == null) {
				throw new SocketException();
			}
			String msg = response.getMsg();
			if (TextUtils.isEmpty(msg)) {
				throw new SocketException();
			}
			if (delegate != null) {
				ResponseInfo ret = new ResponseInfo();
				ret.setData(msg);
				// On success data carries the server message and userData carries the response
				// payload.
				ret.setUserData(response.getResopnse());
				delegate.launchData(ret);
			}

		} catch (Exception e) {
			Logger.w(TAG, e);
			if (delegate != null) {
				ErrorInfo error = new ErrorInfo();
				error.setThrowable(e);
				delegate.launchDataError(error);
			}
		}
	}

	/**
	 * Sends the profile properties and tags both the result and the error with the given action,
	 * so one delegate can tell which command finished.
	 */
	public void UploadDate(Property property,RaltavanBaseLogic.ACTION action)
	{
		//Request
		PropertyRegisterRequest req = new PropertyRegisterRequest();
		req.setToken(property.getToken());//--token
		req.setSex(property.getSex());//--sex
		req.setAge(property.getAge());//--age
		req.setLiveCountry(property.getCountry());//--live country
		req.setLiveCity(property.getArea());//--live area
		
		// Visit dates are only set when present and non-empty; otherwise the request keeps its
		// defaults.
		if(property.getAccessDateFrom()!=null&&!property.getAccessDateFrom().isEmpty())
		{
			req.setVisitDateStart(property.getAccessDateFrom());//--visitdatestart
		}
		if(property.getAccessDateTo()!=null&&!property.getAccessDateTo().isEmpty())
		{
			req.setVisitDateEnd(property.getAccessDateTo());//--visitdateend
		}
		
		req.setVisitArea1(property.getAccessArea1());//--visitarea1
		req.setVisitArea2(property.getAccessArea2());//--visitarea2
		req.setMediaId(property.getMediaId());
		
		try {
			PropertyRegisterResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// Only a success code counts as success; the returned token becomes the delegate's
			// data.
			if (response != null && response.getCode() == Constants.RESPONSE_CODE_SUCCESS) {
				if (delegate != null) {
					ResponseInfo ret = new ResponseInfo();
					ret.setCommandType(action);
					ret.setData(response.getToken());
					delegate.launchData(ret);
				}
			}	
			else{
				// A fail code with the message "NoResult" becomes an Exception with that text,
				// letting the delegate separate it from the SocketException used for null
				// responses and all other codes.
				if (response != null && response.getCode() == Constants.RESPONSE_CODE_FAIL && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				}else {
					throw new SocketException();
				}
			}
		} catch (Exception e) {
			Logger.w(TAG,e);
			if(delegate != null){
				ErrorInfo error = new ErrorInfo();
				error.setCommandType(action);
				error.setThrowable(e);
				delegate.launchDataError(error);
			}
		}
	}

}
