/*
 * Gives the app's fragments a change flag the host can set and read, and GA reporting through
 * App's shared tracker. Screen hits set the tracker's screen name before sending, and that name
 * stays on the tracker for later hits. trackerCustomDimension sends a plain screen hit when it
 * gets no dimensions. trackerEvent sends an event and also logs it.
 */
package com.raltavan.fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;

import java.util.Map;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Base of the app's support fragments: KJFrame's fragment lifecycle, the host's change flag and GA hits.
 */
public abstract class RaltavanBaseFragment extends BaseFragment {

    /**
     * Extra GA screen reported when the host switches to this fragment.
     */
    protected String actionGA;

    private boolean fragmentWillChange = false;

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
