/*
 * Wraps a ViewPager created in code, whose anonymous adapter reads the shops field. setInfos swaps
 * that field for a copy and forces every page to be rebuilt, because getItemPosition answers
 * POSITION_NONE. Images load through KJBitmap with a bundled placeholder. Right padding with
 * clipToPadding off leaves room for the next card. onMeasure fixes a height when the parent gives
 * no exact one.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Shop;
import com.raltavan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * Swipeable cards of recommended shops (image and name); the next card peeks in at the right.
 * A tap reports the card's view and position.
 */
public class JPIRecommendViewPager extends FrameLayout {

    public interface OnRecommendViewPagerListener {
        void onItemClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final KJBitmap kjBitmap;
    private final Bitmap loadingBitmap;
    /**
     * Starts empty so the count is 0 before setInfos. setInfos replaces the list rather than
     * editing it.
     */
    private List<Shop> shops = new ArrayList<>();
    private OnRecommendViewPagerListener onRecommendViewPagerListener;

    public JPIRecommendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        kjBitmap = CommonUtil.makeKJBitmap(context);
        // Decoded once and shared by every page as the placeholder while its image loads.
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_image);
        viewPager = new ViewPager(context);
        // 40dp in pixels, e.g. 80px at density 2.0. The page margin is a quarter of it, 20px
        // there.
        int padding = (int) (40 * getResources().getDisplayMetrics().density);
        // With right padding only, each page is narrower than the view, and with clipping off the
        // next page draws into that padding.
        viewPager.setPadding(0, 0, padding, 0);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(padding / 4);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return shops.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Shop shop = shops.get(position);
                View page = LayoutInflater.from(getContext()).inflate(R.layout.view_recommend_shop_item, container, false);
                kjBitmap.display((ImageView) page.findViewById(R.id.recommendShopImage), shop.getShopImage(), loadingBitmap);
                ((TextView) page.findViewById(R.id.recommendShopName)).setText(shop.getShopName());
                // position is captured when the page is built. Pages are rebuilt on every data
                // change, so it stays in step with shops.
                page.setOnClickListener(v -> {
                    if (onRecommendViewPagerListener != null) onRecommendViewPagerListener.onItemClick(v, position);
                });
                // The page must be added to the container here; the pager keeps only the returned
                // object.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead
                // of keeping old ones.
                return POSITION_NONE;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height (e.g. inside a ScrollView) the cards get 200dp.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 200dp, e.g. 400px at density 2.0. The width spec passes through unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (200 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setInfos(List<Shop> shops) {
        // Copies the list, so later changes to the caller's list need another setInfos. Null
        // becomes empty.
        this.shops = shops == null ? new ArrayList<>() : new ArrayList<>(shops);
        // Must follow the field swap: ViewPager requires notifyDataSetChanged when the count
        // changes.
        viewPager.getAdapter().notifyDataSetChanged();
        // Returns to the first card after every reload.
        viewPager.setCurrentItem(0);
    }

    public void setOnRecommendViewPagerListener(OnRecommendViewPagerListener onRecommendViewPagerListener) {
        this.onRecommendViewPagerListener = onRecommendViewPagerListener;
    }
}
