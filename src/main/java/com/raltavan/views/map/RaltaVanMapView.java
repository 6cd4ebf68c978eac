/*
 * Hosts one route map inside a FrameLayout, using either a GMapView or a Baidu MapView depending
 * on a network probe. The constructor checks connectivity, then NetworkUtils.isGoogleNetwork calls
 * back onConnected or onNotConnect, which records mapType and has setupMap post creation of the
 * matching child view to the handler. setPolyline stores the route and draws it once the chosen
 * map reports loading through onMapLoaded or onInitLoad, which both set viewLoaded. The hosting
 * screen forwards onResume, onPause and onDestroy so the Baidu view and the polling thread follow
 * its lifecycle.
 */
package com.raltavan.views.map;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.raltavan.R;
import com.raltavan.api.model.LatLngModel;
import com.raltavan.callback.GMapViewChangedListener;
import com.raltavan.utils.Constants;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.views.GMapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RaltaVanMapView extends FrameLayout implements NetworkUtils.OnConnectionListener, BaiduMap.OnMapLoadedCallback, GMapViewChangedListener {
    private Context context;
    private GMapView googleMapView;//谷歌地图
    MapView baiDuMapView;//百度
    /**
     * Stays NULL until the network probe answers; switchMap sends anything other than GOOGLE down
     * the Baidu path.
     */
    private MapType mapType = MapType.NULL;
    /**
     * Last route passed to setPolyline, kept so it can be drawn later, once loading completes.
     */
    private ArrayList<LatLngModel> latLngModels;
    private OnMapLoadListener onMapLoadListener;
    /**
     * Bound to the Looper of the thread that constructed the view, so view creation and deferred
     * drawing run there.
     */
    private Handler handler = new Handler();
    /**
     * At most one waiter is kept: a new setPolyline call or onDestroy interrupts the previous one.
     */
    private Thread pollThread;

    private enum MapType {
        NULL, GOOGLE, BAIDU
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d(RaltaVanMapView.class.getSimpleName(), "[onLayout]");
    }

    public RaltaVanMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With no network the probe is never started, so no child map is added and mapType stays
        // NULL.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "无可用网络，地图无法加载", Toast.LENGTH_SHORT).show();
            return;
        }

        NetworkUtils.isGoogleNetwork(this);
    }

	@Override
    public void onConnected() {
    	// The probe answers later, so the view may already be detached from its context; in that
    	// case nothing is built.
    	if (getContext() == null) return;
        mapType = MapType.GOOGLE;
        setupMap();
    }

    @Override
    public void onNotConnect() {
        if (getContext() == null) return;
        mapType = MapType.BAIDU;
        setupMap();
    }

    private void setupMap() {
        // Posting moves child-view creation onto the handler's thread whatever thread the probe
        // callback arrives on.
        handler.post(() -> {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (mapType == MapType.GOOGLE) {
                googleMapView = new GMapView(context);
                googleMapView.setGMapViewChangedListener(this);
                googleMapView.setLayoutParams(layoutParams);
                addView(googleMapView);
                googleMapView.loadMap();
            } else {
                baiDuMapView = new MapView(context);
                baiDuMapView.setLayoutParams(layoutParams);
                addView(baiDuMapView);
                baiDuMapView.showZoomControls(false);

                // 先zoomTo（16），然后在StatusChangeFinished中再zoomTo（zoom-1）
                baiDuMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(16.0f));

                baiDuMapView.getMap().setOnMapLoadedCallback(this);
                baiDuMapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChange(MapStatus mapStatus) {

                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus mapStatus) {
                        // The flag and the listener removal together make the second zoom run
                        // once; later status changes, such as the marker bounds animation, do not
                        // trigger it.
                        if (!baiDuMapZoomChanged) {
                            baiDuMapZoomChanged = true;
                            baiDuMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomTo(baiDuMapView.getMap().getMapStatus().zoom - 1));
                            baiDuMapView.getMap().setOnMapStatusChangeListener(null);
                        }
                    }
                });
            }
        });
    }

	/**
	 * Set once by the first finished Baidu status change and never reset.
	 */
	boolean baiDuMapZoomChanged = false;

	/**
	 * The list is kept for switchMap. Until a map has loaded, a worker thread waits for its load
	 * callback and then posts the drawing to the handler. Otherwise drawing runs at once on the
	 * caller's thread.
	 */
	public void setPolyline(ArrayList<LatLngModel> latLngModels) {
        this.latLngModels = latLngModels;
        if (!viewLoaded) {
            if (pollThread != null) {
                pollThread.interrupt();
            }
            pollThread = new Thread(() -> {
                // Polls every 50 ms until onMapLoaded or onInitLoad has set viewLoaded; an
                // interruption from onDestroy or a newer call ends it without drawing.
                while (!viewLoaded) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                handler.post(() -> switchMap());
            });
            pollThread.start();
        } else {
            switchMap();
        }
    }

    /**
     * Does nothing for a null or empty route, so an empty list leaves any drawn route in place.
     */
    private void switchMap() {
        if (latLngModels == null || latLngModels.size() == 0) return;
        if (mapType == MapType.GOOGLE) {
            googleMapSetPolyline(latLngModels);
        } else {
            baiDuMapSetPolyline(latLngModels);
        }
    }

    private void googleMapSetPolyline(ArrayList<LatLngModel> latLngModels) {
        if (latLngModels == null || latLngModels.size() == 0) return;
        googleMapView.setRoutePolyline(latLngModels);
    }

    /**
     * Clearing first removes the previous markers and polyline, so repeated calls replace the
     * route rather than stacking it.
     */
    private void baiDuMapSetPolyline(ArrayList<LatLngModel> latLngModels) {
        baiDuMapView.getMap().clear();
        if (latLngModels == null) return;
        List<OverlayOptions> overlayOptionsList = new ArrayList<>();
        List<LatLng> latLngList = new ArrayList<>();
        Iterator<LatLngModel> iterator = latLngModels.iterator();
        // Markers are numbered from 1 in list order; a three-point route gets labels 1, 2 and 3.
        int id = 1;
        while (iterator.hasNext()) {
            LatLngModel latLngModel = iterator.next();
            // Double.valueOf throws NumberFormatException if a coordinate is not numeric.
            LatLng point = new LatLng(Double.valueOf(latLngModel.latitude), Double.valueOf(latLngModel.longitude));
            BitmapDescriptor bitmapDescriptor = getMarkerBitmapDescriptor(latLngModel, id);
            overlayOptionsList.add(new MarkerOptions()
                    .position(point)
                    .icon(bitmapDescriptor)
                    .flat(true));
            latLngList.add(point);
            id++;
        }

        //需要显示的Marker layout 用BaiduMap.addOverlays(overlayOptionsList)

        showBaiDuMarkers(overlayOptionsList );

        // A polyline needs at least two points; a single-point route shows only its marker.
        if (latLngModels.size() > 1) {
            OverlayOptions polylineOptions = new PolylineOptions()
                    .width(4)
                    .color(getResources().getColor(R.color.color_trip_map_line))
                    .points(latLngList);
            baiDuMapView.getMap().addOverlay(polylineOptions);
        }
    }

    /**
     * The list holds only MarkerOptions built by baiDuMapSetPolyline, which is why the cast below
     * holds.
     */
    private void showBaiDuMarkers(List<OverlayOptions> overlayOptionsList) {
        if (overlayOptionsList != null && overlayOptionsList.size() > 0 ) {
            baiDuMapView.getMap().addOverlays(overlayOptionsList);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < overlayOptionsList.size(); i++) {
                builder = builder.include( ((MarkerOptions)overlayOptionsList.get(i)).getPosition());

            }
            LatLngBounds bounds = builder.build();
            // Fits the camera so every marker lies within the MapView's current pixel width and
            // height.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, baiDuMapView.getWidth(), baiDuMapView.getHeight());
            baiDuMapView.getMap().animateMapStatus(mapStatusUpdate);
        }
    }

    /**
     * Turns the spot type into a numbered marker icon: the type picks a background drawable, the
     * marker layout gets that background plus the index as text, and the TextView is rendered to a
     * bitmap.
     */
    private BitmapDescriptor getMarkerBitmapDescriptor(LatLngModel latLngModel, int index) {
        int resId = -1;
        // colorType is parsed with Integer.valueOf; an unparsable value throws, and an unmatched
        // one falls through to default.
        switch (Integer.valueOf(latLngModel.colorType)) {
            case Constants.IT_SPOT_TYPE.KEY_IT_EAT:
                resId = R.drawable.ic_trip_marker_eat;
                break;
            case Constants.IT_SPOT_TYPE.KEY_IT_BUY:
                resId = R.drawable.ic_trip_marker_buy;
                break;
            case Constants.IT_SPOT_TYPE.KEY_IT_SLEEP:
                resId = R.drawable.ic_trip_marker_sleep;
                break;
            case Constants.IT_SPOT_TYPE.KEY_IT_PLAY:
                resId = R.drawable.ic_trip_marker_play;
                break;
            case Constants.IT_SPOT_TYPE.KEY_IT_BEAUTY:
                resId = R.drawable.ic_trip_marker_beauty;
                break;
            case Constants.IT_SPOT_TYPE.KEY_IT_SERVICE:
                resId = R.drawable.ic_trip_marker_service;
                break;
            case Constants.IT_SPOT_TYPE.KEY_IT_EVENT:
                resId = R.drawable.ic_trip_marker_event;
                break;
            default:
                break;
        }
        if (resId != -1) {
            // The marker layout's root must be a TextView for this cast to succeed.
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_baidu_map_trip_marker, null);
            textView.setBackgroundResource(resId);
            textView.setText(String.valueOf(index));
            return BitmapDescriptorFactory
                    .fromView(textView);
        } else {
            return null;
        }
    }

    /**
     * Written by the load callbacks and read by the polling thread; volatile makes the write
     * visible to that loop.
     */
    private volatile boolean viewLoaded = false;

    @Override
    public void onMapLoaded() {
        viewLoaded = true;
        if (onMapLoadListener != null) {
            onMapLoadListener.onMapLoaded();
        }
    }

    @Override
    public void onMapChanged(RectF rectF) {

    }

    @Override
    public void onInitLoad() {
        viewLoaded = true;
        if (onMapLoadListener != null) {
            onMapLoadListener.onMapLoaded();
        }
    }

    public interface OnMapLoadListener {
        void onMapLoaded();
    }

    public void setOnMapLoadListener(OnMapLoadListener onMapLoadListener) {
        this.onMapLoadListener = onMapLoadListener;
    }

    //activity生命周期 start
    public void onResume() {
        // Only the Baidu view needs lifecycle forwarding here; the GMapView child receives none.
        if (baiDuMapView != null) {
            baiDuMapView.onResume();
        }
    }

    public void onPause() {
        if (baiDuMapView != null) {
            baiDuMapView.onPause();
        }
    }

    public void onDestroy() {
        // Interrupting makes a waiting poll thread return without posting a draw after the screen
        // is gone.
        if (pollThread != null) {
            pollThread.interrupt();
        }
        if (baiDuMapView != null) {
            baiDuMapView.onDestroy();
        }
    }
    //activity生命周期 end
}
