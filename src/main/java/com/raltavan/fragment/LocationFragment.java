package com.raltavan.fragment;

import android.location.Location;
import android.os.Handler;

import com.raltavan.api.model.RangeRectF;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.GoogleMapUtil;

/**
 * A fragment that locates the user once and shows the nearby range on its map, or the centre of
 * Tokyo when no fix comes.
 */
public abstract class LocationFragment extends RaltavanBaseFragment {

    public static final int LOCATION_TYPE_MAP = 2000;
    public static final int LOCATION_TYPE_LIST = 2001;
    private static final double JAPAN_LAT = 35.690833, JAPAN_LNG = 139.700278;

    protected boolean isGoogleLocationisChanged = false;
    protected RaltaVanLocationModel raltaVanLocationModel;
    protected Double myLocationLat, myLocationLng;
    protected int zoom = 14;
    private boolean needInitMove = true;
    private int locationType = LOCATION_TYPE_MAP;
    private Handler locationHandler = new Handler();

    public void setNeedInitMove(boolean needInitMove) {
        this.needInitMove = needInitMove;
    }

    /**
     * @param locationType LOCATION_TYPE_MAP (2000) moves the map to the fix; LOCATION_TYPE_LIST (2001) does not
     */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void startLocation() {
        isGoogleLocationisChanged = false;
        GoogleMapUtil.getLocationOnce(getActivity(), locationHandler, new OnJPLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                isGoogleLocationisChanged = true;
                showLocation(location.getLatitude(), location.getLongitude());
            }

            @Override
            public void onLocationFailure() {
                initMoveJapanCoordinate();
            }
        });
    }

    public void initMoveJapanCoordinate() {
        showLocation(JAPAN_LAT, JAPAN_LNG);
    }

    /**
     * Stores the position; when an initial move is wanted, the 5 km range around it becomes the
     * shown area.
     */
    private void showLocation(double lat, double lng) {
        myLocationLat = lat;
        myLocationLng = lng;
        RangeRectF rectF = null;
        if (needInitMove) {
            rectF = GPSInfoProvider.getNearbyRange(lat, lng, 5);
            MapDataApplication.setAreaRectF(rectF);
        }
        initShowMap(rectF, zoom);
        if (needInitMove && locationType == LOCATION_TYPE_MAP) {
            moveMapShowArea((float) lat, (float) lng);
        }
    }

    protected void initShowMap(RangeRectF rectF, int zoom) {
    }

    protected void moveMapShowArea(float lat, float lng) {
    }
}
