/*
 * Shows one notice passed in through the launching Intent under "NewsDetail": initWidget reads the
 * notice, an optional page flag and a bitmap loader; initData, which relies on those fields
 * already being set, fills the title, body, date, link and picture views. Tapping the link text
 * opens CommonWebViewActivity with the notice's target URL and link name. onStart reports the
 * "/Notice/NoticeDetail/" screen, adding the page flag as a custom dimension when one was passed.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.Notice;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.TitleBarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * お知らせの詳細を表示します。
 * 
 * @FileName AnnouncementDetailActivity.java
 */
public class AnnouncementDetailActivity extends RaltavanBaseActivity implements
        View.OnClickListener {

    @BindView(id = R.id.iv_announcement_detail_pic)
    private ImageView ivAnnouncementPic;
    
    @BindView(id = R.id.bv_announcement_title)
    private TitleBarView announcementTitle;

    @BindView(id = R.id.tv_announcement_detail_name)
    private TextView tvAnnouncementTitle;

    @BindView(id = R.id.tv_announcement_detail_info)
    private TextView tvAnnouncementInfo;

    @BindView(id = R.id.tv_announcement_detail_date)
    private TextView tvAnnouncementDate;

    @BindView(id = R.id.tv_announcement_detail_url)
    private TextView tvAnnouncementUrl;
    
    @BindView(id = R.id.urlLayout)
    private View urlLayout;
    
    /**
     * One formatter instance is kept for the activity, and its time zone is switched each time
     * initData runs.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");

    private KJBitmap kjb;

    private Notice announcementInfo;
    
    /**
     * Stays empty unless the Intent carries INTENT_EXTRA_NAME_PAGE_FLAG; an empty value leads
     * onStart to send no custom dimensions.
     */
    private String pageFlag = "";
    
    @Override
    protected void setContent() {
        setContentView(R.layout.announcement_detail_layout);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Intent extraIntent = getIntent();
        announcementInfo = (Notice) getIntent().getSerializableExtra(
                "NewsDetail");
        
        kjb = CommonUtil.makeKJBitmap(this);
        
        if (extraIntent.hasExtra("INTENT_EXTRA_NAME_PAGE_FLAG")) {
            pageFlag = extraIntent.getStringExtra("INTENT_EXTRA_NAME_PAGE_FLAG");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        announcementTitle.setTitle(getResources().getString(R.string.announcement_detail_title));
        
        // With no notice in the Intent, only the screen title is set and every field keeps its
        // layout default.
        if(announcementInfo==null){
            return;
        }
        String dateStr = "";
        // The notice's date time is epoch milliseconds held as a string; an empty string leaves
        // the date text blank.
        if (!"".equals(announcementInfo.getDateTime())) {
            Long dateTime = Long.valueOf(announcementInfo.getDateTime());

            // The date is always rendered in GMT+9, so a value of 0 shows as 1970年01月01日, since
            // that instant is 09:00 there.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+9"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTime);
            dateStr = formatter.format(calendar.getTime());
        }

        tvAnnouncementDate.setText(dateStr);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        tvAnnouncementTitle.setText(announcementInfo.getTitle());
        tvAnnouncementInfo.setText(announcementInfo.getContent());

        String targetUrlName = announcementInfo.getTargetUrlName();
        String targetUrl = announcementInfo.getTargetUrl();
        
        // The link row is shown only for a non-empty URL, labelled with the link name when there
        // is one, else with the raw URL.
        if (targetUrl != null && targetUrl.length() > 0) {
            if (targetUrlName != null && targetUrlName.length() > 0) {
                tvAnnouncementUrl.setText(targetUrlName);
            } else {
                tvAnnouncementUrl.setText(announcementInfo.getTargetUrl());
            }
        } else {
            urlLayout.setVisibility(View.GONE);
        }
        
        announcementTitle.setBackButton();
        // The listener is attached even when the link row is hidden, so it can only fire while the
        // row is visible.
        tvAnnouncementUrl.setOnClickListener(this);
        
        // The load_image drawable is shown while the picture loads; an empty image URL hides the
        // picture view.
        if (!"".equals(announcementInfo.getImageUrl())) {
            Bitmap defaultBmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.load_image);
            kjb.display(ivAnnouncementPic, announcementInfo.getImageUrl(),
                    defaultBmp);
        } else {
            ivAnnouncementPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_announcement_detail_url) {
            Intent webViewIntent = new Intent(this, CommonWebViewActivity.class);
            webViewIntent.putExtra("WebURL",
                    announcementInfo.getTargetUrl());
            webViewIntent
                    .putExtra("WebURLName",
                            announcementInfo.getTargetUrlName());
            startActivity(webViewIntent);
        }

    }
    
    @Override
    @SuppressLint("UseSparseArrays")
    public void onStart() {
        super.onStart();
        HashMap<Integer, String> customDimensions = null;
        // A null map is passed when no flag was given, so the screen view is tracked without
        // custom dimensions.
        if(pageFlag!=null && pageFlag.length()>0){
            customDimensions = new HashMap<Integer,String>();
            customDimensions.put(GAUtils.SEARCH_PAGE_FLAG, pageFlag);
        }
        trackerCustomDimension("/Notice/NoticeDetail/", customDimensions);
    }
}
