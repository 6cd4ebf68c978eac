/*
 * Opens the card registration page in an embedded web view and passes the JWT extra as a query
 * parameter. The screen closes itself once the page reaches the completion path.
 */
package com.raltavan.activity;

import android.net.Uri;

import com.raltavan.R;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * クレジットカード登録: the storage service's card page for the user's JWT; returns RESULT_OK so the caller re-reads the card state.
 */
public class CreditCardActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.credit_card_title_bar)
    private TitleBarView mTitleView;
    @BindView(id = R.id.credit_card_web_view)
    private CommonWebView mWebView;

    @Override
    protected void setContent() {
        setContentView(R.layout.credit_card_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.credit_card_title));
        tracker("/Cloak/CreditCard/");
        // The result is set before anything loads, so the caller gets RESULT_OK however the screen
        // is left, including through the back button.
        setResult(RESULT_OK);
        mWebView.setAfterListener(new CommonWebView.webviewLoadAfterListener() {
            @Override
            public void startAfter() {
            }

            @Override
            public void loadingAfter() {
            }

            @Override
            public void stopAfter(String url) {
                // 登録完了ページに着いたら閉じる
                if (url != null && url.contains(getString(R.string.credit_card_done_path))) {
                    finish();
                }
            }
        });
        // Uri.Builder encodes the JWT value when it appends it as the jwt query parameter.
        mWebView.setUrl(Uri.parse(getString(R.string.api_base_url) + getString(R.string.credit_card_path)).buildUpon()
                .appendQueryParameter("jwt", getIntent().getStringExtra("JWT")).build().toString());
        mWebView.loadWeb(null);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
