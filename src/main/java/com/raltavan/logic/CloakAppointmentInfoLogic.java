/*
 * Runs the appointment-info request synchronously and reports the outcome to the delegate. A
 * success code produces launchData tagged GET_CLOAK_APPOINTMENT_INFO. A failure code whose message
 * is "NoResult" becomes an Exception with that message; a null response or any other code becomes
 * a SocketException; either way, launchDataError is called.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetCloakAppointmentInfoRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class CloakAppointmentInfoLogic {
    
    
    public enum ACTION {
    	GET_CLOAK_APPOINTMENT_INFO
    }

    private IDataLaunch delegate;
    private Context context;

	public CloakAppointmentInfoLogic(Context context){
		this.context = context;
	}
    public void setDelegate(IDataLaunch delegate){
        this.delegate = delegate;
    }

	public void GetCloakAppointmentInfo(Map<String,String> map){
		GetCloakAppointmentInfoRequest request = new GetCloakAppointmentInfoRequest();
		request.setParameters(map);
		GetCLoakModifyListResponse rsp = null;
		try {
			rsp = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			// A null response and a non-success code both take this branch; only the specific pair
			// of the FAIL code and the message "NoResult" is told apart from a transport-style
			// failure.
			if (rsp == null || rsp.getCode()!= Constants.RESPONSE_CODE_SUCCESS){
				if(rsp != null && rsp.getCode()== Constants.RESPONSE_CODE_FAIL && "NoResult".equals(rsp.getMsg())){
					throw new Exception("NoResult");
				}else{
					throw new SocketException();
				}
			}else{
				// With no delegate set, a successful response is discarded.
				if(delegate != null){
	                ResponseInfo responseInfo = new ResponseInfo();
	                responseInfo.setCommandType(ACTION.GET_CLOAK_APPOINTMENT_INFO);
	                responseInfo.setData(rsp);
	                delegate.launchData(responseInfo);
	            }
			}
			
		}catch (Exception e){
			e.printStackTrace();
			if(delegate != null){
	            // The error carries only the throwable, with no command type, code or message;
	            // callers tell the cases apart by the exception's class and message.
	            ErrorInfo errorInfo = new ErrorInfo();
	            errorInfo.setThrowable(e);
	            delegate.launchDataError(errorInfo);
	        }
		}
	}

}
