/*
 * Draws a filled red circle centered in the view, with the smaller side as its diameter, so a 20
 * by 12 view gets a 12 px dot in the middle.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Red dot marking an entry with something new.
 */
public class NewMarkView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NewMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE60012);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
