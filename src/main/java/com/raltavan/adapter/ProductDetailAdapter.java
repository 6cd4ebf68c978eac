/*
 * Binds a list of Product objects into rows inflated from a layout the caller chooses, and loads
 * each row's image through KJBitmap with a placeholder. If the layout has a favorite icon, it
 * shows only when a FavoriteProductLogic was given. Tapping that icon deletes the favorite, drops
 * the row and reports the deletion to the optional listener. Tapping a row opens
 * ProductDetailActivity for that product.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.utils.Constants;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.api.model.Product;
import com.raltavan.logic.FavoriteProductLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.views.JPIListItemListener;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;

/**
 * Product rows in the caller's layout (image, name, shop). A tap opens the product.
 */
public class ProductDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Product> products;
    private int layoutId;
    private FavoriteProductLogic favoriteProductLogic;
    private JPIListItemListener jpiListItemListener;
    private int gaWhereFromTag;
    private KJBitmap kjb;
    private Bitmap loadingBitmap;

    public ProductDetailAdapter(Context context, List<Product> products, int layoutId) {
        this(context, products, layoutId, null);
    }

    /**
     * The context must be an Activity, because a row tap casts it to one to start the detail
     * screen.
     */
    public ProductDetailAdapter(Context context, List<Product> products, int layoutId, FavoriteProductLogic favoriteProductLogic) {
        this.context = context;
        this.layoutId = layoutId;
        this.favoriteProductLogic = favoriteProductLogic;
        setDataList(products);
        kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_image);
    }

    /**
     * A null list becomes an empty one. Any other list is kept by reference, so removing a
     * favorite also removes the item from the caller's list.
     */
    public void setDataList(List<Product> products) {
        this.products = products == null ? new ArrayList<>() : products;
        notifyDataSetChanged();
    }

    public void setGaWhereFromTag(int gaWhereFromTag) {
        this.gaWhereFromTag = gaWhereFromTag;
    }

    public void setJPIListItemListener(JPIListItemListener jpiListItemListener) {
        this.jpiListItemListener = jpiListItemListener;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a row is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: only a null convertView is inflated, and every view in a reused row
        // is bound again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        Product product = products.get(position);
        kjb.display((ImageView) convertView.findViewById(R.id.iv_product_image), product.getProductImage1(), loadingBitmap);
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(product.getProductNameJP());
        ((TextView) convertView.findViewById(R.id.tv_shop_name)).setText(product.getShopName());
        // The layout belongs to the caller, so the favorite icon may be absent; hence the null
        // check.
        View favorite = convertView.findViewById(R.id.iv_product_favorite);
        if (favorite != null) {
            favorite.setVisibility(favoriteProductLogic == null ? View.GONE : View.VISIBLE);
            // The listener is set again on each bind, so a recycled row deletes the product it
            // shows now and not the one it showed before.
            favorite.setOnClickListener(v -> {
                favoriteProductLogic.deleteFavoriteProduct(product.getProductId());
                products.remove(product);
                // The redraw comes before the callback, so getCount already reflects the removal
                // when the listener runs.
                notifyDataSetChanged();
                if (jpiListItemListener != null) {
                    jpiListItemListener.onListItemDelete(Constants.LIST_ITEM_TYPE.PRODUCT, product.getProductId(), product);
                }
            });
        }
        convertView.setOnClickListener(v -> {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("productId", product.getProductId());
            intent.putExtra("shopId", product.getShopId());
            // Both ids travel as the extras productId and shopId.
            ActivityUtils.skipActivity((Activity) context, intent);
        });
        return convertView;
    }
}
