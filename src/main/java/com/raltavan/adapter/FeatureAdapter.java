/*
 * Binds each Feature to a grid cell. convert loads the feature image into the cell's ImageView
 * over a placeholder, sizes the view from that placeholder and sets a click listener. Clicking a
 * premium feature ("1") while PropertyUtils reports no property input opens
 * showEditPropertyDialog. Its OK button goes to AttributeEditActivity. Any other click opens a
 * screen chosen by the template flag, passing the id and title. The activity held in aty is used
 * both to start screens and to build the dialog.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.activity.AttributeEditActivity;
import com.raltavan.activity.FeatureDetailActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureProductActivity;
import com.raltavan.activity.FeatureShopActivity;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.Feature;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PropertyUtils;

import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;

public class FeatureAdapter extends CommonAdapter<Feature> {

	private KJBitmap kjb;
	private Activity aty;
	private Bitmap loadingBitmap;
	
	public FeatureAdapter(Context context, List<Feature> myDatas) {
		super(context, myDatas, R.layout.feature_item_layout);
		// The context is cast to Activity, so the adapter must be built with an Activity; any
		// other Context throws ClassCastException.
		aty = (Activity) context;
		kjb = CommonUtil.makeKJBitmap(context);
		// The placeholder is decoded once per adapter and shared by every cell, both as the
		// loading image and as the size reference.
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.load_image);
	}

	@Override
	public void convert(ViewHolder holder, Feature item, int position) {
		final int featureId = item.getFeatureId();//id
		// The template flag arrives as a string and must be a decimal integer, or Integer.parseInt
		// throws NumberFormatException. It is parsed here so the switch in the listener can
		// compare ints.
		final int templateFlg = Integer.parseInt(item.getTemplateFlg());//模板标记
		final String featureTitle = item.getFeatureTitle();//名称
		final String premiumFlg = item.getPremiumFlg();//限定会员同业特集标记
		ImageView itemImage = holder.getView(R.id.featureItemImg);
		kjb.display(itemImage, item.getFeatureImage(),loadingBitmap);
		// Both sides are scaled from the placeholder, not from the loaded image. For example, a
		// 320 by 240 placeholder gives a 180 by 135 view, since 320 × 0.5625 = 180 and 240 ×
		// 0.5625 = 135.
		itemImage.getLayoutParams().width = (int)(loadingBitmap.getWidth() * 0.5625f);
		itemImage.getLayoutParams().height = (int)(loadingBitmap.getHeight() * 0.5625f);
		itemImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the exact string "1" counts as premium; a null or any other flag goes
				// straight to navigation.
				if (("1".equals(premiumFlg)) && !PropertyUtils.hasPropertyInput(aty)) {
					//弹出信息入力搜索提示框
					showEditPropertyDialog(featureId, templateFlg, featureTitle);
				}
				else {
					Intent intent = new Intent();
					//特集id
					intent.putExtra("FEATUREID", String.valueOf(featureId));
					//特集名称
					intent.putExtra("FEATURE_TITLE", featureTitle);
					// 1 opens the shop list, 2 the product list, 3 the detail screen and 4 the folder.
					switch (templateFlg) {
					case Constants.TYPE_FEATURE_SHOP:{
						Logger.i("ON TYPE FEATURE SHOP CLICK");
						intent.setClass(aty, FeatureShopActivity.class);
						break;
					}
					case Constants.TYPE_FEATURE_PRODUCT:{
						Logger.i("ON TYPE FEATURE PRODUCT CLICK");
						intent.setClass(aty, FeatureProductActivity.class);
						break;
					}
					case Constants.TYPE_FEATURE_DETAIL:{
						Logger.i("ON TYPE FEATURE DETAIL CLICK");
						intent.setClass(aty, FeatureDetailActivity.class);
						break;
					}
					case Constants.TYPE_FEATURE_FOLDER:{
						// Only the folder screen also receives the whole Feature object, under
						// FEATURE.
						intent.putExtra("FEATURE", item);
						intent.setClass(aty, FeatureFolderActivity.class);
						break;
					}
					}
					ActivityUtils.skipActivity(aty, intent);
				}
				
			}
			
		});
		
	}
	/**
	 * 弹出信息入力搜索提示框
	 */
	public void showEditPropertyDialog(final int featureId, final int templateFlg, final String featureTitle) {
    	// The dialog's OK button opens AttributeEditActivity. Cancel has no listener and simply
    	// closes the dialog, and no feature screen is opened from here.
    	AlertDialog.Builder alert = new AlertDialog.Builder(aty);
    	alert.setTitle(R.string.feature_premium_dialog_title).setMessage(R.string.AC0012)
    	.setPositiveButton(R.string.rightOK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				// Unlike the direct click, the values travel as one serializable HashMap under
				// FEATURE_INFO inside a Bundle, with the template flag turned back into a string.
				HashMap<String, String> fromViewInfo = new HashMap<String, String>();
				fromViewInfo.put("FEATUREID", String.valueOf(featureId));//特集id
				fromViewInfo.put("FEATURE_TITLE", featureTitle);//特集名称
				fromViewInfo.put("FEATURE_TEMPLATE_FLAG", String.valueOf(templateFlg));//模板分类
				Bundle bundle = new Bundle();
				bundle.putSerializable("FEATURE_INFO", fromViewInfo);
				intent.putExtras(bundle);
				intent.setClass(aty,AttributeEditActivity.class);
				ActivityUtils.skipActivity(aty, intent);
			}
		}).setNegativeButton(R.string.dialog_del_cancel, null);
    	alert.create().show();
	}
}
