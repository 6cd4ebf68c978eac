/*
 * Shows a trip as a scrolling list: one header with the trip's image, area, name, dates, author
 * and up to ten labels, then one row per day plan. It does not own the list or the rows; the
 * wrapper it extends decides which rows are headers or footers and calls the create and bind hooks
 * below. The trip's day-plan list is shared with the wrapper and with mDatas, and binding a row
 * writes each day's computed date back into its DayPlanInfo. Tapping a day's image opens
 * ItineraryDayPlanViewActivity with that day plan. Tapping anywhere else on a row goes to the
 * optional OnItemClickListener.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryDayPlanViewActivity;
import com.raltavan.api.model.CodeMaster;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Constants;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.view.autoLineLayout.AutoLineLayout;
import com.raltavan.view.imageView.RoundImageView;
import com.raltavan.view.swipeRecyclerView.HeaderAndFooterWrapper;
import com.raltavan.view.swipeRecyclerView.example.OnItemClickListener;

import db.Selector;
import db.util.DatabaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.AnnotateUtil;

/**
 * 旅程预览View适配器
 */
public class ItineraryTripPlanViewAdapter extends HeaderAndFooterWrapper {
    /**
     * Same list object as mTrip.getDayPlans(), so positions here and in the wrapper refer to the
     * same day plans.
     */
    private ArrayList<DayPlanInfo> mDatas;
    private Activity activity;
    private Trip mTrip;
    private final LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Built once in the constructor and used to load the header's background and avatar images
     * from their URLs.
     */
    private final KJBitmap  kjb;
    /**
     * Must be called before the rows are created, because createDefaultViewHolder hands the
     * current listener to each new holder; rows created earlier keep no listener and stay
     * unclickable.
     */
    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 构造函数
     */
    public ItineraryTripPlanViewAdapter(Activity activity, Trip trip) {
        // The same day-plan list backs both the wrapper and mDatas.
        super(trip.getDayPlans());
        this.activity =activity;
        this.mDatas = trip.getDayPlans();
        this.mTrip = trip;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        kjb=CommonUtil.makeKJBitmap(activity);
    }

    /**
     * 创建头
     */
    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    /**
     * 创建脚部
     */
    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    /**
     * 创建缺省标签
     */
    @Override
    public RecyclerView.ViewHolder createDefaultViewHolder(View view) {
        return new DefaultViewHolder(view, onItemClickListener);
    }

    /**
     * 绑定头部
     */
    @Override
    public void bindHeaderViewHolder(final RecyclerView.ViewHolder holder) {
        // Unlike the author row, which is filled once in HeaderViewHolder's constructor,
        // everything set below is refreshed on every bind of the header.
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        //设置背景图
        Bitmap loadBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image);
        if (TextUtils.isEmpty(mTrip.getImage())) {
            viewHolder.mIvBg.setImageDrawable(activity.getResources().getDrawable(R.drawable.trip_image_default));
        } else {
            kjb.display(viewHolder.mIvBg, mTrip.getImage(), loadBitmap);
        }

        //设置地区名
        if (TextUtils.isEmpty(mTrip.getAreaName())) {
            viewHolder.mTvAreaName.setVisibility(View.GONE);
        } else {
            viewHolder.mTvAreaName.setVisibility(View.VISIBLE);
            viewHolder.mTvAreaName.setText(mTrip.getAreaName());
        }

        //设置行程名
        if (TextUtils.isEmpty(mTrip.getTripName())) {
            viewHolder.mTvTripName.setVisibility(View.GONE);
        } else {
            viewHolder.mTvTripName.setVisibility(View.VISIBLE);
            viewHolder.mTvTripName.setText(mTrip.getTripName());
        }

