/*
 * Shows a list of filter options as checkboxes, each bound to one MenuItemModel, which holds
 * whether it is selected. Ticking a box writes straight into its model, so callers read the chosen
 * filters from the same list objects they passed in. resetMenuItems clears every selection and
 * redraws the list.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raltavan.R;
import com.raltavan.api.model.MenuItemModel;

import java.util.List;

public class MapFilterMenuAdapter extends BaseAdapter {
    private Context context;
    private List<MenuItemModel> data;

    public MapFilterMenuAdapter(Context context, List<MenuItemModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, but getItem and getView still need a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItemModel menuItemModel = data.get(position);
        final ViewHolder viewHolder;
        // Only views that have a holder tag are reused; anything else is inflated again.
        if(convertView != null && convertView.getTag() != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }
        else{
            convertView  = LayoutInflater.from(context).inflate(R.layout.adapter_item_menu_filter,null);
            viewHolder = new ViewHolder();
            viewHolder.filterCheckBox= convertView.findViewById(R.id.filterCheckBox);
            convertView.setTag(viewHolder);
        }
        viewHolder.filterCheckBox.setText(menuItemModel.getName());
        Log.d(MapFilterMenuAdapter.class.getSimpleName()
                , "menuItemModel name is " + menuItemModel.getName());
        // 复用的View上旧的监听不能改写其他项的选择状态
        viewHolder.filterCheckBox.setOnCheckedChangeListener(null);
        viewHolder.filterCheckBox.setChecked(menuItemModel.isSelected());
        // The listener captures this row's model, so each rebind ties the box to the item now
        // shown.
        viewHolder.filterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                menuItemModel.setSelected(isChecked);
            }
        });

        return convertView;
    }

    class ViewHolder{
        CheckBox filterCheckBox;
    }

    /**
     * Only swaps the list; the caller must call notifyDataSetChanged to redraw.
     */
    public void update(List<MenuItemModel> data){
        this.data = data;
    }

    public void resetMenuItems(){
        // With a null or empty list nothing is cleared and no redraw happens.
        if(data != null && data.size() > 0){
            for(MenuItemModel item : data){
                item.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }


}
