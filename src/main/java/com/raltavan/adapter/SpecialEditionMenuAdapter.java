/*
 * Lists feature areas in adapter_item_map_menu rows and keeps one selected index. The selected row
 * gets selectedResId and every other row normalResId. A tap moves the selection, redraws the list
 * and passes the tapped FeatureAreaModel to the optional listener.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.callback.OnSpecialEditionAreaSelectListener;

import java.util.List;

/**
 * Feature area rows of the special-edition menu. A tap marks the row and tells the listener.
 */
public class SpecialEditionMenuAdapter extends CommonAdapter<FeatureAreaModel> {

    private int normalResId;
    private int selectedResId;
    /**
     * -1 means nothing is selected. The index is a position, so replacing the data keeps the same
     * index selected.
     */
    private int selectedPosition = -1;
    private OnSpecialEditionAreaSelectListener onSpecialEditionAreaSelectListener;

    public SpecialEditionMenuAdapter(Activity activity, List<FeatureAreaModel> datas, int normalResId, int selectedResId) {
        super(activity, datas, R.layout.adapter_item_map_menu);
        this.normalResId = normalResId;
        this.selectedResId = selectedResId;
    }

    public void setOnSpecialEditionAreaSelectListener(OnSpecialEditionAreaSelectListener onSpecialEditionAreaSelectListener) {
        this.onSpecialEditionAreaSelectListener = onSpecialEditionAreaSelectListener;
    }

    @Override
    public void convert(ViewHolder holder, FeatureAreaModel item, int position) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(item.getFeatureAreaName());
        // Example: after a tap on row 2, selectedPosition is 2. The redraw then gives row 2 the
        // selected background and returns the row selected before to normal.
        textView.setBackgroundResource(position == selectedPosition ? selectedResId : normalResId);
        textView.setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();
            if (onSpecialEditionAreaSelectListener != null) {
                onSpecialEditionAreaSelectListener.onSelected(item);
            }
        });
    }
}
