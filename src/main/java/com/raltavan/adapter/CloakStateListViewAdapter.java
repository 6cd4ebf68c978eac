/*
 * Binds a list of Booking records to list rows, each showing the space name and image, status,
 * large and small locker counts and the booked time range. In edit mode every row shows a check
 * image whose state comes from deleteSet, a set of booking IDs. Callers read and change that set
 * through deleteSelectedCoupons, since it returns the adapter's own set. setEditMode empties the
 * set whenever the mode actually flips and asks the list to redraw, so selections never carry
 * across modes.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Booking;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.MyNaviUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kymjs.aframe.bitmap.KJBitmap;

public class CloakStateListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context context;

	private List<Booking> mapsList;

	private boolean editMode;
	/**
	 * Holds booking IDs, not positions, so a selection stays with its booking even if the list
	 * order changes.
	 */
	private Set<String> deleteSet;

	private KJBitmap kjb;
	/**
	 * Decoded once in the constructor and passed to every kjb.display call alongside a row's image
	 * URL.
	 */
	Bitmap loadingBitmap;

	public CloakStateListViewAdapter(Context context,
			List<Booking> mapsList) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mapsList = mapsList;
		deleteSet = new HashSet<String>();

		kjb = CommonUtil.makeKJBitmap(context);
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.load_image);
	}

	@Override
	public int getCount() {
		return mapsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only a real change of mode clears the selections and triggers a redraw; calling it with the
	 * current mode keeps deleteSet as it is.
	 */
	public void setEditMode(boolean editMode) {
		boolean old = this.editMode;
		if (old != editMode) {
			deleteSet.clear();
			this.notifyDataSetChanged();
		}
		this.editMode = editMode;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public int getSelectedItemCount() {
		return deleteSet.size();
	}

	/**
	 * Returns the live set itself, so IDs added or removed by the caller change what getView draws
	 * and what getSelectedItemCount reports.
	 */
	public Set<String> deleteSelectedCoupons() {
		return this.deleteSet;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its views looked up on every call; the convertView passed in
		// is not reused.
		convertView = mInflater.inflate(R.layout.cloak_state_item, null);
		ViewHoler holer = new ViewHoler();
		holer.cloak_image = (ImageView) convertView
				.findViewById(R.id.cloak_image);
		holer.cloak_name = (TextView) convertView.findViewById(R.id.cloak_name);
		holer.cloak_state = (TextView) convertView
				.findViewById(R.id.cloak_state);
		holer.cloak_regular_locker_num = (TextView) convertView
				.findViewById(R.id.cloak_regular_locker_num);
		holer.cloak_small_locker_num = (TextView) convertView
				.findViewById(R.id.cloak_small_locker_num);
		holer.cloak_time = (TextView) convertView.findViewById(R.id.cloak_time);
		holer.iv_cloak_state_check = (ImageView) convertView
				.findViewById(R.id.iv_cloak_state_check);
		holer.small_layout = (LinearLayout) convertView
				.findViewById(R.id.small_layout);
		holer.regular_layout = (LinearLayout) convertView
				.findViewById(R.id.regular_layout);

		holer.cloak_name.setText(mapsList.get(position).getSpace().getName());

		// TextUtils.isEmpty treats both null and an empty string as empty, so either one falls
		// back to the no_image drawable.
		String imageUrl = mapsList.get(position).getSpace().getMain_image_url();
		if (TextUtils.isEmpty(imageUrl)) {// 根据服务器返回的image来设置一样一条数据的图片
			holer.cloak_image.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.no_image));
		} else {
			kjb.display(holer.cloak_image, imageUrl, loadingBitmap);
		}

		holer.cloak_state.setText(mapsList.get(position).getStatus());
		holer.cloak_regular_locker_num.setText("x"
				+ mapsList.get(position).getLarge_lockers_count());
		holer.cloak_small_locker_num.setText("x"
				+ mapsList.get(position).getSmall_lockers_count());

		// Multiplying by 1000L turns the booked times from seconds into milliseconds, and the long
		// operand keeps the product in long arithmetic. For example, 1,700,000,000 s becomes
		// 1,700,000,000,000 ms, which would not fit in an int.
		long start = mapsList.get(position).getBooked_from() * 1000L;
		long end = mapsList.get(position).getBooked_to() * 1000L;

		String strStart = MyNaviUtils.getJapanTime(start, DateUtil.FORMAT_DATE_TIME);
		String strEnd = MyNaviUtils.getJapanTime(end, DateUtil.FORMAT_DATE_TIME);
		holer.cloak_time.setText(strStart + "~" + strEnd);

		// Outside edit mode the check image is GONE rather than hidden, so it takes no space in
		// the row.
		if (editMode) {
			holer.iv_cloak_state_check.setVisibility(View.VISIBLE);

			String strBookingID = mapsList.get(position).getBooking_id();
			if (deleteSet.contains(strBookingID)) {
				holer.iv_cloak_state_check
						.setBackgroundResource(R.drawable.check_true_multiple);
			} else {
				holer.iv_cloak_state_check
						.setBackgroundResource(R.drawable.check_false);
			}
		} else {
			holer.iv_cloak_state_check.setVisibility(View.GONE);
		}

		// A zero count hides that locker type's whole block instead of showing "x0"; any other
		// count, e.g. 2, is shown as "x2".
		if (mapsList.get(position).getLarge_lockers_count() == 0) {
			holer.regular_layout.setVisibility(View.GONE);
		} else {
			holer.regular_layout.setVisibility(View.VISIBLE);
		}
		if (mapsList.get(position).getSmall_lockers_count() == 0) {
			holer.small_layout.setVisibility(View.GONE);
		} else {
			holer.small_layout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Built anew in each getView call and never stored as the view's tag.
	 */
	static class ViewHoler {
		public ImageView cloak_image;
		public TextView cloak_name;
		public TextView cloak_state;
		public TextView cloak_regular_locker_num;
		public TextView cloak_small_locker_num;
		public TextView cloak_time;
		public ImageView iv_cloak_state_check;
		public LinearLayout small_layout;
		public LinearLayout regular_layout;
	}

}
