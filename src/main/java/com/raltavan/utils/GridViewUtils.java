/*
 * Sizes a GridView's layout height to fit all its rows. Both overloads read the column count and
 * vertical spacing from GridView's private fields by reflection and get the row count from the
 * adapter size. They then add up the measured heights of the first items, one per row, plus the
 * spacing between rows, and write the total into the view's existing LayoutParams. The second
 * overload also adds a height given by the caller.
 */
package com.raltavan.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;

public class GridViewUtils {


    /**
     * 根据GridView的子Item计算GridView的高度
     * @param gridView
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        Class<?> gridViewClass = GridView.class;
        int mRequestedNumColumns = 0;
        int verticalSpacing = 0;
        // The values live in private fields of GridView, so reflection is needed; if a lookup
        // throws, the stack trace is printed and any value not yet read stays 0.
        try {
            Field field = gridViewClass.getDeclaredField("mRequestedNumColumns");
            field.setAccessible(true);
            //每行的列数
            mRequestedNumColumns = (Integer) field.get(gridView);

            field = gridViewClass.getDeclaredField("mVerticalSpacing");
            field.setAccessible(true);
            //每行的纵向间距
            verticalSpacing = (Integer) field.get(gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int totalHeight = 0;
        int rows = 0;
        // Rows are the item count divided by the columns, rounded up: 7 items in 3 columns give 7
        // % 3 = 1, so 7 / 3 + 1 = 3 rows; 6 items give exactly 2; an empty adapter gives 0.
        if (listAdapter.getCount() % mRequestedNumColumns > 0) {
            //行数
            rows = listAdapter.getCount() / mRequestedNumColumns + 1;
        } else {
            //行数
            rows = listAdapter.getCount() / mRequestedNumColumns;
        }
        // Each row is taken to be as tall as the item at the same index, so for 3 rows items 0, 1
        // and 2 are inflated and measured; measure(0, 0) passes UNSPECIFIED specs, so each item
        // reports the height it wants.
        for (int i = 0; i < rows; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            int h = listItem.getMeasuredHeight();
            totalHeight += h;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Spacing sits only between rows, hence rows - 1: three 100 px rows with 10 px spacing
        // give 300 + 20 = 320.
        params.height = totalHeight + verticalSpacing * (rows - 1);
        gridView.setLayoutParams(params);
    }

    /**
     * 根据GridView的子Item计算GridView的高度
     * @param gridView
     * @param h 追加的高度
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int h) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        Class<?> gridViewClass = GridView.class;
        int mRequestedNumColumns = 0;
        int verticalSpacing = 0;
        try {
            Field field = gridViewClass.getDeclaredField("mRequestedNumColumns");
            field.setAccessible(true);
            //每行的列数
            mRequestedNumColumns = (Integer) field.get(gridView);
            field = gridViewClass.getDeclaredField("mVerticalSpacing");
            field.setAccessible(true);
            //每行的纵向间距
            verticalSpacing = (Integer) field.get(gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int totalHeight = 0;
        int rows = 0;
        if (listAdapter.getCount() % mRequestedNumColumns > 0) {
            //行数
            rows = listAdapter.getCount() / mRequestedNumColumns + 1;
        } else {
            //行数
            rows = listAdapter.getCount() / mRequestedNumColumns;
        }
        for (int i = 0; i < rows; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            int h2 = listItem.getMeasuredHeight();
            totalHeight += h2;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The extra h is added once for the whole grid, not per row: with the numbers above and h
        // = 40 the height is 360.
        params.height = totalHeight + h + verticalSpacing * (rows - 1);
        gridView.setLayoutParams(params);
    }

}
