/*
 * Lists the feature areas passed as a parcelable list, each top-level area followed by its direct
 * children indented with four spaces. Tapping a row opens SpecialEditionActivity with that row's
 * area ids and closes this list.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 特集エリアの選択: the areas passed in (sub-areas indented under their parent); a tap opens that area's special edition.
 */
public class FeatureAreaSelectActivity extends RaltavanBaseActivity {

    /**
     * Intent extra key under which callers pass the ArrayList of FeatureAreaModel.
     */
    public static final String INTENT_KEY_SELECT_AREA_MODELS = "INTENT_KEY_SELECT_AREA_MODELS";

    @BindView(id = R.id.area_select_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.lv_area_select)
    private ListView mListView;

    @Override
    protected void setContent() {
        setContentView(R.layout.feature_area_select_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.feature_area_select_title));
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker(TextUtils.isEmpty(screen) ? "/Area-choice/" : screen);
        List<FeatureAreaModel> all = getIntent().getParcelableArrayListExtra(INTENT_KEY_SELECT_AREA_MODELS);
        // 第1階層の後にその子エリアを並べる
        final List<FeatureAreaModel> areas = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // A missing list leaves both lists empty, so the screen shows no rows.
        if (all != null) {
            for (FeatureAreaModel parent : all) {
                // Children are gathered only under a root, so an area whose parent is itself a
                // child never appears.
                if (!isRoot(parent)) {
                    continue;
                }
                areas.add(parent);
                names.add(parent.getFeatureAreaName());
                for (FeatureAreaModel child : all) {
                    // areas and names grow in step, so one list position indexes both. For roots A
                    // (id 1) and B (id 2) and child C (parent 1), the rows are A, C, B. A root
                    // with a null id gets no children.
                    if (parent.getFeatureAreaId() != null && parent.getFeatureAreaId().equals(child.getFeatureParentAreaId())) {
                        areas.add(child);
                        names.add("    " + child.getFeatureAreaName());
                    }
                }
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            FeatureAreaModel area = areas.get(position);
            Intent intent = new Intent(this, SpecialEditionActivity.class);
            // A root sends only its own id as level one. A child sends its parent as level one and
            // itself as level two.
            if (isRoot(area)) {
                intent.putExtra("FEATURE_AREA_ONE_ID", area.getFeatureAreaId());
            } else {
                intent.putExtra("FEATURE_AREA_ONE_ID", area.getFeatureParentAreaId());
                intent.putExtra("FEATURE_AREA_TWO_ID", area.getFeatureAreaId());
            }
            intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, "/S-area/Area-choice/");
            trackerEventByTap("areaChoice_area", area.getFeatureAreaName());
            startActivity(intent);
            // The list finishes after starting the edition, so back does not return here.
            finish();
        });
    }

    private static boolean isRoot(FeatureAreaModel area) {
        // A parent id that is empty, null or "0" marks a top-level area.
        return TextUtils.isEmpty(area.getFeatureParentAreaId()) || "0".equals(area.getFeatureParentAreaId());
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
