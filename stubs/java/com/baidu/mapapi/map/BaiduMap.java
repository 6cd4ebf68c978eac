package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the state of a MapView (status, overlays, info window,
 * location layer) and its listeners. Status changes are applied on the main thread after the call,
 * telling the status listener of start, change and finish; positions map to pixels by Web Mercator
 * with 256-pixel tiles.
 */
public class BaiduMap {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /** Told once when the map is first shown. */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Told when a change of the map's status starts, goes on and finishes. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Told of a tap on a marker; true means the tap was handled. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Told when the map has finished drawing. */
    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    private final MapView mapView;
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    MyLocationData myLocationData;
    boolean myLocationEnabled;
    private LatLng target = new LatLng(35.681236, 139.767125);
    private float zoom = 12f;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    /** The current centre and zoom, with the area the view shows at its present size. */
    public MapStatus getMapStatus() {
        double halfWidth = mapView.getWidth() / 2.0 / pixelsPerDegree(zoom);
        double halfHeight = mapView.getHeight() / 2.0 / pixelsPerDegree(zoom);
        double y = mercator(target.latitude);
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(new LatLng(inverseMercator(y + halfHeight), target.longitude + halfWidth))
                .include(new LatLng(inverseMercator(y - halfHeight), target.longitude - halfWidth))
                .build();
        return new MapStatus(target, zoom, bound);
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        UI_HANDLER.post(() -> {
            OnMapStatusChangeListener listener = statusListener;
            if (listener != null) {
                listener.onMapStatusChangeStart(getMapStatus());
            }
            MapStatus next = update.apply(getMapStatus());
            target = next.target;
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
            mapView.invalidate();
            listener = statusListener;
            if (listener != null) {
                listener.onMapStatusChange(getMapStatus());
            }
            listener = statusListener;
            if (listener != null) {
                listener.onMapStatusChangeFinish(getMapStatus());
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        mapView.invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        mapView.invalidate();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        mapView.invalidate();
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    /** The pixel of a position in the view. */
    PointF toScreen(LatLng point) {
        double scale = pixelsPerDegree(zoom);
        return new PointF((float) (mapView.getWidth() / 2.0 + (point.longitude - target.longitude) * scale),
                (float) (mapView.getHeight() / 2.0 - (mercator(point.latitude) - mercator(target.latitude)) * scale));
    }

    /** Where a marker's icon is drawn: centred above its position. */
    RectF markerBounds(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        Bitmap icon = ((MarkerOptions) marker.options).icon == null ? null
                : ((MarkerOptions) marker.options).icon.getBitmap(mapView.getContext());
        float w = icon == null ? 24 : icon.getWidth();
        float h = icon == null ? 24 : icon.getHeight();
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    /** Hands a tap to the top-most marker under it; true when one took it. */
    boolean clickAt(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && markerBounds((Marker) overlay).contains(x, y)) {
                return markerClickListener != null && markerClickListener.onMarkerClick((Marker) overlay);
            }
        }
        return false;
    }

    void zoomBy(float delta) {
        animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom + delta));
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    static double zoomFor(int pixels, double spanDegrees) {
        return Math.log(pixels * 360 / (256 * spanDegrees)) / Math.log(2);
    }

    static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

    static double inverseMercator(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(y))) - Math.PI / 2);
    }
}
