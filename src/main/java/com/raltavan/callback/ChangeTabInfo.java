/*
 * Mutable holder that pairs a Fragment class with a Bundle of arguments. Its getters and setters
 * make no checks, so either field may be null.
 */
package com.raltavan.callback;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The tab to switch to and the arguments for it.
 */
public class ChangeTabInfo {
    /**
     * The bounded wildcard accepts any Fragment subclass's Class object.
     */
    private Class<? extends Fragment> target;
    private Bundle data;

    public Class<? extends Fragment> getTarget() {
        return target;
    }

    public void setTarget(Class<? extends Fragment> target) {
        this.target = target;
    }

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }
}
