package com.raltavan.callback;

import android.graphics.RectF;

/**
 * Hears the web map's first load and each change of its visible bounds.
 */
public interface GMapViewChangedListener {
    void onInitLoad();

    void onMapChanged(RectF mapDisplayDegree);
}
