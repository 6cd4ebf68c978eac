/*
 * Pull-to-load footer that inflates view_load and moves its inner RelativeLayout by changing that
 * layout's bottom margin. The caller sets the resting margin with setBottomMargin, passes drag
 * rectangles to dragDrop, and calls loading() or hide(). Each of these goes through setHeight,
 * which places the layout and recomputes canLoadStatus and isShowing for the caller to read.
 * isLoading and isBind are plain flags that only the caller sets.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltavan.R;

/**
 * 刷新加载视图
 */
public class LoadView extends FrameLayout {

    private Context       context;
    private View          rootView;
    private RelativeLayout layout;
    private ImageView      imageView;
    private RotationProgressView rotationProgressView;
    private TextView      textView;
    /**
     * Resting bottom margin, which hide() returns to and dragDrop measures from; it stays 0 until
     * setBottomMargin is called.
     */
    private int           bottomMargin;//底部的距离
    //正在加载
    private boolean       isLoading     = false;
    //判断加载状态
    private boolean       canLoadStatus = false;
    //是否显示
    private boolean       isShowing     = false;
    private boolean       isBind         = false;

    public LoadView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Both constructors call this after storing context. Each findViewById cast needs the matching
     * id in view_load to have that type, or a ClassCastException is thrown.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        //引入此布局
        rootView =LayoutInflater.from(context).inflate(R.layout.view_load, null);
        addView(rootView);

        layout = (RelativeLayout) rootView.findViewById(R.id.layout);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        rotationProgressView = (RotationProgressView) rootView.findViewById(R.id.rotationProgressView);
        textView = (TextView) rootView.findViewById(R.id.textView);
    }

    /**
     * 关闭
     */
    public void hide() {
        // Returning to the resting margin makes isShowing false, since bottomMargin is never
        // greater than itself.
        setHeight(bottomMargin);
        rotationProgressView.setVisibility(View.INVISIBLE);
        rotationProgressView.stop();
        imageView.setVisibility(View.VISIBLE);
        textView.setText("松开手指开始加载");
    }

    /**
     * 设置高度
     * @param height 距离高度
     */
    private void setHeight(float height) {
        // 100 is the threshold above which letting go should start a load. A height of 170 sets
        // canLoadStatus and shows the text, while 90 clears it and hides the text.
        if (height > 100) {
            canLoadStatus = true;
            textView.setVisibility(View.VISIBLE);
        } else {
            canLoadStatus = false;
            textView.setVisibility(View.INVISIBLE);
        }
        isShowing = (height > bottomMargin);
        // The cast needs layout's parent in view_load to be a RelativeLayout; the cast to int
        // drops the fractional part of height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        params.setMargins(0, 0, 0, (int) height);
        layout.setLayoutParams(params);
    }

    /**
     * 开始加载
     */
    public void loading() {
        setHeight(0);
        imageView.setVisibility(View.INVISIBLE);
        textView.setText("正在加载，请稍后...");
        // setHeight(0) above hid the text, so it must be made visible again after that call.
        textView.setVisibility(View.VISIBLE);
        rotationProgressView.start();
        rotationProgressView.setVisibility(View.VISIBLE);
    }

    /**
     * 拖动
     * @param rect 矩形
     */
    public void dragDrop(RectF rect) {
        // A rectangle wider than 200 is ignored, so a mostly sideways drag leaves the footer where
        // it is.
        if (Math.abs(rect.left - rect.right) > 200) {
            return;
        }

        // With bottomMargin 20, top 300 and bottom 150, the height becomes 170, so canLoadStatus
        // and isShowing both turn true. When top is below bottom, the margin drops under the
        // resting value.
        setHeight(bottomMargin + (rect.top - rect.bottom));
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean canLoadStatus() {
        return canLoadStatus;
    }

    public boolean isShowing() {
        return isShowing;
    }

}
