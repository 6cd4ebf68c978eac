/*
 * Grid adapter for album images. Each cell loads its item's image through one shared KJBitmap with
 * a shared placeholder. A tap opens AlbumDetailNewActivity with the whole list, the tapped
 * position and the shop set by setShopInfo.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltavan.R;
import com.raltavan.activity.AlbumDetailNewActivity;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * Album grid, one thumbnail per item. A tap opens the full-size viewer at that item.
 */
public class AlbumAdapter extends CommonAdapter<AlbumItem> {

    private ShopInfo shopInfo;
    private KJBitmap kjb;
    private Bitmap loadingBitmap;

    public AlbumAdapter(Activity activity, List<AlbumItem> datas) {
        super(activity, datas, R.layout.album_item);
        // The image loader and placeholder are made once per adapter rather than once per cell.
        kjb = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.load_image);
    }

    /**
     * shopInfo stays null until this is called, and a null shop is passed to the detail screen
     * unchanged.
     */
    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    @Override
    public void convert(ViewHolder holder, AlbumItem item, int position) {
        kjb.display(holder.getView(R.id.iv_album), item.getAlbumImage(), loadingBitmap);
        holder.getConvertView().setOnClickListener(v -> {
            Intent intent = new Intent(myContext, AlbumDetailNewActivity.class);
            // The list travels inside the intent, so the data list must be Serializable or this
            // cast fails when the cell is tapped.
            intent.putExtra("INTENT_EXTRA_NAME_ALBUM_LIST", (Serializable) mDatas);
            // The listener is set again on each bind, so a recycled cell opens the position it
            // currently shows.
            intent.putExtra("INTENT_EXTRA_NAME_POSITION", position);
            intent.putExtra("ShopInfo", shopInfo);
            myContext.startActivity(intent);
        });
    }
}
