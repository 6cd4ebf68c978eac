/*
 * Fetches the Cloak user for a JWT and space id, with the space id sent in the token field, and
 * reports the whole response to the IDataLaunch given at construction.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetCloakUserRequest;
import com.raltavan.api.response.GetCloakUserResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class GetCloakUserLogic extends RaltavanBaseLogic {

	private static String TAG = GetCloakUserLogic.class.getName();
	private IDataLaunch delegate;
	private GetCloakUserResponse response;

	public GetCloakUserLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public void getUser(String jwt, String spaceId){
		GetCloakUserRequest req;
		try{
			req = new GetCloakUserRequest();
			req.setToken(spaceId);
			req.setJwt(jwt);

			response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// A null response and a non-success code both become a SocketException, so the
			// delegate cannot tell them apart.
			if(response == null ){
				throw new SocketException();
			}

			// Whether a user was returned is logged before the code check, so it is logged even for
			// error responses.
			String logMessage = TAG + " user returned: " + (response.getUser() != null);

			Logger.e(logMessage);

			//エラーが発生
			if(response.getCode() != Constants.RESPONSE_CODE_SUCCESS){
				throw new SocketException();
			}

			//正常の場合
			ResponseInfo info = new ResponseInfo();
			info.setData(response);
			delegate.launchData(info);
		}catch(Exception e) {
			// Only the exception message is logged, without a stack trace; it is null for the
			// no-argument SocketExceptions thrown above.
			String msg = e.getMessage();
			Logger.e(msg);
			if(delegate != null) {
				ErrorInfo eInfo = new ErrorInfo();
				eInfo.setThrowable(e);
				delegate.launchDataError(eInfo);
			}
		}
	}
}
