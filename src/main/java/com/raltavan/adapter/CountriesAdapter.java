/*
 * Lists countries for a picker, with the chosen country moved to the top and marked by a check
 * icon. The constructor reorders the caller's list in place once. Later calls to setSelectId only
 * move the check mark, not the row, and then redraw.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.ApiCountry;

import java.util.List;

/**
 * Country rows; the selected country is moved to the front and ticked.
 */
public class CountriesAdapter extends BaseAdapter {

    private Context context;
    private List<ApiCountry> countries;
    private int selectId;

    public CountriesAdapter(Context context, List<ApiCountry> countries, int selectId) {
        this.context = context;
        this.countries = countries;
        this.selectId = selectId;
        // Moves the first country whose id equals selectId to index 0. remove(i) runs before add,
        // so the countries ahead of it shift down by one. With ids [3,7,9] and selectId 9 the
        // order becomes [9,3,7]; no match leaves the list as it was.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getId() == selectId) {
                countries.add(0, countries.remove(i));
                break;
            }
        }
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public ApiCountry getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.countries_item, parent, false);
        }
        ApiCountry country = countries.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_country_name);
        name.setText(country.getName());
        convertView.findViewById(R.id.iv_country_check).setVisibility(country.getId() == selectId ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
