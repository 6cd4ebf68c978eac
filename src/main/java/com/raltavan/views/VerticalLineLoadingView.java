/*
 * Runs its own 50 ms ticker between start and stop, and detaching also stops it; each tick
 * increments a frame counter and redraws. onDraw splits the width into four slots and draws a
 * centered bar in the middle half of each, with its height taken from the frame count.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator of four vertical bars whose heights rise and fall in turn while started.
 */
public class VerticalLineLoadingView extends View {

    private static final int LINE_COUNT = 4;
    private static final int FRAME_MILLIS = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;
    private boolean running;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            if (running) postDelayed(this, FRAME_MILLIS);
        }
    };

    public VerticalLineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void start() {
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
        float slot = getWidth() / (float) LINE_COUNT;
        for (int i = 0; i < LINE_COUNT; i++) {
            // Each bar follows a sine wave, a quarter period behind the previous one.
            double phase = (frame + i * 5) * Math.PI / 10;
            // Height ranges from 30% to 100% of the view. At frame 0, bar 0 has phase 0 and is 0.3
            // of the height, while bar 1 has phase pi/2 and is full height. The absolute sine
            // repeats every pi, which is 10 frames or 500 ms.
            float height = getHeight() * (0.3f + 0.7f * (float) Math.abs(Math.sin(phase)));
            float top = (getHeight() - height) / 2;
            // Each bar spans the middle half of its slot: in a 100 px wide view the slots are 25
            // px, and bar 0 runs from 6.25 to 18.75.
            canvas.drawRect(i * slot + slot / 4, top, i * slot + slot * 3 / 4, top + height, paint);
        }
    }
}
