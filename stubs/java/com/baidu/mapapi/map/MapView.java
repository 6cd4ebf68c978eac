/*
 * Taps are the only gesture this view handles. The SDK's view also pans, pinch-zooms and rotates
 * under the user's fingers, and none of that happens here.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain view holding a BaiduMap, drawing its polylines,
 * markers, location dot and info window over a plain background, with zoom buttons; a tap on a
 * marker goes to the marker listener. There is no render thread, so pause and resume change
 * nothing; destroy clears the map.
 */
public class MapView extends View {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize must be called before a MapView is made");
        }
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
        invalidate();
    }

    /**
     * The SDK expects these to be called from the activity's matching lifecycle methods. Because
     * they are empty here, a missed call has no visible effect in this stub.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * This only removes the overlays, so the view and its BaiduMap stay usable afterwards. The SDK
     * releases the map on onDestroy, and the map must not be used after that.
     */
    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(map::onLoaded);
    }

    private RectF zoomButton(int index) {
        float size = 40 * getResources().getDisplayMetrics().density;
        float right = getWidth() - size / 4;
        float bottom = getHeight() - size / 4 - index * size;
        return new RectF(right - size, bottom - size, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (zoomControlsShown && zoomButton(1).contains(event.getX(), event.getY())) {
                map.zoomBy(1);
            } else if (zoomControlsShown && zoomButton(0).contains(event.getX(), event.getY())) {
                map.zoomBy(-1);
            } else {
                map.clickAt(event.getX(), event.getY());
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEDEAE2);
        for (Overlay overlay : map.overlays) {
            if (overlay.options instanceof PolylineOptions) {
                PolylineOptions line = (PolylineOptions) overlay.options;
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    PointF p = map.toScreen(line.points.get(i));
                    if (i == 0) {
                        path.moveTo(p.x, p.y);
                    } else {
                        path.lineTo(p.x, p.y);
                    }
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.width);
                paint.setColor(line.color);
                canvas.drawPath(path, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                BitmapDescriptor icon = ((MarkerOptions) overlay.options).icon;
                Bitmap bitmap = icon == null ? null : icon.getBitmap(getContext());
                RectF bounds = map.markerBounds((Marker) overlay);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, bounds, paint);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2, paint);
                }
            }
        }
        MyLocationData location = map.myLocationData;
        if (map.myLocationEnabled && location != null) {
            PointF p = map.toScreen(new LatLng(location.latitude, location.longitude));
            paint.setColor(0xFF2F80ED);
            canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
        }
        InfoWindow window = map.infoWindow;
        if (window != null) {
            PointF p = map.toScreen(window.position);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            window.view.measure(unspecified, unspecified);
            window.view.layout(0, 0, window.view.getMeasuredWidth(), window.view.getMeasuredHeight());
            canvas.save();
            canvas.translate(p.x - window.view.getMeasuredWidth() / 2f, p.y + window.yOffset);
            window.view.draw(canvas);
            canvas.restore();
        }
        if (zoomControlsShown) {
            for (int i = 0; i < 2; i++) {
                RectF button = zoomButton(i);
                paint.setColor(Color.WHITE);
                canvas.drawRect(button, paint);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(button.height() / 2);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(i == 1 ? "+" : "-", button.centerX(), button.centerY() + button.height() / 6, paint);
            }
        }
    }
}
