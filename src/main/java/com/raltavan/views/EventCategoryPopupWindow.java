/*
 * Popup listing event categories with a leading "all" entry of id -1, marking the entry whose id
 * matches the recorded selection. Selections from the adapter are forwarded as onCategorySelected,
 * and a tap on the root view as onClose. When setInitCategoryParams is called before data arrives,
 * the next setData reports the matching category once through onInit, or onInitNotFind if none
 * matches.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.EventListCategoryAdapter;
import com.raltavan.api.model.EventCategoryModel;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class EventCategoryPopupWindow extends ConvenientPopupWindow implements EventListCategoryAdapter.OnSelectedListener {
    private ListView listView;

    private List<EventCategoryModel> eventCategoryModels;
    private EventListCategoryAdapter eventListCategoryAdapter;
    private OnCategorySelectListener onCategorySelectListener;

    private boolean initHasParams;
    /**
     * Starts at 0, so before any id is recorded only a category with id 0 is marked.
     */
    private int eventCategorySelectedIdRecord;

    @Override
    protected int setContentView() {
        return R.layout.popup_window_event_category;
    }

    @Override
    protected void initView() {
        listView = rootView.findViewById(R.id.listView);
        eventListCategoryAdapter = new EventListCategoryAdapter(context, null);
        eventListCategoryAdapter.setItemBackgroundResources(R.color.color_bg_map_menu_list2, R.color.color_bg_map_menu_list1);
        listView.setBackgroundResource(R.color.color_bg_map_menu_list1);
        eventListCategoryAdapter.setOnSelectedListener(this);
        listView.setAdapter(eventListCategoryAdapter);
        rootView.setOnClickListener((v)->{
            if (onCategorySelectListener != null) {
                onCategorySelectListener.onClose();
            }
        });
    }

    public EventCategoryPopupWindow(Activity activity, View popWindowAnchorView, OnCategorySelectListener onCategorySelectListener) {
        super(activity, popWindowAnchorView);
        this.onCategorySelectListener = onCategorySelectListener;
    }

    public void setData(List<EventCategoryModel> dataList) {
        // Does nothing while the adapter is not built yet.
        if (eventListCategoryAdapter != null) {
            eventCategoryModels = new ArrayList<>();

            EventCategoryModel eventCategoryModel = new EventCategoryModel();
            eventCategoryModel.setCategoryId(-1);
            //默认增加全部
            eventCategoryModel.setCategoryName(context.getResources().getString(R.string.event_list_menu_all_category));
            eventCategoryModels.add(eventCategoryModel);

            if (dataList != null) {
                // The caller's models are added as they are, so setSelected below changes those
                // same objects.
                eventCategoryModels.addAll(dataList);
            }

            //重新选择
            for (EventCategoryModel model : eventCategoryModels) {
                // Each model whose id matches is marked and all others cleared; with a record of
                // -1 only the "all" entry is selected.
                model.setSelected(model.getCategoryId() == eventCategorySelectedIdRecord);
            }

            if (initHasParams) {
                // Cleared before the callbacks, so a setData call made from within onInit or
                // onInitNotFind does not report again.
                initHasParams = false;

                //设置了初始分类参数：找到该分类则回调onInit，否则回调onInitNotFind
                boolean findSelectModel = false;
                // The first match in list order wins; e.g. with a record of 7 and no category 7,
                // onInitNotFind fires and, since "all" has id -1, no entry is marked.
                for (EventCategoryModel model : eventCategoryModels) {
                    if (model.getCategoryId() == eventCategorySelectedIdRecord) {
                        findSelectModel = true;
                        if (onCategorySelectListener != null) {
                            onCategorySelectListener.onInit(model);
                        }
                        break;
                    }
                }
                if (!findSelectModel) {
                    if (onCategorySelectListener != null) {
                        onCategorySelectListener.onInitNotFind();
                    }
                }
            }
            // The adapter gets the list after the callbacks, so the listener sees the chosen model
            // first.
            eventListCategoryAdapter.update(eventCategoryModels);
        }
    }

    public void setEventCategorySelectedIdRecord(int eventCategorySelectedIdRecord) {
        this.eventCategorySelectedIdRecord = eventCategorySelectedIdRecord;
    }

    public void setInitCategoryParams(int selectCategoryId) {
        setEventCategorySelectedIdRecord(selectCategoryId);
        initHasParams = true;
        // The adapter is used here without a null check, so initView must have run first.
        eventListCategoryAdapter.setSelectedCategoryId(selectCategoryId);
    }

    @Override
    public void onSelected(EventCategoryModel model) {
        if (onCategorySelectListener != null) {
            onCategorySelectListener.onCategorySelected(model);
        }
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(EventCategoryModel model);

        void onInit(EventCategoryModel model);

        void onInitNotFind();

        void onClose();
    }
}
