package org.kymjs.aframe.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for KJFrame's KJActivityManager: the stack of live screens, added on create and removed
 * on destroy by the base activity.
 */
public class KJActivityManager {
    private static final KJActivityManager INSTANCE = new KJActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private KJActivityManager() {
    }

    public static KJActivityManager create() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized int getCount() {
        return activities.size();
    }

    /** The most recent live screen of the given class, or null. */
    public synchronized Activity findActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                return activities.get(i);
            }
        }
        return null;
    }

    /** Finishes every live screen of the given class. */
    public synchronized void finishActivityclass(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
