/*
 * Dialog-style screen for a push received while the app is open. initData reads the PushMessage
 * from the "PUSH" extra, fills the title and content, and shows View only for shop, feature and
 * folder push types. Either button ends the screen. View first hands the push to
 * PremiumJumpLoginUtils along with the push's needs-login flag.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.PushMessage;
import com.raltavan.app.App;
import com.raltavan.utils.Constants;
import com.raltavan.utils.PremiumJumpLoginUtils;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * プッシュ通知のダイアログ: shows a push received while the app is in front; "View" opens the shop or article it
 * names (through the login screen when it needs one).
 */
public class PushtipsActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.tv_push_title)
    private TextView mTvTitle;
    @BindView(id = R.id.tv_push_content)
    private TextView mTvContent;
    @BindView(id = R.id.btn_push_view, click = true)
    private Button mBtnView;
    @BindView(id = R.id.btn_push_close, click = true)
    private Button mBtnClose;

    private PushMessage mPush;

    @Override
    protected void setContent() {
        setContentView(R.layout.push_dialog_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // Clears the unread count on the app icon as soon as the dialog opens.
        App.clearAppIconUnReadCount();
        mPush = (PushMessage) getIntent().getSerializableExtra("PUSH");
        // Without a push there is nothing to show, so the screen closes and its views are left
        // unset.
        if (mPush == null) {
            finish();
            return;
        }
        mTvTitle.setText(mPush.getTitle());
        mTvContent.setText(mPush.getContent());
        // The push type arrives as a string and is parsed so it can be compared with the Constants
        // push types.
        int type = Integer.parseInt(mPush.getType());
        boolean canOpen = type == Constants.PUSH_TYPE_SHOP_DETAIL || type == Constants.PUSH_TYPE_FEATURE_DETAIL
                || type == Constants.PUSH_TYPE_FOLDER_DETAIL;
        mBtnView.setVisibility(canOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_push_view) {
            Intent intent = new Intent();
            intent.putExtra("PUSH", mPush);
            PremiumJumpLoginUtils.exeJump(intent, aty, mPush.isNeedLogin());
        }
        // Runs for both buttons: Close only ends the dialog, and View ends it after starting the
        // jump.
        finish();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