        //设置计划时间的长度
        if (0 == mTrip.getStartDate() || 0 == mTrip.getEndDate()) {
            if (TextUtils.isEmpty(mTrip.getDayNum())) {
                viewHolder.mTvDate.setVisibility(View.GONE);
            } else {
                viewHolder.mTvDate.setVisibility(View.VISIBLE);
                viewHolder.mTvDate.setText(mTrip.getDayNum() + activity.getString(R.string.it_day));
            }
        } else {
            viewHolder.mTvDate.setVisibility(View.VISIBLE);
            long sDate = mTrip.getStartDate();
            long eDate = mTrip.getEndDate();
            if (0 == sDate && 0 == eDate) {
                int day = mTrip.getDayPlans().size();
                viewHolder.mTvDate.setText(day + activity.getString(R.string.it_day));
            } else {
                // Both dates are non-zero here, so the line shows the formatted start-to-end
                // range.
                String date = MyNaviUtils.getFormatDate(sDate, eDate, activity);
                viewHolder.mTvDate.setText(date);
            }
        }
        try {
            // Clearing first stops labels from a previous bind from piling up when the header is
            // bound again.
            viewHolder.mLlLabel.removeAllViews();

            /** 设置行程的类别Label **/
            String categoryId = mTrip.getCategoryId();
            if (!TextUtils.isEmpty(categoryId)) {
                // categoryId is a comma-separated list of codes; all of them are looked up at once
                // among the CodeMaster rows whose groupId is 1.
                String[] ids = categoryId.split(",");
                Selector selector = new Selector("groupId", "=", 1);
                selector.andIn("code", ids);
                List<CodeMaster> category = DatabaseUtil.findAll(CodeMaster.class, selector);
                if (category != null && category.size() != 0) {
                    for (int i = 0; i < category.size(); i++) {
                        LinearLayout llTrpi = (LinearLayout) mInflater.inflate(R.layout.itinerary_label_view, null);
                        TextView tvTrpi = (TextView) llTrpi.findViewById(R.id.tv_category);
                        tvTrpi.setText(category.get(i).getCodeName());
                        // The limit counts all children of mLlLabel, so category labels take up
                        // the ten slots first and season labels only get what is left.
                        if (viewHolder.mLlLabel.getChildCount() >= 10) {
                            break;
                        }
                        viewHolder.mLlLabel.addView(llTrpi);
                    }
                }
            }
            /** 设置行程的季候Label **/
            String seasonId = mTrip.getSeasonId();
            if (!TextUtils.isEmpty(seasonId)) {
                // Same lookup as for the categories, but among the CodeMaster rows whose groupId
                // is 2.
                String[] ids = seasonId.split(",");
                Selector selector = new Selector("groupId", "=", 2);
                selector.andIn("code", ids);
                List<CodeMaster> season = DatabaseUtil.findAll(CodeMaster.class, selector);
                if (season != null && season.size() != 0) {
                    for (int i = 0; i < season.size(); i++) {
                        LinearLayout llTrpi = (LinearLayout) mInflater.inflate(R.layout.itinerary_label_view, null);
                        TextView tvTrpi = (TextView) llTrpi.findViewById(R.id.tv_category);
                        tvTrpi.setText(season.get(i).getCodeName());
                        if (viewHolder.mLlLabel.getChildCount() >= 10) {
                            break;
                        }
                        viewHolder.mLlLabel.addView(llTrpi);
                    }
                }
            }
            viewHolder.mLlLabel.setMaxLine(2);

        } catch (Exception e) {
            // A failed database lookup or inflation is only printed; the header keeps whatever
            // labels were added before the failure.
            e.printStackTrace();
        }
    }

    /**
     * 绑定默认缺省标签
     *
     * @param holder
     * @param position
     */
    @Override
    public void bindDefaultViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Adapter positions include the header rows; with one header, adapter position 3 maps to
        // day index 2, and that row is labelled with pos + 1, that is day 3.
        int pos = position - getHeadersCount();
        DayPlanInfo dayplan = mDatas.get(pos);
        if (dayplan == null) {
            return;
        }
        DefaultViewHolder dvh = (DefaultViewHolder) holder;
        // This icon is hidden only on the last day's row.
        dvh.mIvIcon3.setVisibility(pos == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        String content = String.format(activity.getString(R.string.it_date_set_detail, pos + 1));
        dvh.mTvDay.setText(content);

        if (mTrip.getStartDate() > 0) {
            // Each day adds 86,400,000 ms to the start date, so pos 2 gives start + 172,800,000.
            // Constants.ONE_DAY is a long, so the product is a long; in int, 25 days
            // (2,160,000,000) would pass Integer.MAX_VALUE.
            long dayplanDate = mTrip.getStartDate() + pos * Constants.ONE_DAY;
            // The computed date is stored on the shared DayPlanInfo, so the day detail screen sees
            // the date this row showed.
            dayplan.setPlanDate(dayplanDate);
            String dayplanTime = MyNaviUtils.getJapanTime(dayplanDate, activity.getString(R.string.it_date_format_m_d));
            dvh.mTvDate.setText(activity.getString(R.string.it_colon) + dayplanTime);
            dayplan.setPlanDate(dayplanDate);
        } else {
            // Cleared so that a recycled row does not keep the previous day's date.
            dvh.mTvDate.setText("");
        }

        if (!TextUtils.isEmpty(dayplan.getAreaName())) {
            dvh.mTvDistance.setText(dayplan.getAreaName());
        } else {
            // Also cleared so that a recycled row does not show another day's area.
            dvh.mTvDistance.setText("");
        }
        //设置背景图
        KJBitmap kjb=CommonUtil.makeKJBitmap(activity);
        Bitmap loadBg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.loading_image);
        // With no image URL, a built-in default image is shown instead of loading one.
        if (TextUtils.isEmpty(dayplan.getImage())) {
            dvh.mIvContent1.setImageDrawable(activity.getResources().getDrawable(R.drawable.dayplan_image_default));
        } else {
            kjb.display(dvh.mIvContent1, dayplan.getImage(), loadBg);
        }
        //查看单个DayPlan详情
        dvh.mIvContent1.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ItineraryDayPlanViewActivity.class);
            // The day plan is re-read from the trip when the click happens and must be
            // Serializable.
            Serializable data = mTrip.getDayPlans().get(position - getHeadersCount());
            intent.putExtra("DAY_PLAN", data);
        //服务器行程（无本地ID）时附加标记
            if(mTrip.getTripId() > 0 && mTrip.getLocalId() == 0){
                intent.putExtra("/DayPlanTripItinerary/TripItinerary/",true);
            }
            activity.startActivity(intent);
        });
        //设置dayplan名。
        if (TextUtils.isEmpty(dayplan.getDayPlanName())) {
            dvh.mTvDayTitle.setVisibility(View.GONE);
        } else {
            dvh.mTvDayTitle.setVisibility(View.VISIBLE);
            dvh.mTvDayTitle.setText(dayplan.getDayPlanName());
        }
    }

    /**
     * 绑定脚部
     *
     * @param holder
     */
    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }


    //头部Header
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTripName;        //行程名
        TextView mTvAreaName;        //地区名
        TextView mTvDate;            //日期时间
        ImageView mIvBg;             //背景
        AutoLineLayout mLlLabel;    //标签

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Runs the library's annotation-based view binding on the header view; the fields
            // below are still found by hand.
            AnnotateUtil.initBindView(activity, itemView);
            mIvBg = (ImageView) itemView.findViewById(R.id.iv_trip_bg);
            mTvAreaName = (TextView) itemView.findViewById(R.id.tv_city);
            mTvTripName = (TextView) itemView.findViewById(R.id.tv_trip_name);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_trip_day);
            mLlLabel = (AutoLineLayout) itemView.findViewById(R.id.ll_label_suggest);

            // 设置旅程的头像
            RoundImageView userView = (RoundImageView) itemView.findViewById(R.id.avatarView);
            TextView nickName = (TextView) itemView.findViewById(R.id.tv_nickname);

            //avater缺省处理
            String avatar = mTrip.getIconUrl();

            // A null or empty URL shows the built-in avatar; otherwise that same drawable is the
            // placeholder while the image loads.
            if (avatar == null || avatar.isEmpty()) {
                //图片缺省。
                userView.setImageResource(R.drawable.ic_avatar);
            } else {
                //下载图片地址
                Bitmap loadBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_avatar);
                kjb.display(userView, avatar, loadBitmap);
            }
            //设置用户名
            if ("3".equals(mTrip.getTripFlag())) {
                //判断判断是否有nickname
                if (!TextUtils.isEmpty(mTrip.getNickName())) {
                    nickName.setText(mTrip.getNickName());
                }
            } else {
                //判断是否存在author name。
                if (!TextUtils.isEmpty(mTrip.getAuthorName())) {
                    nickName.setText(mTrip.getAuthorName());
                }
            }


        }
    }

    //内容View
    public class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTvDay;
        private TextView mTvDate;
        private ImageView mIvIcon3;
        private TextView mTvDayTitle;
        private TextView mTvDistance;
        private ImageView mIvContent1;
        private OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View view, OnItemClickListener listener) {
            super(view);
            AnnotateUtil.initBindView(activity, view);

            mTvDay = (TextView) view.findViewById(R.id.tv_day);
            mTvDate = (TextView) view.findViewById(R.id.tv_date);
            mIvIcon3 = (ImageView) view.findViewById(R.id.iv_icon_3);
            mTvDayTitle = (TextView) view.findViewById(R.id.tv_day_title);
            mTvDistance = (TextView) view.findViewById(R.id.tv_destination);
            mIvContent1 = (ImageView) view.findViewById(R.id.iv_content_1);
            // With no listener, the row gets no click handler at all, so taps on it do nothing.
            if (listener != null) {
                mOnItemClickListener = listener;
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position passed on is the adapter position, which still includes the header
                // offset; the receiver must subtract the header count to get the day index.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    //脚部Footer
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
