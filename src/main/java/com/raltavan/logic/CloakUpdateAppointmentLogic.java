/*
 * Sends an update-appointment request synchronously and reports the outcome to the delegate,
 * tagged GET_CLOAK_UPDATE_APPOINTMENT in both the success and error cases. A success code leads to
 * launchData. A FAIL code with the message "NoResult" throws Exception("NoResult"), and other
 * failures throw SocketException. Where a response exists, the error report adds its code and
 * message.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetCloakUpdateAppointmentRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class CloakUpdateAppointmentLogic {
		
		 public enum ACTION {
			 	GET_CLOAK_UPDATE_APPOINTMENT
		    }
		 
		 private Context context;
		 private IDataLaunch delegate;
		 
		 public void setDelegate(IDataLaunch delegate){
		        this.delegate = delegate;
		}
		 
		public CloakUpdateAppointmentLogic(Context context){
			this.context = context;
		}
		 
		 public void getCloakUpdateAppointment(Map<String,String> map){
				GetCloakUpdateAppointmentRequest getCloakUpdateAppointmentRequest = new GetCloakUpdateAppointmentRequest();
				getCloakUpdateAppointmentRequest.setParameters(map);
				// Held outside the try so the catch can still read the server's reply.
				GetCLoakModifyListResponse rsp = null;
				try {
					rsp = DefaultHttpApiClient.getDefaulRestApiClient().execute(getCloakUpdateAppointmentRequest);
					// For example, a response with the FAIL code and the message "NoResult" throws
					// Exception("NoResult"); a null response, or a FAIL code with any other
					// message, throws SocketException.
					if (rsp == null || rsp.getCode()!= Constants.RESPONSE_CODE_SUCCESS){
						if(rsp != null && rsp.getCode()== Constants.RESPONSE_CODE_FAIL && "NoResult".equals(rsp.getMsg())){
							throw new Exception("NoResult");
						}else{
							throw new SocketException();
						}
					}else{
						if(delegate != null){
			                ResponseInfo responseInfo = new ResponseInfo();
			                responseInfo.setCommandType(ACTION.GET_CLOAK_UPDATE_APPOINTMENT);
			                responseInfo.setData(rsp);
			                delegate.launchData(responseInfo);
			            }
					}
					
				}catch (Exception e){
					e.printStackTrace();
					if(delegate != null){
			            ErrorInfo errorInfo = new ErrorInfo();
			            errorInfo.setCommandType(ACTION.GET_CLOAK_UPDATE_APPOINTMENT);
			            errorInfo.setThrowable(e);
			            // Set only when the server replied with a non-success code; a null reply,
			            // or an exception from execute, leaves the code and message unset.
			            if(rsp != null){
			            	errorInfo.setErrorCode(rsp.getCode());
			            	errorInfo.setErrorMsg(rsp.getMsg());
			            }
			            delegate.launchDataError(errorInfo);
			        }
				}
		
		 }

	}
