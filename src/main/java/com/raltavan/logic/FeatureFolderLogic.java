/*
 * Fetches feature folders, choosing the request by the flag fixed at construction: 1 sends
 * GetFeatureFolderRequest, 2 sends GetFeatureSecondFolderRequest, each with the caller's
 * parameters. On success the delegate gets a map with the folder list under FEATURE_LIST and the
 * feature info under FEATURE_INFO. The call blocks the calling thread and reports only after
 * setDelegate.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Folder;
import com.raltavan.api.request.GetFeatureFolderRequest;
import com.raltavan.api.request.GetFeatureSecondFolderRequest;
import com.raltavan.api.response.GetFeaturesFolderResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureFolderLogic {
	private Context context;
	private IDataLaunch delegate;

	private int FROM_FEATURE = 1;
	private int FROM_FOLDER = 2;
	/**
	 * Compared against FROM_FEATURE and FROM_FOLDER; any other value, such as the default 0, sends
	 * no request.
	 */
	private int flag = 0;

	private enum ACTION {

		GET_FOLDER;

	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public FeatureFolderLogic(Context context, int flag) {
		this.context = context;
		this.flag = flag;
	}

	public void getFolders(Map<String,String>params) {
		try {
			GetFeaturesFolderResponse response = null;
			if(flag == FROM_FEATURE ) {
				GetFeatureFolderRequest req = new GetFeatureFolderRequest();
				req.setParameters(params);
				response = DefaultHttpApiClient
				.getDefaulRestApiClient().execute(req);
			} else if(flag == FROM_FOLDER) {
				GetFeatureSecondFolderRequest req = new GetFeatureSecondFolderRequest();
				req.setParameters(params);
				response = DefaultHttpApiClient
				.getDefaulRestApiClient().execute(req);
			}

			// With an unmatched flag the response is still null and lands here as a
			// SocketException. A FAIL code with message NoResult throws Exception("NoResult")
			// instead; both reach launchDataError.
			if (response == null || response.getCode()!=Constants.RESPONSE_CODE_SUCCESS) {
				if (response != null && response.getCode()==Constants.RESPONSE_CODE_FAIL && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			}
			List<Folder> result = response.getFolders();
			FeatureInfo info = response.getFeatureInfo();

			Map<String,Object> data = new HashMap<String,Object>();
			data.put("FEATURE_LIST", result);
			data.put("FEATURE_INFO", info);

			if (delegate != null) {
				// A SUCCESS code with message NoResult goes to launchNoData, not launchData,
				// leaving the map above unused.
				if(!"NoResult".equals(response.getMsg())){
				ResponseInfo resInfo = new ResponseInfo();
				resInfo.setCommandType(ACTION.GET_FOLDER);
				resInfo.setData(data);
				delegate.launchData(resInfo);
				}else{
					delegate.launchNoData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				delegate.launchDataError(info);
			}

		}
	}
}
