/*
 * Shows a two-level area picker in a popup: a first list of areas and a second list of the chosen
 * area's sub-areas, each backed by its own EventListAreaAdapter that reports taps back through
 * onSelected, onClearChild and onSelectEnd. setData builds the first-level list, putting an "all
 * areas" entry with id -1 in front and giving each area that has sub-areas a leading "all" entry
 * with the parent's id, then hands the lists to the adapters. The two-slot selectedAreaIds array
 * is the shared state: slot 0 holds the first-level id, slot 1 the second-level id, and -1 means
 * nothing chosen. setInitAreaIdParams needs the adapters that initView creates, and the next full
 * setData reports that preset choice through onInit or onInitNotFind.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.EventListAreaAdapter;
import com.raltavan.api.model.EventPopularAreaModel;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表区域弹出窗
 *
 */
public class EventListAreaPopupWindow extends ConvenientPopupWindow implements EventListAreaAdapter.OnSelectedListener {

    private ListView level1AreaListView;
    private EventListAreaAdapter level1EventListAreaAdapter;

    private ListView level2AreaListView;
    private EventListAreaAdapter level2EventListAreaAdapter;

    private OnAreaSelectListener onAreaSelectListener;

    /**
     * Set by setInitAreaIdParams and used up by the next full setData, which then checks the
     * preset ids against the new data.
     */
    private boolean initHasParams;
    /**
     * Sub-area list last shown in the second column; its items' selected flags are reset whenever
     * a new choice is made.
     */
    private List<EventPopularAreaModel> previousLevel2AreaRecords;
    /**
     * List built by setData, with the "all areas" entry followed by the caller's areas; show
     * redraws from it.
     */
    private List<EventPopularAreaModel> popularAreas;
    /**
     * Slot 0 is the first-level id and slot 1 the second-level id, with -1 meaning none; both
     * start at 0 until set.
     */
    private int[] selectedAreaIds;

    public EventListAreaPopupWindow(Activity context, View parentView, OnAreaSelectListener onAreaSelectListener) {
        super(context, parentView);
        selectedAreaIds = new int[2];
        this.onAreaSelectListener = onAreaSelectListener;
    }

    @Override
    protected void initView() {
        // Level1
        level1AreaListView = (ListView) this.rootView.findViewById(R.id.level1AreaListView);
        level1EventListAreaAdapter = new EventListAreaAdapter(context, null);
        // The level number tells onSelected and onSelectEnd which slot of selectedAreaIds to
        // write, since both adapters share this window as listener.
        level1EventListAreaAdapter.setLevel(1);
        level1EventListAreaAdapter.setItemBackgroundResources(R.color.color_bg_map_menu_list2, R.color.color_bg_map_menu_list1);
        level1AreaListView.setBackgroundResource(R.color.color_bg_map_menu_list1);
        level1EventListAreaAdapter.setOnSelectedListener(this);
        level1AreaListView.setAdapter(level1EventListAreaAdapter);
        // Level2
        level2AreaListView = (ListView) this.rootView.findViewById(R.id.level2AreaListView);
        level2EventListAreaAdapter = new EventListAreaAdapter(context, null);
        level2EventListAreaAdapter.setLevel(2);
        level2EventListAreaAdapter.setItemBackgroundResources(R.color.color_bg_map_menu_list3, R.color.color_bg_map_menu_list2);
        level2AreaListView.setBackgroundResource(R.color.color_bg_map_menu_list2);
        level2EventListAreaAdapter.setOnSelectedListener(this);
        level2AreaListView.setAdapter(level2EventListAreaAdapter);

        // 区域窗关闭
        rootView.setOnClickListener(v -> {
            if (onAreaSelectListener != null) {
                onAreaSelectListener.onClose();
            }
        });
    }

