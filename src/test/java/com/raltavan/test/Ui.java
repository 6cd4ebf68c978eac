package com.raltavan.test;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives screens whose logic answers from worker threads: runs the main looper until a condition holds.
 */
public final class Ui {
    private Ui() {
    }

    /** Idles the main looper until the condition holds or 15 s pass; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; sleep()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Lays the list's window out at the screen's size; true when a row of the adapter (no header or footer)
     * shows a part of itself on the screen, not clipped away by the list or its parents, so a layout that squeezes
     * or pushes off the list fails.
     */
    public static boolean rowsShown(AbsListView list) {
        DisplayMetrics screen = list.getResources().getDisplayMetrics();
        list.getRootView().measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        list.getRootView().layout(0, 0, screen.widthPixels, screen.heightPixels);
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
        Rect shown = new Rect();
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            if (position >= headers && position < list.getCount() - footers && list.getChildAt(i).getGlobalVisibleRect(shown)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
