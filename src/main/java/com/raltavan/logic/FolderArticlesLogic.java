/*
 * Fetches a folder's feature articles with the caller's query parameters, reading the reply as the
 * same response type the feature article request uses. The delegate gets a map with the feature
 * info under FEATURE_INFO and the articles under FEATURE_LIST. The call blocks the calling thread
 * and reports only after setDelegate.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureArticle;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.request.GetFolderArticlesRequest;
import com.raltavan.api.response.GetFeatureArticlesResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Constants;

import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Folderの特集記事を取得 する Logic
 * 
 */
public class FolderArticlesLogic {
	private Context context;
	private IDataLaunch delegate;

	private enum ACTION {

		GET_FEATRUES;

	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	public FolderArticlesLogic(Context context) {
		this.context = context;
	}

	public void getFeatureArticles(Map<String,String>params) {
		List<FeatureArticle> result;
		GetFolderArticlesRequest req = new GetFolderArticlesRequest();
		req.setParameters(params);
		try {
			GetFeatureArticlesResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(req);

			// A FAIL code with message NoResult becomes Exception("NoResult"); a null response or
			// any other non-success code becomes a SocketException; both reach launchDataError.
			if (response == null || response.getCode()!=Constants.RESPONSE_CODE_SUCCESS) {
				if (response != null && response.getCode()==Constants.RESPONSE_CODE_FAIL && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			}
			result = response.getFeatureArticles();
			FeatureInfo info = response.getFeatureInfo();
			Map<String,Object> data =new HashMap<String,Object>();
			data.put("FEATURE_INFO", info);
			data.put("FEATURE_LIST", result);

			if (delegate != null) {
				// A SUCCESS code whose message is NoResult goes to launchNoData, so the map built
				// above is then unused.
				if(!"NoResult".equals(response.getMsg())){
					ResponseInfo resInfo = new ResponseInfo();
					resInfo.setCommandType(ACTION.GET_FEATRUES);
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
