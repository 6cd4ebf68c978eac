/*
 * Builds the sort-order list from two parallel string resources and shows the names as
 * single-choice rows. On a tap, it hands the matching model to the rank listener, then passes it
 * wrapped in a one-element array to the GA listener. A tap on the bottom area asks the dismiss
 * listener to close the window, and resetSelect clears the checked row.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.callback.OnMenuRankSelectListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop order drop-down of the map screen. Each entry's tempId is the sort flag sent with shop
 * requests (R.array.map_menu_rank_ids; "2" is nearest first).
 */
public class RankMenuPopupWindow extends ConvenientPopupWindow {

    private ListView rankListView;
    private List<MenuItemModel> rankModels;
    private OnMenuRankSelectListener onMenuRankSelectListener;
    private OnMenuGAListener<Object> onMenuGAListener;

    public RankMenuPopupWindow(Activity context, View anchor, OnMenuRankSelectListener onMenuRankSelectListener) {
        super(context, anchor);
        this.onMenuRankSelectListener = onMenuRankSelectListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.popupwindow_rank_menu;
    }

    @Override
    protected void initView() {
        String[] names = context.getResources().getStringArray(R.array.map_menu_rank_names);
        String[] ids = context.getResources().getStringArray(R.array.map_menu_rank_ids);
        rankModels = new ArrayList<>();
        // Names and ids are paired by index, so the ids array needs at least as many entries as
        // names. Position i in the list maps to rankModels.get(i) because the adapter shows the
        // same names array in the same order.
        for (int i = 0; i < names.length; i++) {
            MenuItemModel model = new MenuItemModel();
            model.setName(names[i]);
            model.setTempId(ids[i]);
            rankModels.add(model);
        }
        rankListView = (ListView) rootView.findViewById(R.id.rankListView);
        rankListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        rankListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        // The rank listener is told before the GA listener, and either may be unset.
        rankListView.setOnItemClickListener((parent, view, position, id) -> {
            MenuItemModel model = rankModels.get(position);
            if (onMenuRankSelectListener != null) onMenuRankSelectListener.onSelected(model);
            if (onMenuGAListener != null) onMenuGAListener.onSelected(new Object[]{model});
        });
        // Only notifies onDismissListener; with none set, tapping here does nothing.
        rootView.findViewById(R.id.bottomView).setOnClickListener(view -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        this.onMenuGAListener = onMenuGAListener;
    }

    public void resetSelect() {
        // clearChoices drops the checked position, but rows already on screen keep their radio
        // state until invalidateViews redraws them.
        rankListView.clearChoices();
        rankListView.invalidateViews();
    }
}
