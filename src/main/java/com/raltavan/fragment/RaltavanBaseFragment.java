package com.raltavan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;

import java.util.Map;

import org.kymjs.aframe.ui.AnnotateUtil;

/**
 * Base of the app's support fragments: inflates the view, binds the @BindView fields, then runs
 * initWidget and initData; routes bound clicks to widgetClick and sends GA hits.
 */
public abstract class RaltavanBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Extra GA screen reported when the host switches to this fragment.
     */
    protected String actionGA;

    private boolean fragmentWillChange = false;

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflaterView(inflater, container, savedInstanceState);
        AnnotateUtil.initBindView(this, view);
        initWidget(view);
        initData();
        return view;
    }

    protected void initWidget(View parentView) {
    }

    protected void initData() {
    }

    protected void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    public boolean isFragmentWillChange() {
        return fragmentWillChange;
    }

    public void setFragmentWillChangeFlag(boolean fragmentWillChange) {
        this.fragmentWillChange = fragmentWillChange;
    }

    private Tracker getTracker() {
        return App.getInstance().getTracker();
    }

    public void tracker(String screen) {
        Tracker t = getTracker();
        t.setScreenName(screen);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    public void trackerCustomDimension(String screen, Map<Integer, String> customDimension) {
        if (customDimension == null || customDimension.isEmpty()) {
            tracker(screen);
            return;
        }
        Tracker t = getTracker();
        t.setScreenName(screen);
        HitBuilders.ScreenViewBuilder s = new HitBuilders.ScreenViewBuilder();
        for (int index : customDimension.keySet()) {
            s.setCustomDimension(index, customDimension.get(index));
        }
        t.send(s.build());
    }

    public void trackerEvent(String category, String action, String label) {
        getTracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                .setLabel(label == null || "null".equals(label) ? "" : label).build());
        Logger.e("event: [category]=" + category + " [action]=" + action + " [label]=" + label);
    }
}
