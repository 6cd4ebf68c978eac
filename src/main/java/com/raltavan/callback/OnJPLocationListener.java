package com.raltavan.callback;

import android.location.Location;

/**
 * Hears a location fix, or that none could be had.
 */
public interface OnJPLocationListener {
    void onLocationChanged(Location location);

    void onLocationFailure();
}
