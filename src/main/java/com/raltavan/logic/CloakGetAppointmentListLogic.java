/*
 * Fetches the appointment list synchronously and reports to the delegate with three outcomes. A
 * success code with any message other than "NoResult" yields launchData, a success code with
 * "NoResult" yields launchNoData, and a failure or null response yields launchDataError tagged
 * GET_CLOAK_APPOINTMENT_LIST.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetCloakAppointmentListRequest;
import com.raltavan.api.response.GetCLoakAppointmentListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.util.Map;

public class CloakGetAppointmentListLogic {
	
	public enum ACTION {
		GET_CLOAK_APPOINTMENT_LIST
    }

	private Context context;
    private IDataLaunch delegate;

    public void setDelegate(IDataLaunch delegate){
        this.delegate = delegate;
    }
	
	public CloakGetAppointmentListLogic(Context context){
		this.context = context;
	}
	
	/**
	 * Declared void, so this is a method that shares the class name, not a constructor.
	 */
	public void CloakGetAppointmentListLogic(Map<String,String> map){
		GetCloakAppointmentListRequest mRequest = new GetCloakAppointmentListRequest();
		mRequest.setParameters(map);
		
		try {
			GetCLoakAppointmentListResponse rsp = DefaultHttpApiClient.getDefaulRestApiClient().execute(mRequest);
			// The delegate check wraps all response handling. With no delegate, the request is
			// still sent, but a failing response is never turned into an exception.
			if (delegate != null){
				if (rsp == null || rsp.getCode()!= Constants.RESPONSE_CODE_SUCCESS){
					// This exception has no message, so here "NoResult" can only come with a
					// success code, where it means an empty list rather than an error.
					throw new Exception();
				}else{
					if(!"NoResult".equals(rsp.getMsg())){
						ResponseInfo Info = new ResponseInfo();
					    Info.setCommandType(ACTION.GET_CLOAK_APPOINTMENT_LIST);
					    Info.setData(rsp);
					    delegate.launchData(Info);
					}else{
						delegate.launchNoData();
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			if(delegate != null){
	            ErrorInfo errorInfo = new ErrorInfo();
	            errorInfo.setThrowable(e);
	            errorInfo.setCommandType(ACTION.GET_CLOAK_APPOINTMENT_LIST);
	            delegate.launchDataError(errorInfo);
	        }
		}
	}

}
