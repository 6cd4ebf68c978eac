/*
 * Drives one level of a cascading area picker: each adapter holds its level and the selected area
 * id, and reports taps to a listener. A tap first marks the area selected and redraws. It then
 * either asks the listener to open the area's children or, for a leaf, ends the choice; at level 1
 * a leaf also clears the child level first.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.EventPopularAreaModel;

import java.util.List;

/**
 * One level of the event area menu. The row with the selected id gets the selected background.
 * A tap on an area with children opens them in the next level; any other tap ends the choice.
 */
public class EventListAreaAdapter extends CommonAdapter<EventPopularAreaModel> {

    public interface OnSelectedListener {
        void onSelected(EventPopularAreaModel model, int level);

        void onClearChild();

        void onSelectEnd(EventPopularAreaModel model, int level);
    }

    private int level;
    private int selectedResId;
    private int normalResId;
    /**
     * -1 matches no row until a tap or setSelectedAreaId, so all rows start with the normal
     * background.
     */
    private int selectedAreaId = -1;
    private OnSelectedListener onSelectedListener;

    public EventListAreaAdapter(Context context, List<EventPopularAreaModel> datas) {
        super(context, datas, R.layout.adapter_item_map_menu);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setItemBackgroundResources(int selectedResId, int normalResId) {
        this.selectedResId = selectedResId;
        this.normalResId = normalResId;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public void setSelectedAreaId(int selectedAreaId) {
        this.selectedAreaId = selectedAreaId;
        notifyDataSetChanged();
    }

    /**
     * Shows the areas and tells whether the selected one has children.
     */
    public boolean update(List<EventPopularAreaModel> datas) {
        setDatas(datas);
        // Searches the newly set list, so the caller learns whether the kept selection still has
        // children to show at the next level. Returns false when the id is absent or the area is a
        // leaf.
        for (EventPopularAreaModel model : mDatas) {
            if (model.getAreaId() == selectedAreaId) {
                return hasChildren(model);
            }
        }
        return false;
    }

    private static boolean hasChildren(EventPopularAreaModel model) {
        // A null child list and an empty one both count as a leaf.
        return model.getPopularAreas() != null && model.getPopularAreas().size() > 0;
    }

    @Override
    public void convert(ViewHolder holder, EventPopularAreaModel item, int position) {
        TextView textView = holder.getView(R.id.textView);
        textView.setText(item.getAreaName());
        textView.setBackgroundResource(item.getAreaId() == selectedAreaId ? selectedResId : normalResId);
        textView.setOnClickListener(v -> {
            // The selection moves even when no listener is set, so the highlight follows every
            // tap.
            setSelectedAreaId(item.getAreaId());
            if (onSelectedListener == null) {
                return;
            }
            if (hasChildren(item)) {
                onSelectedListener.onSelected(item, level);
            } else {
                if (level == 1) {
                    onSelectedListener.onClearChild();
                }
                onSelectedListener.onSelectEnd(item, level);
            }
        });
    }
}
