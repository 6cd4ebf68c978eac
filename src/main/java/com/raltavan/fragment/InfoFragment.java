/*
 * Shows a titled, non-scrolling menu of information entries, built from string resources in
 * initData and handed to InfoMenuAdapter. initWidget caches the activity and turns off
 * pull-to-load and pull-to-refresh, so the list stays fixed.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.adapter.InfoMenuAdapter;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * info fragment
 *
 */
public class InfoFragment extends RaltavanBaseFragment  {

	/**
	 * Cached in initWidget and used as the adapter's Context in initData, so initWidget must run
	 * first.
	 */
	private Activity aty;
	@BindView(id = R.id.bv_info_title)
	private TitleBarView infoTitle;
	@BindView(id = R.id.lv_info_menu)
	private KJListView infoListView;
	private List<String> infoList;
	private InfoMenuAdapter infoMenuAdapter;
	
	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater paramLayoutInflater,
								ViewGroup paramViewGroup, Bundle paramBundle) {
		return paramLayoutInflater.inflate(R.layout.info_layout, null);
	}


	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		this.aty = getActivity();
		
		// Both pull gestures are disabled because the menu is a fixed list with nothing to load or
		// refresh.
		infoListView.setPullLoadEnable(false);
		infoListView.setPullRefreshEnable(false);
		
	}

	@Override
	protected void initData() {
		super.initData();

		infoTitle.setTitle(getResources().getString(R.string.tab_info));

		// Entries appear in the list in this order, one row per string, seven in all.
		String[] infoMenu = new String[] {
				getResources().getString(R.string.info_use),
				getResources().getString(R.string.info_FAQ),
				getResources().getString(R.string.info_rule),
				getResources().getString(R.string.info_privacy_policy),
				getResources().getString(R.string.info_news),
				getResources().getString(R.string.info_attri_complation),
				getResources().getString(R.string.info_del_account),
		};
		
	    infoList = new ArrayList<String>();
	    for (int i=0;i<infoMenu.length;i++) {
    		infoList.add(infoMenu[i]);
	    }
	    // A new list and adapter are created on every initData call, replacing the previous ones.
	    infoMenuAdapter = new InfoMenuAdapter(aty, infoList);
	    infoListView.setAdapter(infoMenuAdapter);

	}
	

	@Override
	public void onStart(){
		super.onStart();
	}



}
