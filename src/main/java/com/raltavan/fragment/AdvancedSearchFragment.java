/*
 * Presents three search buttons, each of which opens an activity for a result. When a result comes
 * back with code 2 or 3, the fragment in R.id.id_content is replaced by a BDMapCouponsFragment
 * carrying the returned extras. inflaterView supplies the layout, and initWidget finds the buttons
 * in it and attaches one shared listener. The request codes tell the three searches apart only
 * when they start, because the result handler looks at the result code alone.
 */
package com.raltavan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raltavan.R;
import com.raltavan.activity.SearchByKeywordActivity;
import com.raltavan.activity.SelectCategoryActivity;
import com.raltavan.utils.Constants;

public class AdvancedSearchFragment extends RaltavanBaseFragment{

    private Button search_by_keyword;
    private Button search_by_near;
    private Button search_by_area;
    /**
     * One listener serves all three buttons and picks the target by the clicked view's id. An id
     * outside the three cases starts nothing.
     */
    private View.OnClickListener jumpListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.search_by_keyword:
                    intent.setClass(getActivity(), SearchByKeywordActivity.class);
                    startActivityForResult(intent, Constants.ADVANCE_SEARCH_KEYWORD_REQUEST_CODE);
                    break;
                case R.id.search_by_near:
                    // Nearby and area search open the same SelectCategoryActivity, and only this
                    // isNear extra and the request code tell them apart.
                    intent.putExtra("isNear",true);
                    intent.setClass(getActivity(),SelectCategoryActivity.class);

                    startActivityForResult(intent,Constants.ADVANCE_SEARCH_NEARBY_REQUEST_CODE);
                    break;
                case R.id.search_by_area:
                    intent.setClass(getActivity(),SelectCategoryActivity.class);
                    startActivityForResult(intent,Constants.ADVANCE_SEARCH_AREA_REQUEST_CODE);
                    break;
              default:

                  break;
            }
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        // Inflated with no parent, so the layout root's layout parameters are not applied from a
        // container here.
        return inflater.inflate(R.layout.advanced_search_layout,null);
    }

    @Override
    protected void initWidget(View v) {
        super.initWidget(v);

        // These ids must exist in advanced_search_layout, or setOnClickListener below is called on
        // null.
        search_by_keyword = (Button)v.findViewById(R.id.search_by_keyword);
        search_by_near = (Button)v.findViewById(R.id.search_by_near);
        search_by_area = (Button)v.findViewById(R.id.search_by_area);

        //为每个按钮添加点击事件
        search_by_keyword.setOnClickListener(jumpListener);
        search_by_near.setOnClickListener(jumpListener);
        search_by_area.setOnClickListener(jumpListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so a result code of 2 or 3 from any of the three searches
        // opens the coupons map.
        if(2 == resultCode || 3 == resultCode) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                BDMapCouponsFragment fragment = new BDMapCouponsFragment();
                MapSwitchFragment oneFragment = (MapSwitchFragment) fm.findFragmentByTag(MapSwitchFragment.class.getName());

                // The returned intent's extras become the new fragment's arguments.
                fragment.setArguments(data.getExtras());
                transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
                // replace removes whatever fragment is in id_content, and the custom animations
                // set above apply to this transaction.
                transaction.replace(R.id.id_content,fragment);
                transaction.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }
}