    /**
     * 设置数据源
     * @param popularAreas 新数据
     * @param isOnlyUpdateViews 为true时只更新界面，false时需先完整更新选项数据再更新界面（其余更新数据方法需要调用更新界面方法）
     */
    public void setData(List<EventPopularAreaModel> popularAreas, boolean isOnlyUpdateViews) {
        if (!isOnlyUpdateViews) {
            this.popularAreas = new ArrayList<EventPopularAreaModel>();
            // 默认全选
            EventPopularAreaModel areaAll = new EventPopularAreaModel();
            areaAll.setRoot(true);
            areaAll.setAreaId(-1);
            areaAll.setAreaName(context.getResources().getString(R.string.event_list_menu_all_area));
            this.popularAreas.add(areaAll);
            if (popularAreas != null) {
                for (EventPopularAreaModel item : popularAreas) {
                    List<EventPopularAreaModel> childAreas = item.getPopularAreas();
                    if (childAreas != null && childAreas.size() > 0) {
                        // The "all" entry reuses the parent's id, so picking it filters by the
                        // whole parent area.
                        EventPopularAreaModel area = new EventPopularAreaModel();
                        area.setRoot(true);
                        area.setAreaId(item.getAreaId());
                        area.setRootName(item.getAreaName());
                        area.setAreaName(context.getResources().getString(R.string.event_list_menu_all));
                        // Puts the "all" entry at index 0 of the list returned by getPopularAreas
                        // by growing it by one and shifting every item right: [A, B] becomes [A,
                        // B, P], then [A, A, B], and finally [all, A, B].
                        childAreas.add(new EventPopularAreaModel());
                        for (int i = childAreas.size() - 1; i > 0; i--) {
                            childAreas.set(i, childAreas.get(i - 1));
                        }
                        childAreas.set(0, area);
                    }
                }
                this.popularAreas.addAll(popularAreas);
            }

            // 初始第一次初始化并命中参数，表示否命中带回调
            if (initHasParams) {
                initHasParams = false;
                boolean selectedSingle = false;
                for (EventPopularAreaModel level1Area : this.popularAreas) {
                    if (level1Area.getAreaId() != selectedAreaIds[0]) {
                        continue;
                    }

                    // 第一层无二级项时
                    selectedSingle = (selectedAreaIds[1] == -1);

                    if (onAreaSelectListener != null) {
                        onAreaSelectListener.onInit(level1Area);
                    }

                    List<EventPopularAreaModel> level2Areas = level1Area.getPopularAreas();
                    if (level2Areas != null && level2Areas.size() > 0) {
                        for (EventPopularAreaModel item : level2Areas) {
                            if (item.getAreaId() != selectedAreaIds[1]) {
                                continue;
                            }
                            if (onAreaSelectListener != null) {
                                onAreaSelectListener.onInit(item);
                            }
                            selectedSingle = true;
                            break;
                        }
                    }
                    // Only the first area with a matching id is examined.
                    break;
                }
                if (!selectedSingle) {
                    if (onAreaSelectListener != null) {
                        onAreaSelectListener.onInitNotFind();
                    }
                    clearSelectRecord();
                    level1EventListAreaAdapter.notifyDataSetChanged();
                    level2EventListAreaAdapter.notifyDataSetChanged();
                }
            }
        }

        if (level1EventListAreaAdapter != null) {
            // The second column's visibility follows the boolean returned by the first adapter's
            // update.
            boolean hsaChildren = level1EventListAreaAdapter.update(this.popularAreas);
            level2AreaListView.setVisibility(hsaChildren ? View.VISIBLE : View.GONE);
        }

        // With no first-level choice or no data, the second column keeps whatever it last showed.
        if (selectedAreaIds[0] == -1 || this.popularAreas == null || this.popularAreas.size() <= 0) {
            return;
        }
        // 默认选中item
        for (EventPopularAreaModel level1Area : this.popularAreas) {
            if (level1Area.getAreaId() == selectedAreaIds[0]) {
                if (level2EventListAreaAdapter != null) {
                    level2EventListAreaAdapter.update(level1Area.getPopularAreas());
                }
            }
        }
    }

    @Override
    public void show(View parent) {
        // Redraws from the list already built instead of rebuilding it, so the "all" entries are
        // not inserted again.
        setData(popularAreas, true);
        super.show(parent);
    }

