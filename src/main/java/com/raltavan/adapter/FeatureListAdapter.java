/*
 * Lists features as title-only rows in a plain BaseAdapter, reusing the new_feature_item layout
 * and NewFeatureAdapter's opening logic. A tap first notifies the optional listener, then opens
 * the feature's screen under the GA category set here.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of feature titles; a tap tells the listener and opens the feature like NewFeatureAdapter.
 */
public class FeatureListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the adapter can be shown before setDatas is called. setDatas replaces this
     * reference, and a null list would throw in getCount.
     */
    private List<Feature> features = new ArrayList<>();
    private NewFeatureAdapter.OnNewFeatureListener onNewFeatureListener;
    private String gaCategory;

    public FeatureListAdapter(Context context) {
        this.context = context;
    }

    public void setOnNewFeatureListener(NewFeatureAdapter.OnNewFeatureListener onNewFeatureListener) {
        this.onNewFeatureListener = onNewFeatureListener;
    }

    public void setGaCategory(String gaCategory) {
        this.gaCategory = gaCategory;
    }

    public void setDatas(List<Feature> features) {
        this.features = features;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public Feature getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates from the parent's context, so the layout works even when the constructor
            // context is null.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_feature_item, parent, false);
        }
        Feature feature = features.get(position);
        ((TextView) convertView.findViewById(R.id.new_feature_title)).setText(feature.getFeatureTitle());
        convertView.setOnClickListener(v -> {
            if (onNewFeatureListener != null) onNewFeatureListener.OnNewFeatureClick(feature);
            // Uses the constructor's context when given, else the parent's. Either one must be an
            // Activity or this cast throws.
            NewFeatureAdapter.openFeature((Activity) (context != null ? context : parent.getContext()), feature, gaCategory);
        });
        return convertView;
    }
}
