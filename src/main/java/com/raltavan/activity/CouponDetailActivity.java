/*
 * Shows one coupon passed as a serializable extra: its shop name, title, validity range and usage
 * notes. It then reports the screen to tracker. Without the coupon extra the screen closes at
 * once.
 */
package com.raltavan.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 優惠券詳細: shows a downloaded coupon (extra CouponDetail) to present at the shop.
 */
public class CouponDetailActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.coupon_detail_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.tv_coupon_shop_name)
    private TextView mShopName;
    @BindView(id = R.id.tv_coupon_title)
    private TextView mCouponTitle;
    @BindView(id = R.id.tv_coupon_limit)
    private TextView mCouponLimit;
    @BindView(id = R.id.tv_coupon_attent)
    private TextView mCouponAttent;

    @Override
    protected void setContent() {
        setContentView(R.layout.coupon_detail_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.coupon_detail_title));
        // With no coupon extra there is nothing to show, so the activity finishes and returns
        // before any view is filled.
        CouponsInfoEntity coupon = (CouponsInfoEntity) getIntent().getSerializableExtra("CouponDetail");
        if (coupon == null) {
            finish();
            return;
        }
        mShopName.setText(coupon.getShopName());
        mCouponTitle.setText(coupon.getCouponTitle());
        String dateFormat = getString(R.string.shop_coupon_date_format);
        // The limit line is the label, a space, the start date, the connector string and then the
        // end date. Both dates use the same pattern resource.
        mCouponLimit.setText(getString(R.string.mycoupon_date) + " "
                + MyNaviUtils.getDate(coupon.getStartTime(), dateFormat)
                + getString(R.string.shop_coupon_date_connector)
                + MyNaviUtils.getDate(coupon.getEndTime(), dateFormat));
        mCouponAttent.setText(coupon.getUseAttent());
        // The tracked path is the passed-in screen or "/Coupon/", followed by the coupon id and
        // the shop name joined by a comma. For example, id 12 gives "/Coupon/12,<shop name>".
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker((TextUtils.isEmpty(screen) ? "/Coupon/" : screen) + coupon.getCouponId() + "," + coupon.getShopName());
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
