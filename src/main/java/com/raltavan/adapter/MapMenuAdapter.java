/*
 * Shows a single-choice menu in which each row is a MenuItemBean drawn with one background
 * resource when unselected and another when selected. A tap clears every item's selection, marks
 * the tapped item, tells the OnMenuSelectListener, and redraws. Selection is held in the beans
 * themselves, so it lasts as long as the caller keeps the list.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.model.MenuItemBean;
import com.raltavan.views.OnMenuSelectListener;

import java.util.List;

public class MapMenuAdapter extends BaseAdapter{
    private Context context;
    private List<MenuItemBean> menuItemBeans;
    private OnMenuSelectListener onMenuSelectListener;

    /**
     * Background resource id for unselected rows; -1 here or in selectedColorRes turns off the
     * selected look.
     */
    private int primaevalColorRes;
    private int selectedColorRes;

    public MapMenuAdapter(Context context
            , List<MenuItemBean> menuItemBeans
            , int primaevalColorRes
            , int selectedColorRes
            , OnMenuSelectListener onMenuSelectListener) {
        this.context = context;
        this.menuItemBeans = menuItemBeans;
        this.primaevalColorRes = primaevalColorRes;
        this.selectedColorRes = selectedColorRes;
        this.onMenuSelectListener = onMenuSelectListener;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, and then getView is never called.
        return menuItemBeans == null ? 0 : menuItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItemBean menuItemBean = menuItemBeans.get(position);
        final ViewHolder viewHolder;
        if(convertView != null && convertView.getTag() != null){
            viewHolder = (ViewHolder) convertView.getTag();
        }
        else{
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_map_menu_item,null);
            viewHolder.textView = convertView.findViewById(R.id.textView);
            convertView.setTag(viewHolder);
        }
        viewHolder.textView.setText(menuItemBean.getName());
        // If either resource id is -1, every row gets the unselected background, whatever its
        // selection state.
        if(selectedColorRes == -1 || primaevalColorRes == -1){
            viewHolder.textView.setBackgroundResource(primaevalColorRes);
        }
        else{
            viewHolder.textView.setBackgroundResource( menuItemBean.isSelected() ? selectedColorRes : primaevalColorRes);
        }
        // Set on every bind so that the handler on a recycled view refers to the item it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all items first keeps at most one item selected; the listener then
                // hears about the new choice before the redraw.
                clearSelect();
                menuItemBean.setSelected(true);
                if(onMenuSelectListener != null){
                    onMenuSelectListener.onMenuSelected(menuItemBean);
                }
                MapMenuAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Changes only the model; the redraw comes from the notifyDataSetChanged call in the click
     * handler.
     */
    private void clearSelect(){
        if(menuItemBeans != null && menuItemBeans.size() > 0){
            for(MenuItemBean menuItemBean : menuItemBeans){
                menuItemBean.setSelected(false);
            }
        }
    }
    class ViewHolder{
        TextView textView;
    }
}
