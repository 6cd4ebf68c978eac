/*
 * Builds a three-column area menu, with one list and one adapter for each level from 1 to 3.
 * Clicking an item that is not a leaf loads its children into the next column; clicking a leaf
 * fixes the chosen path, may report a new main area, then reports the chosen area and the path.
 * selectedModels keeps the chosen model for each level, and refresh() uses it to mark items again
 * and reload the columns after data is added or the selection is reset. The level 2 and level 3
 * lists hide themselves through their adapters' show/hide listeners whenever they get a null or
 * empty list.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.NewMapAreaMenuAdapter;
import com.raltavan.api.model.BaseMapAreaTypeModel;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMapAreaSelectListener;
import com.raltavan.callback.OnMapMenuItemClickListener;
import com.raltavan.callback.OnMenuGAListener;

import java.util.ArrayList;
import java.util.List;

public class CloakMenuView extends FrameLayout {

    private Context context;
    private View rootView;

    private ListView leve1View;
    private ListView leve2View;
    private ListView leve3View;

    private NewMapAreaMenuAdapter level1Adapter;
    private NewMapAreaMenuAdapter level2Adapter;
    private NewMapAreaMenuAdapter level3Adapter;

    private OnMapAreaSelectListener onMapAreaSelectListener;
    private OnMenuGAListener<Object> onMenuGAListener;
    private List<BaseMapAreaTypeModel> data;
    /**
     * Candidate main area taken from the latest click; it becomes mainAreaRecord and is reported
     * only when its id differs from the one last reported.
     */
    private BaseMapAreaTypeModel tempMainAreaRecord;
    private BaseMapAreaTypeModel mainAreaRecord;
    /**
     * Slot level-1 holds the model chosen at that level; deeper slots are cleared when a leaf is
     * picked at a shallower level.
     */
    private BaseMapAreaTypeModel[] selectedModels = new BaseMapAreaTypeModel[3];

    private OnMapMenuItemClickListener onMapMenuItemClickListener = new OnMapMenuItemClickListener() {
        @Override
        public void onItemClicked(MenuItemModel model, int level) {
            BaseMapAreaTypeModel areaModel = (BaseMapAreaTypeModel) model;
            // Stored before the branch, so a non-leaf click also becomes part of the path.
            selectedModels[level - 1] = areaModel;

            if (model != null) {
                if (!areaModel.isFoliage()) {
                    switchLevelData(areaModel, level);
                    if (onMapAreaSelectListener != null && level == 1 && model instanceof MapAreaModel) {
                        tempMainAreaRecord = areaModel;
                    }
                } else {
                    // A leaf ends the path at its own level; for example, a leaf at level 2 leaves
                    // the path as [level-1 pick, this model, null].
                    if (level == 1) {
                        selectedModels[1] = selectedModels[2] = null;
                    } else if (level == 2) {
                        selectedModels[2] = null;
                    }

                    boolean isPopular = model instanceof MapPopularAreaModel;
                    if (isPopular || (level == 1 && model instanceof MapAreaModel)) {
                        tempMainAreaRecord = areaModel;
                    }

                    // An id of "0" marks the item that stands for its parent area
                    boolean needShowPopularBtn = "0".equals(areaModel.getId());

                    // Example: a level-1 leaf MapAreaModel with id "5", when the last reported
                    // main area had id "3", is stored and reported; clicking it again reports
                    // nothing. Models that are neither area nor popular models report null every
                    // time.
                    if (onMapAreaSelectListener != null) {
                        if (model instanceof MapAreaModel || isPopular) {
                            if (tempMainAreaRecord != null) {
                                if (mainAreaRecord == null || !mainAreaRecord.getId().equals(tempMainAreaRecord.getId())) {
                                    mainAreaRecord = tempMainAreaRecord;
                                    onMapAreaSelectListener.onMainAreaChanged(mainAreaRecord);
                                }
                            }
                        } else {
                            onMapAreaSelectListener.onMainAreaChanged(null);
                        }
                    }

                    if (onMapAreaSelectListener != null) {
                        // When the id is "0", the model one level up goes along with the area.
                        onMapAreaSelectListener.onSwitchArea(areaModel, needShowPopularBtn ? selectedModels[level - 2] : null, needShowPopularBtn);
                    }

                    // The listener gets the live array, which later clicks and resetSelect change
                    // or replace.
                    if (onMenuGAListener != null) {
                        onMenuGAListener.onSelected(selectedModels);
                    }
                }
            }
        }
    };


    public CloakMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {

        // The inflated menu layout becomes this frame's only child.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_map_sort_menu, null);
        addView(rootView);

        leve1View = rootView.findViewById(R.id.SortLeve1View);
        leve2View = rootView.findViewById(R.id.SortLeve2View);
        leve3View = rootView.findViewById(R.id.SortLeve3View);

        // Level 1 gets no show/hide listener, so its column never hides itself.
        level1Adapter = new NewMapAreaMenuAdapter(context, null, null);
        level2Adapter = new NewMapAreaMenuAdapter(context, null, visible -> {
            leve2View.setVisibility(visible ? VISIBLE : GONE);
        });
        level3Adapter = new NewMapAreaMenuAdapter(context, null, visible -> {
            leve3View.setVisibility(visible ? VISIBLE : GONE);
        });
        leve1View.setAdapter(level1Adapter);
        leve2View.setAdapter(level2Adapter);
        leve3View.setAdapter(level3Adapter);

        // The level is passed back with each click and used as the index level-1 into
        // selectedModels, so it must stay between 1 and 3.
        level1Adapter.setLevel(1);
        level1Adapter.setLevel1ItemResourceId();
        level1Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);

        level2Adapter.setLevel(2);
        level2Adapter.setLevel2ItemResourceId();
        level2Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);

        level3Adapter.setLevel(3);
        level3Adapter.setLevel3ItemResourceId();
        level3Adapter.setOnMapMenuItemClickListener(onMapMenuItemClickListener);
    }


    /**
     * Appends to the data kept so far; a null or empty list adds nothing but still refreshes.
     */
    public <T extends BaseMapAreaTypeModel> void addAreas(List<T> list) {
        if (data == null) data = new ArrayList<>();
        if (list != null && list.size() > 0) {
            data.addAll(list);
        }
        refresh();
    }

    private void refresh() {
        level1Adapter.refreshAdapter(data);
        // With no level-1 choice, the level 2 and 3 columns get null and hide.
        if (selectedModels == null || selectedModels[0] == null) {
            setLevel2Data(null);
            setLevel3Data(null);
            return;
        }

        boolean foundLevel1 = false;
        boolean foundLevel2 = false;

        int level1Size = data.size();
        for (int i = 0; i < level1Size; i++) {
            BaseMapAreaTypeModel type1Model = data.get(i);
            // Matching is by id, not identity, so reloaded items with the same ids regain their
            // selection marks.
            if (type1Model.getId().equals(selectedModels[0].getId())) {
                type1Model.setSelected(true);
                level1Adapter.refreshAdapter(data);
                foundLevel1 = true;

                // For a leaf, or when no level-2 item was chosen, column 2 shows the children
                // (nothing for a leaf), column 3 is emptied, and the deeper search is skipped.
                if (type1Model.isFoliage() || selectedModels[1] == null) {
                    level2Adapter.refreshAdapter(type1Model.isFoliage() ? null : type1Model.getChilds());
                    level3Adapter.refreshAdapter(null);
                    continue;
                }

                List<BaseMapAreaTypeModel> type2Models = type1Model.getChilds();
                int level2Size = type2Models.size();
                for (int j = 0; j < level2Size; j++) {
                    BaseMapAreaTypeModel type2Model = type2Models.get(j);
                    if (selectedModels[1].getId().equals(type2Model.getId())) {
                        type2Model.setSelected(true);
                        level2Adapter.refreshAdapter(type2Models);
                        foundLevel2 = true;

                        // The same rule one level down: a leaf or a missing level-3 choice empties
                        // column 3.
                        if (type2Model.isFoliage() || selectedModels[2] == null) {
                            level3Adapter.refreshAdapter(null);
                            continue;
                        }

                        List<BaseMapAreaTypeModel> type3Models = type2Model.getChilds();
                        int level3Size = type3Models.size();
                        for (int k = 0; k < level3Size; k++) {
                            BaseMapAreaTypeModel type3Model = type3Models.get(k);
                            if (selectedModels[2].getId().equals(type3Model.getId())) {
                                type3Model.setSelected(true);
                                level3Adapter.refreshAdapter(type3Models);
                            }
                        }

                    }
                }
            }
        }

        // No level-1 id matched, so both deeper columns are emptied.
        if (!foundLevel1) {
            level2Adapter.refreshAdapter(null);
            level3Adapter.refreshAdapter(null);
        }

        // No level-2 id matched, or none was looked for, so column 3 is emptied.
        if (!foundLevel2) {
            level3Adapter.refreshAdapter(null);
        }
    }

    private void setLevel2Data(List<BaseMapAreaTypeModel> type2Models) {
        level2Adapter.refreshAdapter(type2Models);
        // Column 3 shows the children of the first level-2 item unless that list is null or empty
        // or its first item is a leaf; for example, [leaf, ...] gives null and hides column 3.
        setLevel3Data(type2Models == null || type2Models.isEmpty() || type2Models.get(0).isFoliage() ? null : type2Models.get(0).getChilds());
    }

    private void setLevel3Data(List<BaseMapAreaTypeModel> type3Models) {
        level3Adapter.refreshAdapter(type3Models);
    }

    public void setOnMapAreaSelectListener(OnMapAreaSelectListener onMapAreaSelectListener) {
        this.onMapAreaSelectListener = onMapAreaSelectListener;
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        this.onMenuGAListener = onMenuGAListener;
    }

    /**
     * Levels other than 1 and 2 do nothing, so clicking a non-leaf at level 3 loads no column.
     */
    public void switchLevelData(BaseMapAreaTypeModel model, int level) {
        switch (level) {
            case 1:
                setLevel2Data(model.getChilds());
                break;
            case 2:
                setLevel3Data(model.getChilds());
                break;
        }
    }

    /**
     * Empties the shared list in place without redrawing; the level-1 adapter holds this same
     * list, so the change shows on its next redraw or on addAreas.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * A fresh empty path plus the cleared marks make refresh() hide columns 2 and 3 and leave only
     * level 1 showing.
     */
    public void resetSelect() {
        selectedModels = new BaseMapAreaTypeModel[3];
        if (level1Adapter != null) {
            level1Adapter.clearAllModelSelected();
        }

        if (level2Adapter != null) {
            level2Adapter.clearAllModelSelected();
        }

        if (level3Adapter != null) {
            level3Adapter.clearAllModelSelected();
        }
        refresh();
    }
}
