/*
 * Opens the URL passed as WebURL in a web view, titled with WebURLName. When NetTitle is true, the
 * title becomes the page's own title each time a page finishes loading. A non-empty GAName is
 * reported as the tracking screen.
 */
package com.raltavan.activity;

import android.text.TextUtils;
import android.view.KeyEvent;

import com.raltavan.R;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 应用内浏览器: shows extra WebURL under the title WebURLName (or the page title when NetTitle is set).
 */
public class CommonWebViewActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.web_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.web_view)
    private CommonWebView mWebView;

    @Override
    protected void setContent() {
        setContentView(R.layout.common_webview_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("WebURL");
        String urlName = getIntent().getStringExtra("WebURLName");
        mTitleView.setBackButton();
        // A missing name gives an empty title.
        mTitleView.setTitle(urlName == null ? "" : urlName);
        if (getIntent().getBooleanExtra("NetTitle", false)) {
            // The listener is set only for NetTitle; otherwise the title stays fixed while the
            // user navigates.
            mWebView.setAfterListener(new CommonWebView.webviewLoadAfterListener() {
                @Override
                public void startAfter() {
                }

                @Override
                public void loadingAfter() {
                }

                @Override
                public void stopAfter(String url) {
                    mTitleView.setTitle(mWebView.getTitle());
                }
            });
        }
        String gaName = getIntent().getStringExtra("GAName");
        if (!TextUtils.isEmpty(gaName)) {
            tracker(gaName);
        }
        mWebView.setUrl(url);
        mWebView.setUrlName(urlName);
        mWebView.loadWeb(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves through the web history first; returning true consumes it so the
        // screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
