/*
 * Places children left to right in rows, and starts a new row when a child is wider than the width
 * left in the current row. onMeasure measures every child first. Unless the height is exact, it
 * then sizes itself with getDesiredHeight, which applies the same wrap rule to add up row heights,
 * optionally capped at maxLine rows. Each row is as tall as its tallest child, and no spacing is
 * added between children or rows.
 */
package com.raltavan.view.autoLineLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLineLayout extends ViewGroup {
  /**
   * A value of 0 or less means no row limit. A new value takes effect at the next measure pass,
   * because setMaxLine does not request a layout.
   */
  public int maxLine = 0;
  private static final int PADDING_HOR = 10;
  private static final int PADDING_VERTICAL = 5;
  private static final int SIDE_MARGIN = 10,TEXT_MARGIN = 10;

  public AutoLineLayout(Context context) {
    super(context);
  }

  public AutoLineLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AutoLineLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
      layoutHorizontal();
  }

  /**
   * Every row is positioned here. maxLine only limits the measured height.
   */
  private void layoutHorizontal() {
    final int count = getChildCount();
    final int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int currentWidth = contentWidth;
    int currentHeight = getPaddingTop();
    int left = getPaddingLeft();
    int maxHeight = 0;

    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child == null || child.getVisibility() == GONE)
        continue;

      final int childWidth = child.getMeasuredWidth();
      final int childHeight = child.getMeasuredHeight();

      // A child wider than the whole content width still gets a row of its own and overflows it.
      // When that child comes first, the wrap adds a height of zero.
      if (currentWidth < childWidth) {
        currentWidth = contentWidth; // 一行が終わったので、横のペッディングは入れない
        currentHeight += maxHeight;
        maxHeight = 0;
        left = getPaddingLeft();
      }
      setChildFrame(child, left, currentHeight, childWidth, childHeight);
      left += childWidth;
      currentWidth -= childWidth;
      maxHeight = Math.max(maxHeight, childHeight);
    }
  }

  private void setChildFrame(View child, int left, int top, int width, int height) {
    child.layout(left, top, left + width, top + height);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int pMode = MeasureSpec.getMode(heightMeasureSpec);
    final int count = getChildCount();
    for(int i = 0 ; i < count ; i++){
        final View child = getChildAt(i);
        // Children must be measured before getDesiredHeight and layoutHorizontal read their
        // measured sizes.
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }
    // Under AT_MOST or UNSPECIFIED, the height is forced, as EXACTLY, to the wrapped content
    // height, with the width spec's size taken as the available width.
    if (pMode == MeasureSpec.AT_MOST || pMode == MeasureSpec.UNSPECIFIED) {
      int pWidth = MeasureSpec.getSize(widthMeasureSpec);
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getDesiredHeight(pWidth),
          MeasureSpec.EXACTLY));
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

  }

  private int getDesiredHeight(int parentWidth) {
    int contentWidth = parentWidth - getPaddingLeft() - getPaddingRight();
    int desiredHeight = getPaddingTop() + getPaddingBottom();
    int currentWidth = contentWidth;
    int maxHeight = 0;
    int lines = 0;
    int cappedHeight = 0;
    boolean rowStarted = false;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == null || child.getVisibility() == GONE)
        continue;
      int childWidth = child.getMeasuredWidth();
      int childHeight = child.getMeasuredHeight();
      // rowStarted stops a too-wide first child from closing an empty row. Example: with a content
      // width of 100 and children of 60×20, 50×30 and 30×10, the 50 does not fit the 40 that
      // remains, so row one closes at 20. The 30 then fits the 50 that remains, so the total is
      // padding + 20 + 30.
      if (rowStarted && currentWidth < childWidth) {// 一行が終わったので、横のペッディングは入れない
        desiredHeight += maxHeight;
        // lines counts closed rows only, so cappedHeight is set only when more than maxLine rows
        // exist. It holds the height at the moment the maxLine-th row closes.
        if (++lines == maxLine) cappedHeight = desiredHeight;
        maxHeight = 0;
        currentWidth = contentWidth;
      }
      rowStarted = true;
      currentWidth -= childWidth;
      maxHeight = Math.max(childHeight, maxHeight);
    }
    desiredHeight += maxHeight;
    // The cap keeps the padding plus the heights of the first maxLine rows.
    if (maxLine > 0 && lines >= maxLine) {
      desiredHeight = cappedHeight;
    }
    return desiredHeight;
  }

  public int getMaxLine() {
    return maxLine;
  }

  public void setMaxLine(int maxLine) {
    this.maxLine = maxLine;
  }


}
