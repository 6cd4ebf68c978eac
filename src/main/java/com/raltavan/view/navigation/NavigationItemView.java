/*
 * Builds a vertical list of navigation rows from a model list: one inflated row per model, showing
 * its icon and name, with one-pixel dividers between rows. Rows whose model has an intent get a
 * click handler. The handler first calls the special-item listener for certain page extras, then
 * starts the activity, reports the category name, and finally notifies the item-click listener.
 * The list is rebuilt whenever the models are set.
 */
package com.raltavan.view.navigation;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.common.R;
import com.raltavan.view.navigation.listener.OnNavigationItemListener;
import com.raltavan.view.navigation.model.NavigationItemModel;

import java.util.List;

public class NavigationItemView extends LinearLayout {

	public interface OnNavigationItemClickListener {
		public void onItemClicked();
	}

	public interface OnSpecialItemClickListener {
		public void toQRClicked();
		public void toCloakClicked();
		public void toChatClicked();
	}

	/**
	 * This is null until it is set; update dereferences it, so passing null throws a
	 * NullPointerException.
	 */
	List<NavigationItemModel> navigationItemModels;

	private Context context;
	private OnNavigationItemClickListener onNavigationItemClickListener;
	private OnNavigationItemListener onNavigationItemListener;
	private OnSpecialItemClickListener onSpecialItemClickListener;

	public NavigationItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public void setNavigationItemModels(List<NavigationItemModel> navigationItemModels) {
		this.navigationItemModels = navigationItemModels;
		update();
	}

	private void update() {
		// Old rows are cleared first so that repeated calls do not stack duplicate rows.
		removeAllViews();

		int size = navigationItemModels.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				NavigationItemModel rowModel = navigationItemModels.get(i);

				// With a null parent, the row's XML layout params are not applied; addView gives
				// it default LinearLayout params.
				View view = LayoutInflater.from(context).inflate(R.layout.adapter_navigation_item, null);
				ImageView imageView =(ImageView) view.findViewById(R.id.imageView);
				TextView nameTextView = (TextView) view.findViewById(R.id.nameTextView);

				// Only the first row gets the top background.
				view.setBackgroundResource((i == 0) ? R.drawable.ic_navigation_item_top : R.drawable.ic_navigation_item_bg);
				imageView.setImageResource(rowModel.getResId());
				nameTextView.setText(rowModel.getName());
				final Intent intent = rowModel.getIntent();
				final String categoryName = rowModel.getCategoryName();
				// Rows without an intent are still shown but do nothing when tapped.
				if (intent != null) {
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// A missing extra gives 0, which falls to the default case.
							int page = intent.getIntExtra("INTENT_EXTRA_PAGE", 0);

							// Pages 2, 3 and 7 are chat, cloak and QR.
							switch (page) {
							case 2:
								if (onSpecialItemClickListener != null) {
									onSpecialItemClickListener.toChatClicked();
								}
								break;
							case 3:
								if (onSpecialItemClickListener != null) {
									onSpecialItemClickListener.toCloakClicked();
								}
								break;
							case 7:
								if (onSpecialItemClickListener != null) {									
									onSpecialItemClickListener.toQRClicked();
								}
								break;

							default:
								break;
							}

							// The activity is started for every page, including the special ones,
							// after their callback.
							context.startActivity(intent);

							if (onNavigationItemListener != null) {
								onNavigationItemListener.onPostClicked(categoryName);
							}
							if (onNavigationItemClickListener != null) {
								onNavigationItemClickListener.onItemClicked();
							}
						}
					});
				}

				addView(view);

				// Dividers go only between rows, so 3 models give 5 children: row, divider, row,
				// divider, row.
				if (i != (size - 1)) {
					View divider = new View(context);
					divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
					addView(divider);
				}
			}
		}
	}

	/**
	 * Listener fields are read at click time, so setting these after the rows are built still
	 * takes effect.
	 */
	public void setOnNavigationItemListener(OnNavigationItemListener onNavigationItemListener) {
		this.onNavigationItemListener = onNavigationItemListener;
	}

	public void setOnSpecialItemClickListener(OnSpecialItemClickListener onSpecialItemClickListener) {
		this.onSpecialItemClickListener = onSpecialItemClickListener;
	}

	public void setOnNavigationItemClickListener(OnNavigationItemClickListener onNavigationItemClickListener) {
		this.onNavigationItemClickListener = onNavigationItemClickListener;
	}

}
