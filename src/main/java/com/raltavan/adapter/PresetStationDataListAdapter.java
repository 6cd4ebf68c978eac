/*
 * Shows station strings in preset_station_item rows and colours each row from the ListView's own
 * checked state, so the selection lives in the ListView and not in the adapter.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * Rows of a preset station list (station types, areas). The row checked in its ListView gets the
 * selected background.
 */
public class PresetStationDataListAdapter extends CommonAdapter<String> {

    private ListView listView;

    /**
     * Arrays.asList gives a fixed-size list backed by the array.
     */
    public PresetStationDataListAdapter(Context context, ListView listView, String[] datas) {
        this(context, listView, Arrays.asList(datas));
    }

    public PresetStationDataListAdapter(Context context, ListView listView, List<String> datas) {
        super(context, datas, R.layout.preset_station_item);
        this.listView = listView;
    }

    public void setData(List<String> datas) {
        setDatas(datas);
    }

    @Override
    public void convert(ViewHolder holder, String item, int position) {
        TextView textView = holder.getView(R.id.tv_station_name);
        textView.setText(item);
        // This runs on every bind, recycled rows included, so both colours must be set here. A
        // ListView without a choice mode reports no row as checked.
        textView.setBackgroundResource(listView.isItemChecked(position) ? R.color.color_bg_map_menu_list2 : R.color.color_bg_map_menu_list1);
    }
}
