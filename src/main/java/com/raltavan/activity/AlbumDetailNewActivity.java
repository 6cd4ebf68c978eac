/*
 * Pages through album items in a ViewPager, one fragment per item, starting at the position given
 * in the intent. It shows a counter such as 3/10 that follows the selected page. Every fragment
 * gets the same shop from the intent. With a null or empty list no adapter is set and the counter
 * text is never filled in.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.AlbumDetailNewAdapter;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.fragment.AlbumDetailFragment;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailNewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private TitleBarView atlasdetailTitle;
	private TextView numberView;
	private ViewPager viewPager;

	private List<AlbumItem> datas;
	private AlbumDetailNewAdapter albumDetailNewAdapter;
	private int initPosition;
	private ShopInfo shopInfo;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.atlas_detail_layout);
		shopInfo = (ShopInfo)getIntent().getSerializableExtra("ShopInfo");
		
		atlasdetailTitle = (TitleBarView) findViewById(R.id.atlasdetailTitle);
		numberView = (TextView) findViewById(R.id.numberView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		datas = (ArrayList<AlbumItem>) getIntent().getSerializableExtra("INTENT_EXTRA_NAME_ALBUM_LIST");
		// Defaults to the first page when no position extra is given.
		initPosition = getIntent().getIntExtra("INTENT_EXTRA_NAME_POSITION", 0);
		
		atlasdetailTitle.setTitle(getResources().getString(R.string.album_title));
		atlasdetailTitle.setBackButton();
		
		if(datas != null && datas.size() > 0) {
			List<Fragment> fragments = new ArrayList<Fragment>();
			
			for(AlbumItem item : datas) {
				AlbumDetailFragment fragment = new AlbumDetailFragment(item);
				fragment.setShopInfo(shopInfo);
				fragments.add(fragment);
			}
			
			albumDetailNewAdapter = new AlbumDetailNewAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(albumDetailNewAdapter);
			// Passing false jumps straight to the start page without the scroll animation.
			viewPager.setCurrentItem(initPosition, false);
			viewPager.setOnPageChangeListener(this);
			
			// Pages are zero-based but the counter is one-based: position 2 of 10 items shows
			// 3/10.
			setPagerNumber(initPosition + 1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		setPagerNumber(position + 1);
	}
	
	@SuppressLint("SetTextI18n")
	private void setPagerNumber(int number) {
		// A null list shows a total of 0.
		numberView.setText(number + "/" + (datas == null ? 0 : datas.size()));
	}
}
