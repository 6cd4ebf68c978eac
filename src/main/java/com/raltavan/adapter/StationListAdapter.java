package com.raltavan.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.Station;

import java.util.ArrayList;

/**
 * Station name rows: 25 dp rows for the suggestion and nearby popups, or (type 1) the rows of
 * the preset station lists.
 */
public class StationListAdapter extends CommonAdapter<Station> {

    public StationListAdapter(Context context, ArrayList<Station> stations) {
        this(context, stations, 0);
    }

    public StationListAdapter(Context context, ArrayList<Station> stations, int type) {
        super(context, stations, type == 1 ? R.layout.preset_station_item : R.layout.station_list_item);
    }

    public void setData(ArrayList<Station> stations) {
        setDatas(stations);
    }

    @Override
    public void convert(ViewHolder holder, Station item, int position) {
        ((TextView) holder.getView(R.id.tv_station_name)).setText(item.getStationName());
    }
}
