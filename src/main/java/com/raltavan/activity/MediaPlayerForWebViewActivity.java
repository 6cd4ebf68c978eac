/*
 * Tracks the intent's GAModel list the same way the native player does, then loads the MEDIA_URL
 * page into a CommonWebView under a title bar with a back button. The web view is destroyed before
 * the activity's own teardown.
 */
package com.raltavan.activity;

import com.raltavan.R;
import com.raltavan.api.model.GAModel;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * アルバムのWeb動画: opens the MEDIA_URL page (e.g. a hosted video) in CommonWebView.
 */
public class MediaPlayerForWebViewActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.media_web_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.media_web_view)
    private CommonWebView mWebView;

    @Override
    protected void setContent() {
        setContentView(R.layout.media_player_web_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        MediaPlayerActivity.trackGAModels(this, getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName()));
        mTitleView.setBackButton();
        mWebView.setUrl(getIntent().getStringExtra("MEDIA_URL"));
        mWebView.loadWeb(null);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and closes the activity only once there is no
        // page to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
