/*
 * Shows the chat service in an in-app web view. The URL is the API base plus the chat path
 * resource, with the signed-in user's ID added as externalKey when one is stored.
 */
package com.raltavan.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.raltavan.R;
import com.raltavan.api.model.User;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 在线客服聊天: the chat service's page for the signed-in user.
 */
public class ChatActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.chat_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.chat_web_view)
    private CommonWebView mWebView;

    @Override
    protected void setContent() {
        setContentView(R.layout.chat_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.chat_title));
        // A screen name passed by the caller replaces the default tracking name.
        String screen = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker(TextUtils.isEmpty(screen) ? "/Chat/" : screen);
        User user = PropertyUtils.getUserInfo(this);
        // Uri.Builder encodes the query value it appends, so the user ID needs no manual escaping.
        Uri.Builder url = Uri.parse(getString(R.string.api_base_url) + getString(R.string.chat_path)).buildUpon();
        // Without a stored user or user ID, the page loads with no externalKey parameter.
        if (user != null && user.getUserID() != null) {
            url.appendQueryParameter("externalKey", user.getUserID());
        }
        mWebView.setUrl(url.build().toString());
        mWebView.loadWeb(null);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and closes the screen only when no
        // earlier page is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
