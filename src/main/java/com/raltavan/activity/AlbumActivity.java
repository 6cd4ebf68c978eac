/*
 * Shows a grid of album items passed in through the launching intent, handing the list and an
 * optional shop to AlbumAdapter. While setting up widgets it writes "no" for the new-feature flag
 * in shared preferences. When loading data it reports a tracker path built from the shop's ID and
 * name.
 */
package com.raltavan.activity;

import android.app.Activity;
import android.widget.GridView;

import com.raltavan.R;
import com.raltavan.adapter.AlbumAdapter;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.NoDataImageView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class AlbumActivity extends RaltavanBaseActivity{

	@BindView(id = R.id.altasList)
	private GridView altasList;

	@BindView(id = R.id.tbv_atlas_title)
	private TitleBarView atlas_title;
	@BindView(id = R.id.iv_atl_emptyView)
	private NoDataImageView emptyView;

	private AlbumAdapter atlasAdapter;

	private List<AlbumItem> myDatas;

	private Activity instance;
	private ShopInfo shopInfo;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.atlas_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		instance = this;
		// The has_new_feature flag is cleared as soon as the album screen opens.
		SharedPreferencesUtil.saveToFile(instance,
				"has_new_feature", "no");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		super.initData();
		atlas_title.setTitle(getResources().getString(R.string.album_title));
		atlas_title.setBackButton();
		// If the extra is absent, null is what reaches the adapter.
		myDatas = (ArrayList<AlbumItem>)getIntent().getSerializableExtra("INTENT_EXTRA_NAME_ALBUM_LIST");
		shopInfo = (ShopInfo)getIntent().getSerializableExtra("ShopInfo");
		// For a shop with ID 12 named Foo the tracked path is /album/12,Foo; without a shop it is
		// just /album/.
		trackerCustomDimension(shopInfo != null ? "/album/" + String.valueOf(shopInfo.getShopId()) + "," + shopInfo.getShopName()
				: "/album/", MyNaviGAUtils.getGAUserParams(AlbumActivity.this));
		atlasAdapter = new AlbumAdapter(instance, myDatas);
		// The shop is given to the adapter before setAdapter, so it is already there when the grid
		// first asks for views.
		atlasAdapter.setShopInfo(shopInfo);
		altasList.setAdapter(atlasAdapter);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

}
