/*
 * Supplies a fixed set of prebuilt page views to a ViewPager. When the pager instantiates a page,
 * its iv_product image is filled from the URL at the same index. The page view itself serves as
 * the key object, which is why identity decides whether a view belongs to a key.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.utils.CommonUtil;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * Photo carousel: page i is views[i], showing the image at urls[i].
 */
public class ProductPagerAdapter extends PagerAdapter {

    private List<View> views;
    private List<String> urls;
    private KJBitmap kjb;
    private Bitmap loadingBitmap;

    public ProductPagerAdapter(Context context, List<View> views, List<String> urls) {
        this.views = views;
        // urls must have at least as many entries as views, because page i reads urls.get(i).
        this.urls = urls;
        kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_image);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The image loads again each time the page is instantiated, because destroyItem only
        // detaches the view and it stays in the views list.
        kjb.display(view.findViewById(R.id.iv_product), urls.get(position), loadingBitmap);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
