/*
 * Popup listing feature areas in a ListView, with a dismiss area below it. Nothing is built in the
 * constructor; setFeatureAreaModels stores the list and builds the views and adapter. The
 * selection listener is kept in a field, so it reaches the adapter whether it is set before or
 * after the data.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.adapter.SpecialEditionMenuAdapter;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.callback.OnSpecialEditionAreaSelectListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.List;

public class SpecialEditionMenuWindow extends ConvenientPopupWindow implements View.OnClickListener {

    private ListView listView;
    private View bottomView;
    private Activity activity;
    private List<FeatureAreaModel> featureAreaModels;
    private SpecialEditionMenuAdapter specialEditionMenuAdapter;
    private OnSpecialEditionAreaSelectListener onSpecialEditionAreaSelectListener;

    // 特集エリアを選択する リスト
    public SpecialEditionMenuWindow(Activity activity, View anchor) {
        super(activity, anchor);
        this.activity = activity;
    }

    @Override
    protected int setContentView() {
        return R.layout.popupwindow_secial_edition;
    }

    @Override
    protected void initView() {
        listView = (ListView) rootView.findViewById(R.id.listView);

        bottomView = rootView.findViewById(R.id.bottomView);
        bottomView.setOnClickListener(this);

        // Each call makes a new adapter over the current list and replaces the previous one, which
        // is why the stored listener is applied again just below.
        specialEditionMenuAdapter = new SpecialEditionMenuAdapter(activity, featureAreaModels, R.color.color_bg_map_menu_list1, R.color.color_bg_map_menu_list2);
        listView.setAdapter(specialEditionMenuAdapter);
        if (specialEditionMenuAdapter != null && onSpecialEditionAreaSelectListener != null) {
            specialEditionMenuAdapter.setOnSpecialEditionAreaSelectListener(onSpecialEditionAreaSelectListener);
        }
    }

    /**
     * Rebuilds the content through initView on every call, so it can be called again to swap in
     * another list.
     */
    public void setFeatureAreaModels(List<FeatureAreaModel> featureAreaModels) {
        this.featureAreaModels = featureAreaModels;
        initView();
    }

    @Override
    public void onClick(View view) {
        if (isShowing()) {
            dismiss();
        }
    }

    public void setOnSpecialEditionAreaSelectListener(OnSpecialEditionAreaSelectListener onSpecialEditionAreaSelectListener) {
        this.onSpecialEditionAreaSelectListener = onSpecialEditionAreaSelectListener;
        // If the adapter does not exist yet, the listener waits in the field and initView applies
        // it when the data arrives.
        if (specialEditionMenuAdapter != null && onSpecialEditionAreaSelectListener != null) {
            specialEditionMenuAdapter.setOnSpecialEditionAreaSelectListener(onSpecialEditionAreaSelectListener);
        }
    }
}
