/*
 * Lists features in a grid inside a fragment. initWidget sets the title and creates the
 * LoadingView and a FeatureLogic with this fragment as its delegate. initData attaches an empty
 * FeatureAdapter, shows the loading view and starts a FeautreData thread that requests features
 * with the app token. launchData and launchDataError only post messages to featureHandler.
 * featureHandler, on the thread that created it, either hands the received list to the adapter or
 * shows the empty view, and it closes the loading view in both cases. initData uses aty, loading
 * and logic, so initWidget must run first.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.raltavan.R;
import com.raltavan.adapter.FeatureAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureLogic;
import com.raltavan.utils.Logger;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.NoDataImageView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;

/**
 * 
 * Description: 特集的一览
 * 
 */
@SuppressLint("HandlerLeak")
public class FeatureFragment extends RaltavanBaseFragment implements IDataLaunch {
	@BindView(id = R.id.feature_title)
	private TitleBarView feature_title; 
	@BindView(id = R.id.featureList)
	private GridView featureList;
	@BindView(id = R.id.emptyView)
	private NoDataImageView emptyView;
	private FeatureAdapter featureAdapter;
	private FeatureLogic logic;
	private Activity aty;
	private List<Feature> myDatas;
	private LoadingView loading;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.feature_layout, null);
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		//初始化details
		aty = this.getActivity();
		loading=new LoadingView(aty);
		feature_title.setTitle(getString(R.string.feature_title));
	    logic=new FeatureLogic(aty);
	    logic.setDelegate(this);
	    
	}

	@Override
	protected void initData() {
		super.initData();
		myDatas = new ArrayList<Feature>();
		featureAdapter=new FeatureAdapter(aty, myDatas);
		featureList.setAdapter(featureAdapter);
		// aty is the host activity. The loading view is skipped while that activity is finishing,
		// but the fetch still starts.
		if(!aty.isFinishing()){
			loading.show();
		}
		
		new FeautreData().start();
	}
	
	
	private Handler featureHandler=new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj must be a List of Feature; the cast itself only checks that it is a
				// List.
				myDatas = (List<Feature>) msg.obj;
				featureAdapter.setDatas(myDatas);
				emptyView.setVisibility(View.GONE);
				featureList.setVisibility(View.VISIBLE);
				break;
			case -1:
				ErrorInfo error = (ErrorInfo) msg.obj;
				if(error!=null){
					Throwable t = error.getThrowable();
					// A toast appears only for a SocketException. Other errors and a null
					// ErrorInfo just show the empty view.
					if(t instanceof SocketException){
						new ToastUtils(aty).show(R.string.AE0005);
					}
				}
				emptyView.setVisibility(View.VISIBLE);
				featureList.setVisibility(View.GONE);
				break;
			}
			
			// This runs after any message, so the loading view closes on success and on failure.
			if(null!=loading){
				loading.dismiss();
			}
			
		};
		
	};
	class FeautreData extends Thread {
		@Override
		public void run() {
			super.run();
			
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("token", App.getInstance().getToken());
			// This call runs on the background thread, and the delegate callbacks carry the result
			// back to featureHandler.
			logic.getFeatures(parameters);
			
		}
	}
	
	@Override
	public void launchData(ResponseInfo result) {
		// what 0 means success with the response data in obj; -1 below means failure with the
		// ErrorInfo.
		Message msg = featureHandler.obtainMessage();
		msg.what = 0;
		msg.obj = result.getData();
		featureHandler.sendMessage(msg);
		
	}
	@Override
	public void launchDataError(ErrorInfo error) {
		Message msg = featureHandler.obtainMessage();
		msg.what = -1;
		msg.obj = error;
		featureHandler.sendMessage(msg);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		Logger.i("ON PAUSE");
	}

	@Override
	public void onStart() {
		super.onStart();
		tracker("/Feature/FeatureList/");
	}
	@Override
	public void onStop() {
		super.onStop();
		Logger.i("ON STOP");
	}

}
