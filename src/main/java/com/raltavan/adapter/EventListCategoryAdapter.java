/*
 * Shows event categories as a single-choice menu whose selection lives in each model's own
 * selected flag. A tap sets that flag on the tapped category and clears it on the rest, redraws,
 * then notifies the listener.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.EventCategoryModel;

import java.util.List;

/**
 * Event category menu rows; the selected category gets the selected background.
 */
public class EventListCategoryAdapter extends CommonAdapter<EventCategoryModel> {

    public interface OnSelectedListener {
        void onSelected(EventCategoryModel model);
    }

    private int selectedResId;
    private int normalResId;
    private OnSelectedListener onSelectedListener;

    public EventListCategoryAdapter(Context context, List<EventCategoryModel> datas) {
        super(context, datas, R.layout.adapter_item_map_menu);
    }

    public void setItemBackgroundResources(int selectedResId, int normalResId) {
        this.selectedResId = selectedResId;
        this.normalResId = normalResId;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Writes the flag into every model in the current list. An id matching none clears all of
     * them, and duplicate ids would all be marked. A list passed to update keeps only the flags
     * its models already carry.
     */
    public void setSelectedCategoryId(int categoryId) {
        for (EventCategoryModel model : mDatas) {
            model.setSelected(model.getCategoryId() == categoryId);
        }
        notifyDataSetChanged();
    }

    public void update(List<EventCategoryModel> datas) {
        setDatas(datas);
    }

    @Override
    public void convert(ViewHolder holder, EventCategoryModel item, int position) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(item.getCategoryName());
        // Both resource ids stay 0 until setItemBackgroundResources is called, and 0 clears the
        // background, so set them before rows are drawn.
        textView.setBackgroundResource(item.isSelected() ? selectedResId : normalResId);
        textView.setOnClickListener(v -> {
            setSelectedCategoryId(item.getCategoryId());
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(item);
            }
        });
    }
}
