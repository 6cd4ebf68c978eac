/*
 * Lists shop category names from a resource array. A tap writes the matching id into
 * MapDataApplication's category filter and nearby flag, and returns the id and name with a result
 * code chosen by the isNear extra. It then logs a GA tap and closes.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.app.MapDataApplication;
import com.raltavan.utils.Constants;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 詳細検索のカテゴリ選択: the chosen shop category becomes the map's category filter and is returned with result
 * code 2 (nearby search, "isNear") or 3 (area search).
 */
public class SelectCategoryActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.select_category_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.lv_select_category)
    private ListView mListView;

    @Override
    protected void setContent() {
        setContentView(R.layout.select_category_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        final boolean isNear = getIntent().getBooleanExtra("isNear", false);
        // ids and names are parallel arrays. The list shows names and the tapped position picks
        // the id at the same index, so both arrays must keep the same order and length.
        final String[] ids = getResources().getStringArray(R.array.shop_category_ids);
        final String[] names = getResources().getStringArray(R.array.shop_category_names);
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.select_category_title));
        mListView.setAdapter(new ArrayAdapter<>(aty, android.R.layout.simple_list_item_1, names));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Only the first slot of the three-slot category array is set; the other two are
            // cleared to null.
            MapDataApplication.setCATEGORIE_ID_ARRAY(new String[]{ids[position], null, null});
            MapDataApplication.AREA_NEARBY = isNear;
            Intent intent = new Intent();
            intent.putExtra("isNear", isNear);
            intent.putExtra("categoryId", ids[position]);
            intent.putExtra("categoryName", names[position]);
            // The caller tells the two searches apart by this code:
            // ADVANCE_SEARCH_NEARBY_REQUEST_CODE when isNear is true and
            // ADVANCE_SEARCH_AREA_REQUEST_CODE otherwise.
            setResult(isNear ? Constants.ADVANCE_SEARCH_NEARBY_REQUEST_CODE : Constants.ADVANCE_SEARCH_AREA_REQUEST_CODE, intent);
            trackerEventByTap("advancedSearch_category", names[position]);
            finish();
        });
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
