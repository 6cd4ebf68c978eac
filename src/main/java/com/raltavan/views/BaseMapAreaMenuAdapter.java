/*
 * Supplies rows for a list of selectable menu items, each row a single text view whose text color
 * and background show whether its model is selected. A click clears the selection on every item,
 * marks the clicked model, reports a change of menu type when the clicked model's class differs
 * from the last clicked one, redraws, then passes the model and this adapter's level to the item
 * click listener. refreshAdapter swaps in a new list, forgets the last clicked class and tells the
 * show/hide listener whether the list has any entries. Selection is stored on the models
 * themselves, so any adapters that share model objects share their marks.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.MapAreaModel;
import com.raltavan.api.model.MapNearbyModel;
import com.raltavan.api.model.MapPopularAreaModel;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMapMenuItemClickListener;
import com.raltavan.callback.OnMapMenuShowHideListener;
import com.raltavan.callback.OnMenuTypeSwitchListener;

import java.util.List;

/**
 * Subclasses may override selectedResourceId and unSelectedResourceId to change the row
 * backgrounds, and the setters can replace them later.
 */
public abstract class BaseMapAreaMenuAdapter<T extends MenuItemModel> extends BaseAdapter {

    /**
     * Codes passed to OnMenuTypeSwitchListener.onSwitch, chosen in checkTypeSwitch from the exact
     * class of the clicked model.
     */
    public static final int TYPE_MENU_NEARBY = 0;
    public static final int TYPE_MENU_POPULAR = 1;
    public static final int TYPE_MENU_AREA = 2;

    protected Context context;
    protected List<T> data;

    private int selectedTextColor;
    private int unSelectedTextColor;

    private int selectedResourceId;
    private int unSelectedResourceId;

    private OnMapMenuShowHideListener onMapMenuShowHideListener;
    private OnMenuTypeSwitchListener onMenuTypeSwitchListener;
    private OnMapMenuItemClickListener onMapMenuItemClickListener;

    /**
     * Class of the last clicked model; refreshAdapter sets it to null, so the first click after a
     * refresh on a nearby, popular or area model always reports a type switch.
     */
    private Class<? extends MenuItemModel> mClass;
    private boolean isTextCenter = false;
    /**
     * Passed to the item click listener with each click; it stays -1 until setLevel is called.
     */
    private int level = -1;

    public BaseMapAreaMenuAdapter(Context context, List<T> data, OnMapMenuShowHideListener onMapMenuShowHideListener) {
        this.context = context;
        this.data = data;
        this.onMapMenuShowHideListener = onMapMenuShowHideListener;
        Resources resources = context.getResources();
        selectedTextColor = resources.getColor(R.color.app_color_red);
        unSelectedTextColor = resources.getColor(android.R.color.black);
        // These overridable methods run inside the superclass constructor, before any subclass
        // constructor body, so an override must not read subclass fields.
        selectedResourceId = selectedResourceId();
        unSelectedResourceId = unSelectedResourceId();
    }

    public int selectedResourceId() {
        return R.color.color_bg_map_menu_list3;
    }

    public int unSelectedResourceId() {
        return R.color.color_bg_map_menu_list2;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not asked for any position
        // while data is null.
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final T model = data.get(position);

        ViewHolder holder;
        // A passed-in view is reused only when it carries a ViewHolder tag; otherwise a fresh row
        // is inflated and tagged.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_map_menu, null);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.textView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.textView.setText(model.getName());

        // If either id is 0 the background is left as it is, so setting one of them to 0 turns
        // background switching off.
        if (selectedResourceId != 0 && unSelectedResourceId != 0) {
            holder.textView.setBackgroundResource(model.isSelected ? selectedResourceId : unSelectedResourceId);
        }

        holder.textView.setTextColor(model.isSelected ? selectedTextColor : unSelectedTextColor);

        // Gravity is only ever set to centered here; when centering is off the layout's own
        // gravity stands.
        if (isTextCenter) {
            holder.textView.setGravity(Gravity.CENTER);
        }

        view.setOnClickListener(v -> {
            clearAllModelSelected();
            model.setSelected(true);

            // The type switch is reported before the redraw and before the item click listener
            // runs, so a type switch listener always sees it first.
            checkTypeSwitch(model, position);

            notifyDataSetChanged();

            if (onMapMenuItemClickListener != null) {
                onMapMenuItemClickListener.onItemClicked(model, level);
            }
        });

        return view;
    }

    /**
     * Compares the clicked model's exact class with the last one; for example, a MapAreaModel
     * click followed by a MapNearbyModel click calls onSwitch(TYPE_MENU_NEARBY), while a second
     * click of the same class calls nothing. Other classes are recorded without a call. With no
     * listener set it returns early, so mClass is not updated at all.
     */
    private void checkTypeSwitch(T model, int position) {
        if (onMenuTypeSwitchListener == null) {
            return;
        }

        Class<? extends MenuItemModel> mClassThis = model.getClass();
        if (mClass != mClassThis) {
            if (mClassThis == MapNearbyModel.class) {
                onMenuTypeSwitchListener.onSwitch(TYPE_MENU_NEARBY);
            } else if (mClassThis == MapPopularAreaModel.class) {
                onMenuTypeSwitchListener.onSwitch(TYPE_MENU_POPULAR);
            } else if (mClassThis == MapAreaModel.class) {
                onMenuTypeSwitchListener.onSwitch(TYPE_MENU_AREA);
            }
        }

        mClass = mClassThis;
    }

    /**
     * Clears the flag on every model in the list, not only on visible rows, and does not redraw by
     * itself.
     */
    public void clearAllModelSelected() {
        if (data != null) {
            for (T model : data) {
                model.setSelected(false);
            }
        }
    }

    class ViewHolder {
        TextView textView;
    }

    public void setOnMenuTypeSwitchListener(OnMenuTypeSwitchListener onMenuTypeSwitchListener) {
        this.onMenuTypeSwitchListener = onMenuTypeSwitchListener;
    }

    public void setOnMapMenuItemClickListener(OnMapMenuItemClickListener onMapMenuItemClickListener) {
        this.onMapMenuItemClickListener = onMapMenuItemClickListener;
    }

    /**
     * Resetting mClass makes the next click report its type again; the show/hide listener gets
     * false for a null or empty list.
     */
    public void refreshAdapter(List<T> data) {
        mClass = null;
        this.data = data;
        if (onMapMenuShowHideListener != null) {
            onMapMenuShowHideListener.onChanged(this.data != null && this.data.size() > 0);
        }
        notifyDataSetChanged();
    }

    public void setSelectedResourceId(int selectedResourceId) {
        this.selectedResourceId = selectedResourceId;
    }

    public void setUnSelectedResourceId(int unSelectedResourceId) {
        this.unSelectedResourceId = unSelectedResourceId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTextCenter(boolean isTextCenter) {
        this.isTextCenter = isTextCenter;
    }

}
