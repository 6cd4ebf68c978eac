/*
 * Sends a cancel-appointment request synchronously and reports to the delegate. The response is
 * checked as in the other logic classes: a success code yields launchData, a FAIL code with the
 * message "NoResult" yields an Exception("NoResult"), and anything else, including a null
 * response, yields a SocketException. Unlike some of the other classes, both the result and the
 * error are tagged CANCEL_APPOINTMENT.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.CancelAppointmentRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class CloakCancelAppointmentLogic {
	
	 public enum ACTION {
		 	CANCEL_APPOINTMENT
	    }

	private Context context;
    private IDataLaunch delegate;

    public void setDelegate(IDataLaunch delegate){
        this.delegate = delegate;
    }
	
	public CloakCancelAppointmentLogic(Context context){
		this.context = context;
	}
	
	/**
	 * Declared void, so this is an ordinary method that shares the class name, not a constructor;
	 * it must be called explicitly after construction.
	 */
	public void CloakCancelAppointmentLogic(Map<String,String> map){
		CancelAppointmentRequest mRequest = new CancelAppointmentRequest();
		mRequest.setParameters(map);
		GetCLoakModifyListResponse rsp = null;
		try {
			rsp = DefaultHttpApiClient.getDefaulRestApiClient().execute(mRequest);
			if (rsp == null || rsp.getCode()!= Constants.RESPONSE_CODE_SUCCESS){
				if(rsp != null && rsp.getCode()== Constants.RESPONSE_CODE_FAIL && "NoResult".equals(rsp.getMsg())){
					throw new Exception("NoResult");
				}else{
					throw new SocketException();
				}
			}else{
				if(delegate != null){
	                ResponseInfo responseInfo = new ResponseInfo();
	                responseInfo.setCommandType(ACTION.CANCEL_APPOINTMENT);
	                responseInfo.setData(rsp);
	                delegate.launchData(responseInfo);
	            }
			}
		}catch (Exception e){
			e.printStackTrace();
			if(delegate != null){
	            ErrorInfo errorInfo = new ErrorInfo();
	            // The tag lets a delegate shared by several logic classes see which request
	            // failed.
	            errorInfo.setCommandType(ACTION.CANCEL_APPOINTMENT);
	            errorInfo.setThrowable(e);
	            delegate.launchDataError(errorInfo);
	        }
		}
	}
}
