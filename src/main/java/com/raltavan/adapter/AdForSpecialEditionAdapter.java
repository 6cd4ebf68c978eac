/*
 * Supplies a ViewPager with prebuilt page views, one per ad, and fills each page's imageView from
 * the matching AdTop when the pager instantiates it. Views and adTops are paired by index, so
 * adTops needs an entry for every view position. getCount follows views alone and is 0 when views
 * is null.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.api.model.AdTop;
import com.raltavan.utils.CommonUtil;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * 广告位轮播适配器
 */
public class AdForSpecialEditionAdapter extends PagerAdapter {
    private List<View> views;
    private List<AdTop> adTops;
    private Bitmap loadingBitmap;
    private Activity activity;
    private KJBitmap kjBitmap;

    public AdForSpecialEditionAdapter(Activity activity,
                                      List<View> views, List<AdTop> adTops) {
        this.activity = activity;
        this.views = views;
        this.adTops = adTops;
        // One KJBitmap and one decoded placeholder bitmap serve every page, so pages created later
        // reuse them.
        kjBitmap = CommonUtil.makeKJBitmap(this.activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.load_image);
    }

    // 销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    // 实例化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        AdTop adTop = adTops.get(position);
        ImageView ivImage = view.findViewById(R.id.imageView);
        String imageURL = adTop.getImage();
        // An empty or null image URL shows the no_image background instead of starting a load.
        if (TextUtils.isEmpty(imageURL)) {
            ivImage.setBackgroundResource(R.drawable.no_image);
        } else {
            kjBitmap.display(ivImage, imageURL, loadingBitmap, true);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }
}
