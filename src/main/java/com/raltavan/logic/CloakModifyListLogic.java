/*
 * Fetches the modify list with a synchronous request and reports the result to the delegate,
 * tagged GET_CLOAK_MODIFY_LIST in both the success and error cases. Failures are turned into
 * exceptions, as in the other logic classes. When the server did answer with a non-success code,
 * the error report also carries that code and message.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetCloakModifyListRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class CloakModifyListLogic {
    
    
    public enum ACTION {
        GET_CLOAK_MODIFY_LIST
    }
    
    private Context context;
    private IDataLaunch delegate;

    public void setDelegate(IDataLaunch delegate){
        this.delegate = delegate;
    }

    public CloakModifyListLogic(Context context){
        this.context = context;
    }
    public void getCloakModifyList(Map<String,String> map){
    	GetCloakModifyListRequest mRequest = new GetCloakModifyListRequest();
		mRequest.setParameters(map);
		// Declared outside the try so that the catch can still read the server's code and message.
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
	                responseInfo.setCommandType(ACTION.GET_CLOAK_MODIFY_LIST);
	                responseInfo.setData(rsp);
	                delegate.launchData(responseInfo);
	            }
			}
		}catch (Exception e){
			e.printStackTrace();
			if(delegate != null){
	            ErrorInfo errorInfo = new ErrorInfo();
	            errorInfo.setCommandType(ACTION.GET_CLOAK_MODIFY_LIST);
	            // rsp is non-null only when the server answered with a non-success code; if
	            // execute itself threw, or returned null, only the throwable is reported.
	            if(rsp != null){
	            	errorInfo.setErrorCode(rsp.getCode());
	            	errorInfo.setErrorMsg(rsp.getMsg());
	            }
	            errorInfo.setThrowable(e);
	            delegate.launchDataError(errorInfo);
	        }
		}
    }
}
