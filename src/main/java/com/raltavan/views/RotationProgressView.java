/*
 * Self-driven spinner: start posts a ticker that advances the angle and redraws every 16 ms until
 * stop clears the flag and removes pending posts. Detaching from the window stops it as well. Each
 * frame draws a 270 degree arc starting at the current angle.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinner: a three-quarter ring that turns while started.
 */
public class RotationProgressView extends View {

    private static final int STEP_DEGREES = 12;
    private static final int FRAME_MILLIS = 16;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int angle;
    private boolean running;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // At 12 degrees per 16 ms frame, a full turn takes 30 frames, about 480 ms; the modulo
            // keeps the angle between 0 and 348.
            angle = (angle + STEP_DEGREES) % 360;
            invalidate();
            if (running) postDelayed(this, FRAME_MILLIS);
        }
    };

    public RotationProgressView(Context context) {
        this(context, null);
    }

    public RotationProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFE60012);
    }

    public void start() {
        // Guards against posting a second ticker, which would double the speed.
        if (running) return;
        running = true;
        post(ticker);
    }

    public void stop() {
        running = false;
        removeCallbacks(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the smaller side, at least 2 px, so a 40 px view gets 4 px; the
        // oval is inset by the stroke so the ring stays inside the bounds.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, angle, 270, false, paint);
    }
}
