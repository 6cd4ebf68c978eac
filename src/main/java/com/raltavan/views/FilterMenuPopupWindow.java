/*
 * Turns two parallel string-array resources into MenuItemModels, shows them through
 * MapFilterMenuAdapter, and wires the buttons. initView reads rootView and context, which are
 * inherited from ConvenientPopupWindow. The listener fields are read only at click time, so they
 * may be set after construction. OK gathers the selected models in menu order and notifies the
 * filter listener, then the OnMenuGAListener with an Object array, then onDismissListener.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.MapFilterMenuAdapter;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMapFilterListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop filter drop-down: check boxes (R.array.map_menu_filter_names/_ids) with Reset and OK.
 * OK reports the checked entries; Reset unchecks all and tells the listener.
 */
public class FilterMenuPopupWindow extends ConvenientPopupWindow {

    /**
     * Created in initView, so resetSelect requires initView to have run first.
     */
    private MapFilterMenuAdapter filterAdapter;
    /**
     * The adapter receives this same list, and OK reads each model's selected flag from it.
     */
    private List<MenuItemModel> filterModels;
    private OnMapFilterListener onMapFilterListener;
    private OnMenuGAListener<Object> onMenuGAListener;

    public FilterMenuPopupWindow(Activity context, View anchor) {
        super(context, anchor);
    }

    @Override
    protected int setContentView() {
        return R.layout.popupwindow_filter_menu;
    }

    @Override
    protected void initView() {
        String[] names = context.getResources().getStringArray(R.array.map_menu_filter_names);
        String[] ids = context.getResources().getStringArray(R.array.map_menu_filter_ids);
        filterModels = new ArrayList<>();
        // Names and ids are paired by index. The names array sets the count, so ids must be at
        // least as long.
        for (int i = 0; i < names.length; i++) {
            MenuItemModel model = new MenuItemModel();
            model.setName(names[i]);
            model.setTempId(ids[i]);
            filterModels.add(model);
        }
        filterAdapter = new MapFilterMenuAdapter(context, filterModels);
        ((ListView) rootView.findViewById(R.id.filterListView)).setAdapter(filterAdapter);
        // Reset clears the marks but leaves the popup open and reports no selection.
        rootView.findViewById(R.id.filterResetButton).setOnClickListener(view -> {
            filterAdapter.resetMenuItems();
            if (onMapFilterListener != null) onMapFilterListener.onReset();
        });
        rootView.findViewById(R.id.filterConfirmButton).setOnClickListener(view -> {
            List<MenuItemModel> selected = new ArrayList<>();
            for (MenuItemModel model : filterModels) {
                if (model.isSelected()) selected.add(model);
            }
            if (onMapFilterListener != null) onMapFilterListener.onSelected(selected);
            if (onMenuGAListener != null) onMenuGAListener.onSelected(selected.toArray());
            // Closing is left to the inherited onDismissListener, which is called last, after both
            // listeners have been told.
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
        // A tap on bottomView dismisses without reporting or clearing any choice.
        rootView.findViewById(R.id.bottomView).setOnClickListener(view -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
    }

    public void setOnMapFilterListener(OnMapFilterListener onMapFilterListener) {
        this.onMapFilterListener = onMapFilterListener;
    }

    public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
        this.onMenuGAListener = onMenuGAListener;
    }

    /**
     * Unchecks all entries through the adapter but does not call onReset, unlike the Reset button.
     */
    public void resetSelect() {
        filterAdapter.resetMenuItems();
    }
}
