/*
 * FrameLayout that fills itself with a KJListView and can show an advertisement pager as the
 * list's header. setTopModels builds one AdvertisementFragment per shop and attaches the header
 * the first time it gets a non-empty list, then hides it when a later list is empty. This
 * container intercepts every touch. ACTION_DOWN records whether the touch landed inside the
 * header, and onTouchEvent sends that gesture's events to the header or to the list.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.raltavan.R;
import com.raltavan.api.model.Shop;
import com.raltavan.fragment.AdvertisementFragment;
import com.raltavan.view.viewpager.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.widget.KJListView;

/**
 *
 * 可以轻松加上各种头部的容器
 * 使用方法和Listview很像
 */
public class HeadListView extends FrameLayout implements ViewPager.OnPageChangeListener{

    /**
     * Keeps addHeaderView to a single call across repeated setTopModels calls.
     */
    private boolean isAddHeadView = false;
    /**
     * Decided on each ACTION_DOWN and used for every later event of that gesture.
     */
    private boolean isEventHeadView = false;

    private Context context;
    // 广告View集合
    private List<AdvertisementFragment> advertisementFragments;

    private KJListView kjListView;
    private IndicatorViewPager indicatorViewPager;
    private RelativeLayout headView;
    private float touchDownX ;
    private float touchDownY;

    public HeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWidget();
    }

    @SuppressLint({"InflateParams", "InlinedApi"})
    private void initWidget() {
        LayoutInflater inflater = LayoutInflater.from(context);
        headView = (RelativeLayout) inflater.inflate(
                R.layout.list_head_shop_advertisement, null);
        AbsListView.LayoutParams absListViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,0);

        headView.setLayoutParams(absListViewParams);

        indicatorViewPager = (IndicatorViewPager) headView.findViewById(R.id.indicatorViewPager);
        indicatorViewPager.setIndicatorSelector(R.drawable.selector_viewpager_indicator_bg);
        indicatorViewPager.setOnPageChangeListener(this);

        // KJListView实例化
        kjListView = (KJListView) inflater.inflate(R.layout.view_head_listview_kjlistview, null);
        // Both pull features start off and the list's own header is removed; the public setters
        // turn pulling back on.
        kjListView.setPullRefreshEnable(false);
        kjListView.setPullLoadEnable(false);
        kjListView.removeHeaderView(kjListView.getHeaderView());
        LinearLayout.LayoutParams kjListViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        kjListView.setLayoutParams(kjListViewParams);
        // The list is the only child of this layout; headView lives inside the list as a header
        // view.
        addView(kjListView);

    }

    /**
     * 给头部设置数据
     * @param fragmentManager 获取列表碎片管理的对象
     * @param topModels 头部广告的数据
     */
    @SuppressLint({"InflateParams", "InlinedApi"})
    public void setTopModels(FragmentManager fragmentManager,List<Shop> topModels){
        // A null kjListView is treated the same as having no data.
        if (null != topModels && topModels.size() > 0 && null != kjListView){
            if (!isAddHeadView) {
                kjListView.addHeaderView(headView);
                isAddHeadView = true;
            }
            // Visibility is set on every call because an earlier empty list may have hidden the
            // header.
            headView.setVisibility(VISIBLE);
            // 广告Fragment集合
            List<AdvertisementFragment> headFragments = getHeadFragments(topModels);
            // The pager gets a fresh fragment list on each call.
            indicatorViewPager.setFragments(fragmentManager, headFragments);
        }else {
            // The header stays attached but hidden, so a later non-empty list only has to show it
            // again.
            if (null != kjListView && null != kjListView.getHeaderView())
                headView.setVisibility(GONE);
        }
    }

    private List<AdvertisementFragment> getHeadFragments(List<Shop> topModels) {
        List<AdvertisementFragment> fragments = new ArrayList<>();
        // One fragment per shop, in list order, so page i shows topModels.get(i).
        for (Shop topModel : topModels) {
            AdvertisementFragment advertisementFragment = new AdvertisementFragment(topModel);
            fragments.add(advertisementFragment);
        }
        return fragments;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            // Strict comparisons against headView's position and size, so a touch exactly on an
            // edge goes to the list.
            if (touchDownX > headView.getX() && touchDownX < headView.getX() + headView.getWidth() &&
                    touchDownY > headView.getY() && touchDownY < headView.getY() + headView.getHeight())
                isEventHeadView = true;
            else
                isEventHeadView = false;
        }
        // Returning true for every event, including the first, sends the whole gesture to
        // onTouchEvent instead of the children.
        return true;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to exactly one target, and other action types such as extra-pointer
        // events are dropped. Returning true keeps the rest of the gesture coming to this view.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (isEventHeadView)
                    headView.dispatchTouchEvent(event);
                else
                    kjListView.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isEventHeadView)
                    kjListView.dispatchTouchEvent(event);
                else
                    headView.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!isEventHeadView)
                    kjListView.dispatchTouchEvent(event);
                else
                    headView.dispatchTouchEvent(event);
                break;
        }
        return true;
    }


    public RelativeLayout getHeadView() {
        return headView;
    }

    public KJListView getListView() {
        return kjListView;
    }

    public void setPullLoadEnable() {
        // Only turns load-more on; the boolean overload can also turn it off.
        if (null != kjListView)
            kjListView.setPullLoadEnable(true);
    }

    public void setListAdapter(ListAdapter adapter) {
        if (null != kjListView)
            kjListView.setAdapter(adapter);
    }

    /**
     * @param enable 是否开启下拉刷新功能 {@link KJListView#setPullRefreshEnable(boolean)}
     */
    public void setPullRefreshEnable(boolean enable) {
        this.kjListView.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        this.kjListView.setPullLoadEnable(enable);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (null != advertisementFragments && advertisementFragments.size() > 0){
            View rootView = advertisementFragments.get(position).getRootView();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.height = rootView.getHeight();
            headView.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
