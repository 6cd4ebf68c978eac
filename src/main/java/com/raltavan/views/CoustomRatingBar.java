/*
 * Shows a row of star images whose count and three images come from XML attributes, and fills them
 * from a float rating. setStartNum paints whole stars first, then one half star when half stars
 * are allowed and the rating ends in exactly .5, then background images for the rest. Touches are
 * not handled.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 星级评分控件，通过setStartNum设置显示的星星数，支持整星和半星。
 */
public class CoustomRatingBar extends LinearLayout implements
        OnTouchListener {
    private Context context;
    private int startNum;// 星星个数
    private Integer completeImage;
    private Integer halfImage;
    private Integer backgroundImage;
    private boolean isCompleteStar = true;// 是否是整星-否,则会出现半星
    private List<ImageView> starViews;

    @SuppressLint("ClickableViewAccessibility")
    public CoustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setConfig(attrs);
        initStars();
        setOnTouchListener(this);
    }

    private void setConfig(AttributeSet attr) {
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray typedArray = context.obtainStyledAttributes(attr,
                R.styleable.RatingBarStyleable);
        // 个数
        startNum = typedArray.getInt(R.styleable.RatingBarStyleable_starNum, 5);
        // 是否是整个星星
        isCompleteStar = typedArray.getBoolean(R.styleable.RatingBarStyleable_starIsComplete, true);
        // Each image id falls back to -1 when its attribute is absent.
        completeImage = typedArray.getResourceId(R.styleable.RatingBarStyleable_starComplete, -1);
        halfImage = typedArray.getResourceId(R.styleable.RatingBarStyleable_starHalf, -1);
        backgroundImage = typedArray.getResourceId(R.styleable.RatingBarStyleable_starBackground, -1);
        typedArray.recycle();
    }

    private void initStars() {
        starViews = new ArrayList<>();
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // starViews keeps the same order as the child views, so index i is the i-th star from the
        // left.
        for (int i = 0; i < startNum; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(param);
            imageView.setImageResource(backgroundImage);
            starViews.add(imageView);
            addView(imageView);
        }
    }

    /**
     * 设置星星个数
     */
    public void setStartNum(float num) {
        Log.d(CoustomRatingBar.class.getSimpleName(), "[setStartNum]--> num==" + num);
        // Example with 5 stars and half stars allowed: 3.5 gives 3 full stars, a half star at
        // index 3 and background at index 4; 7 is first clamped to 5; 3.7 shows no half star
        // because its fraction is not exactly 0.5.
        num = num > startNum ? startNum : num;
        int tempCount = (int) (num / 1.0f);
        int count = 0;
        if (tempCount > 0) {
            for (int i = 0; i < tempCount; i++) {
                starViews.get(i).setImageResource(completeImage);
                count++;
            }
        }
        // 设置半颗星星
        if (!isCompleteStar && num % 1 == 0.5) {
            starViews.get(count).setImageResource(halfImage);
            count++;
        }
        // 设置背景
        for (int i = count; i < startNum; i++) {
            starViews.get(i).setImageResource(backgroundImage);
        }
    }

    /**
     * 清空
     */
    public void clear() {
        // Zero leaves tempCount at 0 and gives no half star, so every star shows the background.
        setStartNum(0.0f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the bar does not react to touches.
        return false;
    }

}
