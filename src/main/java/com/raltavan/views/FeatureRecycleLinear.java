/*
 * Builds the whole row once, in the constructor: a bold title, then a horizontal scroller holding
 * a single LinearLayout with one view per feature. The tile views come from calling
 * NewFeatureAdapter.getView directly rather than from attaching the adapter to a list, so nothing
 * refreshes later and new data needs a new instance.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.adapter.NewFeatureAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.TagFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * One tag row of the top screen: the tag's name over a sideways-scrolling strip of its feature
 * tiles. The tiles come from NewFeatureAdapter, so a tap tells the listener and opens the feature.
 */
@SuppressLint("ViewConstructor")
public class FeatureRecycleLinear extends LinearLayout {

    public FeatureRecycleLinear(Context context, TagFeature tagFeature, NewFeatureAdapter.OnNewFeatureListener onNewFeatureListener) {
        super(context);
        setOrientation(VERTICAL);
        // 8dp in pixels, e.g. 16px at density 2.0. It pads the title on all sides and the tile row
        // on its sides and bottom.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        TextView titleView = new TextView(context);
        titleView.setText(tagFeature.getTagName());
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(16);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView);

        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(padding, 0, padding, padding);
        scrollView.addView(row);
        addView(scrollView);

        // A null feature list becomes empty, which leaves only the title over an empty strip.
        List<Feature> features = tagFeature.getFeatures() == null ? new ArrayList<>() : tagFeature.getFeatures();
        NewFeatureAdapter adapter = new NewFeatureAdapter(context, features, 3, 0);
        adapter.setOnNewFeatureListener(onNewFeatureListener);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passes null as convertView, so no earlier view is offered for reuse, and gives the
            // row as the parent.
            row.addView(adapter.getView(i, null, row));
        }
    }
}
