/*
 * Binds a list of Shop objects into shop_detail_item rows: an image through KJBitmap, prefecture
 * plus city, and distance. When a FavoriteShopLogic is given, the favorite icon shows; tapping it
 * deletes the favorite, removes the row and tells the optional listener. A row tap picks its
 * target screen from getEcboSpaceId: a non-empty value opens CloakShopInfoActivity, otherwise
 * ShopInfoActivity opens with the area and category flags. The type and eventModel decide whether
 * the event travels with that intent.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.utils.Constants;
import com.raltavan.activity.CloakShopInfoActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.Shop;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.views.JPIListItemListener;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;

/**
 * Shop rows (image, name, address, distance). A tap opens the shop, or the storage shop for a
 * shop with a storage space.
 */
public class ShopDetailAdapter extends BaseAdapter {

    /**
     * What the list shows: plain shops, or the shops of an event.
     */
    public enum Type {
        SHOP, EVENT
    }

    private Context context;
    /**
     * The list is typed List<?>, but each element is cast to Shop, so any other element type fails
     * with ClassCastException in getView or getItem.
     */
    private List<?> shops;
    private FavoriteShopLogic favoriteShopLogic;
    private JPIListItemListener jpiListItemListener;
    /**
     * The default is SHOP, so the event extra is added only after both setType(EVENT) and
     * setEventModel.
     */
    private Type type = Type.SHOP;
    private EventModel eventModel;
    private String areaFlag, categoryFlag;
    private int gaWhereFromTag;
    private KJBitmap kjb;
    private Bitmap loadingBitmap;

    public ShopDetailAdapter(Context context, List<?> shops) {
        this(context, shops, null);
    }

    public ShopDetailAdapter(Context context, List<?> shops, FavoriteShopLogic favoriteShopLogic) {
        this.context = context;
        this.favoriteShopLogic = favoriteShopLogic;
        setDataList(shops);
        kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_image);
    }

    /**
     * A null list becomes an empty one. A given list is kept by reference and shrinks when a
     * favorite row is removed.
     */
    public void setDataList(List<?> shops) {
        this.shops = shops == null ? new ArrayList<>() : shops;
        notifyDataSetChanged();
    }

    /**
     * These setters do not redraw. The click handlers read the fields at tap time, so a change
     * also applies to later taps on rows already shown.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setEventModel(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    public void setAreaFlag(String areaFlag) {
        this.areaFlag = areaFlag;
    }

    public void setCategoryFlag(String categoryFlag) {
        this.categoryFlag = categoryFlag;
    }

    public void setGaWhereFromTag(int gaWhereFromTag) {
        this.gaWhereFromTag = gaWhereFromTag;
    }

    public void setJPIListItemListener(JPIListItemListener jpiListItemListener) {
        this.jpiListItemListener = jpiListItemListener;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Shop getItem(int position) {
        return (Shop) shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_detail_item, parent, false);
        }
        Shop shop = (Shop) shops.get(position);
        // The address joins prefecture and city, showing null as empty text. A distance above zero
        // shows one decimal, so 2.34 gives 2.3km; zero or less leaves the field blank.
        kjb.display((ImageView) convertView.findViewById(R.id.iv_shop_image), shop.getShopImage(), loadingBitmap);
        ((TextView) convertView.findViewById(R.id.tv_shop_name)).setText(shop.getShopName());
        ((TextView) convertView.findViewById(R.id.tv_shop_address)).setText(
                (shop.getPerfecture() == null ? "" : shop.getPerfecture()) + (shop.getCity() == null ? "" : shop.getCity()));
        ((TextView) convertView.findViewById(R.id.tv_shop_distance)).setText(
                shop.getDistance() > 0 ? String.format("%.1fkm", shop.getDistance()) : "");
        View favorite = convertView.findViewById(R.id.iv_shop_favorite);
        // Visibility is set on every bind because rows are recycled.
        favorite.setVisibility(favoriteShopLogic == null ? View.GONE : View.VISIBLE);
        // The handler captures the shop of this bind, so a recycled row removes the shop it shows
        // now.
        favorite.setOnClickListener(v -> {
            favoriteShopLogic.deleteFavorite(shop.getShopId());
            shops.remove(shop);
            notifyDataSetChanged();
            if (jpiListItemListener != null) {
                jpiListItemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.SHOP, shop.getShopId(), shop);
            }
        });
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent();
            // TextUtils.isEmpty treats a null or empty EcboSpaceId as none.
            if (!TextUtils.isEmpty(shop.getEcboSpaceId())) {
                intent.setClass(context, CloakShopInfoActivity.class);
                intent.putExtra("shop_id", shop.getEcboSpaceId());
            } else {
                intent.setClass(context, ShopInfoActivity.class);
                intent.putExtra("shopId", shop.getShopId());
                intent.putExtra("areaFlag", areaFlag);
                intent.putExtra("categoryFlag", categoryFlag);
                // intent_form_favorite is true exactly when the adapter was built with a
                // FavoriteShopLogic.
                intent.putExtra("intent_form_favorite", favoriteShopLogic != null);
            }
            // This is set outside both branches, so either target screen can receive the event.
            if (type == Type.EVENT && eventModel != null) intent.putExtra("EVENT", eventModel);
            // The context is cast to Activity here, so the adapter must be built with one.
            ActivityUtils.skipActivity((Activity) context, intent);
        });
        return convertView;
    }
}
