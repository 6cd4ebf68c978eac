/*
 * Base PopupWindow that subclasses fill by returning a layout id from setContentView and wiring
 * views in initView. The constructor inflates that layout, spans the full display width and fills
 * the height below the parent view, and makes the window focusable and closable by touches outside
 * it. Three show methods anchor it as a drop-down. Each does nothing while the window is already
 * showing and, on Android N and later, recomputes the height first.
 */
package com.raltavan.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zenvora.android.framework.convenient.screen.ScreenUtils;
import com.raltavan.utils.DensityUtil;

/**
 * 封装PopupWindow便于配置和使用
 */
public abstract class ConvenientPopupWindow extends PopupWindow{

    /**
     * required
     */
    protected Activity context;
    protected View rootView;
    protected OnDismissListener onDismissListener;
    private final int MENU_MIN_HEIGHT = 500;


    /**
     * setLayout calls initView from here, before any subclass field initializers have run, so
     * subclass fields assigned in their declarations are not yet set inside initView.
     */
    public ConvenientPopupWindow(Activity context, View parentView){
        this.context = context;
        setLayout(parentView);
    }

    /**
     * 进行必要的基础设置
     */
    private void setLayout(View view){
        //布局id
        int layoutId = setContentView();
        //加载布局
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        //设置布局
        setContentView(rootView);
        //初始化控件
        initView();
        //设置布局的顶部坐标
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        int y = xy[1];
        // Height is the display height minus the parent's bottom edge: with a 1920 px display,
        // parent top at 200 and height 100, the window is 1620 px tall.
        int dropDownY = y + view.getHeight();
        //设置window宽度
        setWidth(context.getWindowManager().getDefaultDisplay().getWidth());
        //设置window高度
        setHeight(context.getWindowManager().getDefaultDisplay().getHeight() - dropDownY );
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * api >= 24 注意修改show方法属性
     */
    public void show(View v){
        if (!isShowing()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Rect visibleFrame = new Rect();
                v.getGlobalVisibleRect(visibleFrame);
                // On N and later the height becomes the screen height below the anchor's visible
                // bottom. The x offset is half the anchor's layout width param, so MATCH_PARENT
                // (-1) gives 0 in integer division, and the y offset is 2 dp.
                int contentViewHeight = v.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                setHeight(contentViewHeight);
            }
            showAsDropDown(v, v.getLayoutParams().width/2,DensityUtil.dp2px(context,Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 2 : 0));
        }

    }

    /**
     * 要显示的view的height设置为了显示在view底部+500的长度，
     * 所以当显示的view位置过于靠下时参照此最小高度（防止不能完全显示的问题）。
     */
    public void show(View v, int height){
        if (!isShowing()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                Rect visibleFrame = new Rect();
                v.getGlobalVisibleRect(visibleFrame);
                // On N and later the height is fixed at MENU_MIN_HEIGHT px; the caller's height
                // argument is used as the y offset, not the window height.
                setHeight(MENU_MIN_HEIGHT);
            }
            showAsDropDown(v, v.getLayoutParams().width/2,height);
        }

    }

    public void showOnConsult(View view, View targetView, View scrollView){
        // Does nothing unless all three views are non-null.
        if(view != null&& targetView != null&& scrollView != null){
            int[] location = ScreenUtils.getLocationOnScreen(targetView);
            Display display = ScreenUtils.getScreenDisplay(context);
            if (!isShowing()){
                int height;
                //当位置过于靠下的时候
                if(display.getHeight() - location[1] < MENU_MIN_HEIGHT && (scrollView instanceof NestedScrollView || scrollView instanceof RecyclerView)){
                    // With a 1920 px display and the target's top at 1600, 320 px remain, so the
                    // scroll view moves by 180 px and the location is read again.
                    int needHeight = MENU_MIN_HEIGHT - (display.getHeight() - location[1]);
                    //滑动到能显示最大高度的位置
                    scrollView.scrollBy(0, needHeight);
                    location = ScreenUtils.getLocationOnScreen(targetView);
                }
                Rect visibleFrame = new Rect();
                targetView.getGlobalVisibleRect(visibleFrame);
                int contentViewHeight = targetView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                // Height is the space below the target, but never less than MENU_MIN_HEIGHT.
                height = contentViewHeight >= MENU_MIN_HEIGHT ? contentViewHeight : MENU_MIN_HEIGHT;

                this.setHeight(height);
                // Subtracting twice the target's x leaves equal margins on both sides.
                this.setWidth(view.getWidth() - location[0] * 2);
                //据锚点四个px的位置显示菜单
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    showAsDropDown(view, location[0] , 4);
                }else{
                    showAtLocation(view,Gravity.NO_GRAVITY, location[0],location[1] + targetView.getHeight() + 4);
                }
            }
        }

    }


    protected abstract int setContentView();
    protected abstract void initView();

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        this.onDismissListener = onDismissListener;
    }


}
