/*
 * Measures itself once at construction to learn its natural height, then slides in by changing its
 * top padding as the list reports drag rectangles. setPull is the single place that turns a pull
 * distance into padding, the release-or-pull label and the showing flag. loading pins the header
 * fully open with the spinner turning, and hide pushes it back out and stops the spinner.
 * isRefreshing is only stored here, for the owning list to read and set.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.callback.OnViewMeasureListener;

/**
 * Pull-to-refresh header of PullListView. At rest it hides above the list (top padding of minus
 * its height); a downward drag pulls it in, and past 100 px a release starts the refresh.
 */
public class RefreshView extends FrameLayout {

    private ImageView imageView;
    private RotationProgressView rotationProgressView;
    private TextView textView;
    private int viewHeight;
    private boolean isRefreshing = false;
    private boolean canRefreshStatus = false;
    private boolean isShowing = false;

    public RefreshView(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        rotationProgressView = (RotationProgressView) rootView.findViewById(R.id.rotationProgressView);
        textView = (TextView) rootView.findViewById(R.id.textView);
        // UNSPECIFIED specs let the inflated layout report the height it wants before any parent
        // lays it out, so the hidden offset is known from the start.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        viewHeight = getMeasuredHeight();
        hide();
    }

    /**
     * The listener is told the header's height at once.
     */
    public void setOnViewMeasureListener(OnViewMeasureListener onViewMeasureListener) {
        if (onViewMeasureListener != null) onViewMeasureListener.onMeasureFinish(viewHeight);
    }

    private void setPull(float pull) {
        canRefreshStatus = pull > 100;
        textView.setText(canRefreshStatus ? R.string.refresh_release : R.string.refresh_pull);
        isShowing = pull > 0;
        // Padding runs from minus the height to plus the height: with a 120 px header, pull 0
        // gives -120 (hidden), 60 gives -60, and 300 is capped at 240, giving 120.
        setPadding(0, (int) Math.min(pull, viewHeight * 2) - viewHeight, 0, 0);
    }

    public void dragDrop(RectF rect) {
        // Drags wider than 200 px sideways are ignored, as in LoadView.
        if (Math.abs(rect.left - rect.right) > 200) return;
        setPull(rect.bottom - rect.top);
    }

    public void loading() {
        setPull(viewHeight);
        // setPull sets the flag for any pull over 100, which a header taller than 100 px would
        // trip here; clearing it keeps a refresh in progress from reading as ready to start.
        canRefreshStatus = false;
        imageView.setVisibility(View.INVISIBLE);
        textView.setText(R.string.refresh_loading);
        rotationProgressView.start();
        rotationProgressView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        setPull(0);
        rotationProgressView.setVisibility(View.INVISIBLE);
        rotationProgressView.stop();
        imageView.setVisibility(View.VISIBLE);
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
    }

    public boolean canRefreshStatus() {
        return canRefreshStatus;
    }

    public boolean isShowing() {
        return isShowing;
    }
}