    @Override
    public void onSelected(EventPopularAreaModel data, int level) {
        List<EventPopularAreaModel> areas = data.getPopularAreas();
        // The second column is shown only when the tapped area has children.
        level2AreaListView.setVisibility(areas != null && areas.size() > 0 ? View.VISIBLE : View.GONE);

        if (level2EventListAreaAdapter != null) {
            // Both slots are cleared before the tapped level's slot is set, so choosing a
            // first-level area drops any earlier second-level id. The old sub-list's flags are
            // reset before the new sub-list is shown and remembered for the next reset.
            clearSelectRecord();
            clearPreviousLevel2AreaRecords();
            level2EventListAreaAdapter.setSelectedAreaId(-1);
            selectedAreaIds[level - 1] = data.getAreaId();
            level2EventListAreaAdapter.update(data.getPopularAreas());
            previousLevel2AreaRecords = data.getPopularAreas();
        }
    }

    @Override
    public void onClearChild() {
        if (level2EventListAreaAdapter != null) {
            // Empties the second column when the adapter asks for its children to be cleared.
            level2EventListAreaAdapter.update(null);
        }
    }

    @Override
    public void onSelectEnd(EventPopularAreaModel data, int level) {
        // Resets the flags on the remembered sub-list before the final choice is stored and
        // reported.
        if (level == 2) {
            clearPreviousLevel2AreaRecords();
        }
        selectedAreaIds[level - 1] = data.getAreaId();
        if (onAreaSelectListener == null) {
            return;
        }
        // A first-level pick is reported alone. A second-level pick is reported with its parent,
        // found by slot 0, and nothing is reported if no loaded area has that id.
        switch (level) {
            case 1:
                onAreaSelectListener.onAreaSelected(data, null);
                break;
            case 2:
                if (popularAreas == null || popularAreas.size() <= 0) {
                    break;
                }
                for (EventPopularAreaModel level1Area : this.popularAreas) {
                    if (level1Area.getAreaId() == selectedAreaIds[0]) {
                        onAreaSelectListener.onAreaSelected(level1Area, data);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.popup_window_event_list_area;
    }

    /**
     * 选中区域id组
     * @param selectedAreaIds
     */
    public void setSelectedAreaIds(int[] selectedAreaIds) {
        // Copies the first two values into the window's own array, so the argument needs at least
        // two elements.
        this.selectedAreaIds[0] = selectedAreaIds[0];
        this.selectedAreaIds[1] = selectedAreaIds[1];
    }

    /**
     * 初始地区id设置
     * selectedAreaIds 长度为2，下标0：一级区域行为-1时表示无筛选；下标1：二级区域行为-1时表示仅筛选一级
     * @param selectedAreaIds 初始地区id组
     */
    public void setInitAreaIdParams(int[] selectedAreaIds) {
        // A null argument is ignored and leaves the earlier ids in place.
        if (selectedAreaIds == null) {
            return;
        }
        setSelectedAreaIds(selectedAreaIds);
        initHasParams = true;
        // This rewrites the caller's array, not the stored ids. When slot 1 is -1, the second
        // column highlights the parent's id, which is the id of the leading "all" entry: {5, -1}
        // highlights area 5 in both columns while the stored ids stay {5, -1}.
        selectedAreaIds[1] = (selectedAreaIds[1] != -1 ? selectedAreaIds[1] : selectedAreaIds[0]);
        level1EventListAreaAdapter.setSelectedAreaId(selectedAreaIds[0]);
        level2EventListAreaAdapter.setSelectedAreaId(selectedAreaIds[1]);
    }

    private void clearSelectRecord() {
        selectedAreaIds[0] = -1;
        selectedAreaIds[1] = -1;
    }

    private void clearPreviousLevel2AreaRecords() {
        // Only the last remembered sub-list is reset; items in other lists keep their flags.
        if (previousLevel2AreaRecords != null && previousLevel2AreaRecords.size() > 0) {
            for (EventPopularAreaModel item : previousLevel2AreaRecords) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Implemented by the owner of the window to receive choices, close requests and the outcome of
     * the preset check.
     */
    public interface OnAreaSelectListener {
        // 选中回调
        void onAreaSelected(EventPopularAreaModel level1Data,
                            EventPopularAreaModel level2Data);

        // 关闭回调
        void onClose();

        // 初始提示
        void onInit(EventPopularAreaModel data);

        // 初始选中数据无效
        void onInitNotFind();
    }

}
