/*
 * Binds features into grid cells and holds the shared logic that opens a feature, which
 * FeatureListAdapter also uses. Each cell's image size is worked out once, from the column count,
 * at construction, and images load through one loader with a shared loading bitmap. A tap on the
 * image notifies the optional listener, then calls openFeature. openFeature picks the target
 * activity from the template flag and routes through the premium login check.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.FeatureDetailActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureProductActivity;
import com.raltavan.activity.FeatureShopActivity;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.Feature;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

/**
 * Grid cells of features (image and title). A tap tells the listener, then opens the screen the
 * template flag names: 1 shops, 2 products, 3 article, 4 folder.
 */
public class NewFeatureAdapter extends CommonAdapter<Feature> {

    public interface OnNewFeatureListener {
        void OnNewFeatureClick(Feature feature);
    }

    private OnNewFeatureListener onNewFeatureListener;
    private String gaCategory;
    private KJBitmap kjb;
    private Bitmap loadingBitmap;
    /**
     * Width and height from DensityUtil for the given column count, applied to every cell's image.
     */
    private int[] imageSize;

    public NewFeatureAdapter(Context context, List<Feature> datas) {
        // Defaults to two columns and gaFrom 0.
        this(context, datas, 2, 0);
    }

    /**
     * @param cols    columns of the grid, which set the image size
     * @param gaFrom  where the grid is shown (kept for the caller's GA numbering)
     */
    public NewFeatureAdapter(Context context, List<Feature> datas, int cols, int gaFrom) {
        super(context, datas, R.layout.new_feature_item);
        // The image loader and the loading bitmap are built once and shared by every cell.
        kjb = CommonUtil.makeKJBitmap(context);
        loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_image);
        imageSize = DensityUtil.getImageWidthAndHeight(context, cols, 30);
    }

    public void setOnNewFeatureListener(OnNewFeatureListener onNewFeatureListener) {
        this.onNewFeatureListener = onNewFeatureListener;
    }

    public void setGaCategory(String gaCategory) {
        this.gaCategory = gaCategory;
    }

    @Override
    public void convert(ViewHolder holder, Feature item, int position) {
        ImageView image = holder.getView(R.id.new_feature_img);
        // Changes the existing layout params in place on each bind, so reused cells keep the grid
        // size.
        image.getLayoutParams().width = imageSize[0];
        image.getLayoutParams().height = imageSize[1];
        kjb.display(image, item.getFeatureImage(), loadingBitmap);
        ((TextView) holder.getView(R.id.new_feature_title)).setText(item.getFeatureTitle());
        // Only the image takes taps, not the title. The listener runs before the screen opens, and
        // myContext must be an Activity for this cast.
        image.setOnClickListener(v -> {
            if (onNewFeatureListener != null) onNewFeatureListener.OnNewFeatureClick(item);
            openFeature((Activity) myContext, item, gaCategory);
        });
    }

    /**
     * Opens a feature by its template flag, asking for login first when it is premium.
     */
    static void openFeature(Activity activity, Feature feature, String gaCategory) {
        Intent intent = new Intent();
        // The id is sent as a string and the title as it is. The GA screen extra is added only
        // when a category was set.
        intent.putExtra("FEATUREID", String.valueOf(feature.getFeatureId()));
        intent.putExtra("FEATURE_TITLE", feature.getFeatureTitle());
        if (gaCategory != null) intent.putExtra(GAUtils.GA_SCREEN_MIGRATE, gaCategory);
        // The flag must be a numeric string, or parseInt throws NumberFormatException. Any value
        // outside the four types returns without opening a screen or checking login.
        switch (Integer.parseInt(feature.getTemplateFlg())) {
            case Constants.TYPE_FEATURE_SHOP:
                intent.setClass(activity, FeatureShopActivity.class);
                break;
            case Constants.TYPE_FEATURE_PRODUCT:
                intent.setClass(activity, FeatureProductActivity.class);
                break;
            case Constants.TYPE_FEATURE_DETAIL:
                intent.setClass(activity, FeatureDetailActivity.class);
                break;
            case Constants.TYPE_FEATURE_FOLDER:
                // Only the folder screen also gets the whole Feature object.
                intent.putExtra("FEATURE", feature);
                intent.setClass(activity, FeatureFolderActivity.class);
                break;
            default:
                return;
        }
        // isMustLogin turns the premium flag into the login requirement passed to exeJump.
        PremiumJumpLoginUtils.exeJump(intent, activity, PremiumJumpLoginUtils.isMustLogin(feature.getPremiumFlg()));
    }
}
