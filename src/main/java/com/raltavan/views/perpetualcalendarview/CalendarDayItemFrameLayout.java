/*
 * Keeps a calendar day cell square by measuring its height with the width spec.
 */
package com.raltavan.views.perpetualcalendarview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CalendarDayItemFrameLayout extends FrameLayout {
    public CalendarDayItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);//高度取宽度，使日期格为正方形
    }
}
