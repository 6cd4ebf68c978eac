/*
 * Shows a list of CommentItem rows, each with an avatar, login ID, read-only star rating, date,
 * comment text and a like button with a formatted count. It extends CommonAdapter but overrides
 * getCount, getItem and getView over its own list field. For that reason setList must update both
 * that field and the base data through setDatas, and the base convert hook stays empty. Tapping
 * like flips the button's selected state and shown count at once, then hands the item to the
 * CommentListListener. Avatars come from AsyncImageLoader and are matched back to rows by their
 * URL tag within listView.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.AsyncImageLoader;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.api.model.CommentItem;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.CustomImageView;

import java.util.List;

import m.framework.utils.Utils;

@SuppressLint("ResourceAsColor")
public class CommentListAdapter extends CommonAdapter<CommentItem> {

	private Context context;
	private List<CommentItem> list;

	private LayoutInflater inflater;
	private CommentListListener mListener;
	/**
	 * Searched by tag when an avatar finishes loading, to find the row that currently shows that
	 * URL.
	 */
	private ListView listView;

	private AsyncImageLoader asyncImageLoader;

	public CommentListAdapter(Context context, List<CommentItem> list,
			int layoutId, ListView listView) {
		super(context, list, layoutId);
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		notifyDataSetChanged();
	}

	public List<CommentItem> getList() {
		return list;
	}

	/**
	 * Keeps the local list and the base class's data pointing at the same list, since getCount and
	 * getItem read only the local field.
	 */
	public void setList(List<CommentItem> list) {
		this.list = list;
		this.setDatas(list);
	}

	public CommentListListener getCommentListener() {
		return mListener;
	}

	public void setCommentListener(CommentListListener commentListener) {
		mListener = commentListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({"ResourceAsColor", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated only when no recycled one is given. Its views are looked up once
		// and kept in a ViewHolder stored as the view's tag, which later calls read back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comment_item, null);
			holder = new ViewHolder();
			holder.icon = (CustomImageView) convertView.findViewById(R.id.icon);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.score = (RatingBar) convertView.findViewById(R.id.rb_score);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.btnLike = (Button) convertView.findViewById(R.id.btn_like);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 通过position获得数据实体
		final CommentItem item = this.getItem(position);
		// A null entry returns the row without binding anything to it.
		if (item == null) {
			return convertView;
		}

		// This raw count is replaced further down by the renCount text. The button is selected,
		// marking a liked comment, only when the flag is "1".
		holder.btnLike.setText(item.getCountLike());
		if ("1".equals(item.getLikeFlg())) {
			holder.btnLike.setSelected(true);
		} else {
			holder.btnLike.setSelected(false);

		}

		holder.btnLike.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					String likeFlg = item.getLikeFlg();
					String strCount = item.getCountLike();
					// An empty count is taken as 0, while a non-numeric one makes Integer.valueOf
					// throw NumberFormatException. For example, flag "0" with count "9" gives flag
					// "1" and 10; flag "1" with count "10" gives "0" and 9.
					int count = TextUtils.isEmpty(strCount) ? 0 : Integer.valueOf(strCount);
					if (TextUtils.isEmpty(likeFlg) || "0".equals(likeFlg)) {
						likeFlg = "1";
						count++;
					} else {
						likeFlg = "0";
						count--;
					}
					String countLike = renCount(count, myContext);
					holder.btnLike.setSelected(likeFlg.equals("1"));
					holder.btnLike.setText(countLike);
					// The flag and count computed above exist only inside this listener; item
					// itself is not changed here before it goes to clickPraise.
					mListener.clickPraise(item);
				}
			}
		});

		// Formats the count with renCount. For example, "42" becomes 42 plus R.string.ren, while
		// "12000" goes through getCountByMillionUnit plus R.string.wan_ren.
		if (TextUtils.isEmpty(item.getCountLike())) {
			String countLike = renCount(0, myContext);
			holder.btnLike.setText(countLike);
		} else {
			String countLike = renCount(Integer.valueOf(item.getCountLike()),
					myContext);
			holder.btnLike.setText(countLike);
		}

		String iconUrl = item.getIconUrl();
		// Tagging the view with its URL lets the load callback find it via findViewWithTag. Once
		// the row is recycled for another URL, the callback no longer finds this view for the old
		// URL.
		holder.icon.setTag(iconUrl);

		Drawable cachedImage = asyncImageLoader.loadDrawable(iconUrl,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String url) {
						CustomImageView iconIv = (CustomImageView) listView
								.findViewWithTag(url);
						if (iconIv != null) {
							iconIv.setSrc(imageDrawable);
						}
					}
				});

		// A null result shows the timg placeholder until the load callback sets the loaded image
		// on the view tagged with that URL.
		if (cachedImage == null) {
			holder.icon.setSrc(context.getResources().getDrawable(
					R.drawable.timg));
		} else {
			holder.icon.setSrc(cachedImage);
		}

		if (!Utils.isNullOrEmpty(item.getLoginId())) {
			holder.nickname.setText(item.getLoginId());
		} else {
			holder.nickname.setText("");
		}
		// 屏蔽触摸事件
		holder.score.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the rating bar only displays the score
				// and the user cannot change it.
				return true;
			}
		});
		// A negative score shows no rating. An empty nickname, date or comment is shown blank.
		if (item.getScore() >= 0) {
			holder.score.setRating(item.getScore());
		} else {
			holder.score.setRating(0);
		}

		if (!Utils.isNullOrEmpty(item.getCommentDate())) {
			holder.date.setText(item.getCommentDate());
		} else {
			holder.date.setText("");
		}
		if (!Utils.isNullOrEmpty(item.getComment())) {
			holder.content.setText(item.getComment());
		} else {
			holder.content.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		private Button btnLike;
		private CustomImageView icon;
		private TextView nickname;
		private RatingBar score;
		private TextView date;
		private TextView content;
	}

	/**
	 * 自定义listener
	 * 
	 */
	public interface CommentListListener {
		void clickPraise(CommentItem item);
	}

	/**
	 * Counts above 9999 are scaled by CommonUtil.getCountByMillionUnit and given the wan_ren
	 * suffix. Counts from 0 to 9999 are printed as they are with the ren suffix, and so are
	 * negatives such as -1, which results from unliking with a count of "0".
	 */
	public String renCount(long Count, Context context) {
		String strCount;
		if (Count > 9999l) {// 超过1万人的数加上“万人”
			strCount = CommonUtil.getCountByMillionUnit(Count)
					+ context.getResources().getString(R.string.wan_ren);
		} else {
			strCount = String.valueOf(Count)
					+ context.getResources().getString(R.string.ren);
		}
		return strCount;
	}

	@Override
	public void convert(com.raltavan.adapter.utils.ViewHolder holder,
			CommentItem item, int position) {
		// 这里我不需要实现父类中的convert方法

	}

}
