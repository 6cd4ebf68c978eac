/*
 * Sends a modify-money request built from the given parameter map and reports to the delegate. A
 * success code yields launchData tagged GET_CLOAK_MODIFY_MONEY. A FAIL code with the message
 * "NoResult" yields Exception("NoResult"), and any other failure yields SocketException, both
 * delivered through launchDataError. The class has two constructors, and neither sets the
 * delegate.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.GetCloakModifyMoneyRequest;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.Map;

public class CloakModifyMoneyLogic {
	
	 public enum ACTION {
		 	GET_CLOAK_MODIFY_MONEY
	    }
	 
	 private Context context;
	 private IDataLaunch delegate;
	 
	 String token;
     String smallLockerNum;
     String spaceId;
     String jwt;
     String regularLkerNum;
	 
	 /**
	  * This constructor leaves context null, and the Context constructor leaves these five strings
	  * null.
	  */
	 public CloakModifyMoneyLogic(String token, String smallLockerNum, String spaceId, String jwt, String regularLkerNum){	
		 this.token = token;
	     this.smallLockerNum = smallLockerNum;
	     this.spaceId = spaceId;
	     this.jwt = jwt;
	     this.regularLkerNum = regularLkerNum;
	}

	 public CloakModifyMoneyLogic(Context context){
		 this.context = context;
	}

	 /**
	  * Must be called before getCloakModifyMoney, or the outcome is only printed or discarded.
	  */
	 public void setDelegate(IDataLaunch delegate){
	        this.delegate = delegate;
	}


	 /**
	  * The request parameters come only from the map argument.
	  */
	 public void getCloakModifyMoney(Map<String,String> map){
			GetCloakModifyMoneyRequest getCloakModifyMoneyRequest = new GetCloakModifyMoneyRequest();
			getCloakModifyMoneyRequest.setParameters(map);
			GetCLoakModifyListResponse rsp = null;
			try {
				rsp = DefaultHttpApiClient.getDefaulRestApiClient().execute(getCloakModifyMoneyRequest);
				// A null response falls into this branch and ends as a SocketException.
				if (rsp == null || rsp.getCode()!= Constants.RESPONSE_CODE_SUCCESS){
					if(rsp != null && rsp.getCode()== Constants.RESPONSE_CODE_FAIL && "NoResult".equals(rsp.getMsg())){
						throw new Exception("NoResult");
					}else{
						throw new SocketException();
					}
				}else{
					if(delegate != null){
		                ResponseInfo responseInfo = new ResponseInfo();
		                responseInfo.setCommandType(ACTION.GET_CLOAK_MODIFY_MONEY);
		                responseInfo.setData(rsp);
		                delegate.launchData(responseInfo);
		            }
				}
				
			}catch (Exception e){
				e.printStackTrace();
				if(delegate != null){
		            // Only the throwable is reported, with no command type and no server code or
		            // message.
		            ErrorInfo errorInfo = new ErrorInfo();
		            errorInfo.setThrowable(e);
		            delegate.launchDataError(errorInfo);
		        }
			}
	
	 }

}
