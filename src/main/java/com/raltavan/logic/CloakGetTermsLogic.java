/*
 * Fetches the terms data with a blocking request and reports it to the delegate. A success code
 * leads to launchData tagged GET_TERMS. A FAIL code with the message "NoResult" throws
 * Exception("NoResult"); every other failure throws SocketException; the catch turns both into
 * launchDataError.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetCloakTermsRequest;
import com.raltavan.api.response.GetCloakTermsResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class CloakGetTermsLogic {
    
    
    public enum ACTION {
        GET_TERMS
    }
    
    private Context context;
    private IDataLaunch delegate;

    public void setDelegate(IDataLaunch delegate){
        this.delegate = delegate;
    }
    
    public CloakGetTermsLogic(Context context){
    	this.context = context;
    }
    
    /**
     * Blocks the calling thread until execute returns, so it should be called off the UI thread.
     */
    public void getCloakTerms(Map<String,String> map){
    	GetCloakTermsRequest mRequest = new GetCloakTermsRequest();
		mRequest.setParameters(map);
		GetCloakTermsResponse rsp = null;
		try {
			rsp = DefaultHttpApiClient.getDefaulRestApiClient().execute(mRequest);
			if (rsp == null || rsp.getCode()!= Constants.RESPONSE_CODE_SUCCESS){
				// Only this exact combination of code and message yields the "NoResult" exception;
				// a "NoResult" message with any other code is reported as a SocketException.
				if(rsp != null && rsp.getCode()== Constants.RESPONSE_CODE_FAIL && "NoResult".equals(rsp.getMsg())){
					throw new Exception("NoResult");
				}else{
					throw new SocketException();
				}
			}else{
				if(delegate != null){
	                ResponseInfo responseInfo = new ResponseInfo();
	                responseInfo.setCommandType(ACTION.GET_TERMS);
	                responseInfo.setData(rsp);
	                delegate.launchData(responseInfo);
	            }
			}
		}catch (Exception e){
			e.printStackTrace();
			// Without a delegate, the exception is only printed.
			if(delegate != null){
	            ErrorInfo errorInfo = new ErrorInfo();
	            errorInfo.setThrowable(e);
	            delegate.launchDataError(errorInfo);
	        }
		}
    }
    

}
