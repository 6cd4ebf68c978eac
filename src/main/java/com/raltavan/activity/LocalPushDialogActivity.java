/*
 * Displays a local push notice passed in the intent under the LocalPush class's simple name, and
 * closes at once if none is there. The View button is shown only when the notice names a shop.
 * Pressing it logs the read on a background thread and hands the notice to PremiumJumpLoginUtils
 * to open the shop. Every bound click ends by closing the dialog.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.LocalPush;
import com.raltavan.app.App;
import com.raltavan.logic.SaveLocalPushLogLogic;
import com.raltavan.utils.PremiumJumpLoginUtils;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 近くのお店のお知らせ (ローカルプッシュ) のダイアログ: shows the message; "View" logs the read and opens the shop.
 */
public class LocalPushDialogActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.tv_push_title)
    private TextView mTvTitle;
    @BindView(id = R.id.tv_push_content)
    private TextView mTvContent;
    @BindView(id = R.id.btn_push_view, click = true)
    private Button mBtnView;
    @BindView(id = R.id.btn_push_close, click = true)
    private Button mBtnClose;

    private LocalPush mLocalPush;

    @Override
    protected void setContent() {
        setContentView(R.layout.push_dialog_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        mLocalPush = (LocalPush) getIntent().getSerializableExtra(LocalPush.class.getSimpleName());
        if (mLocalPush == null) {
            finish();
            return;
        }
        mTvTitle.setText(mLocalPush.getTitle());
        mTvContent.setText(mLocalPush.getContent());
        // An empty shop id or "-1" counts as no shop, so the View button is hidden.
        boolean hasShop = !TextUtils.isEmpty(mLocalPush.getShopId()) && !"-1".equals(mLocalPush.getShopId());
        mBtnView.setVisibility(hasShop ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.btn_push_view) {
            final String token = App.getInstance().getToken();
            final LocalPush push = mLocalPush;
            // The read log runs on its own thread and is not waited for; the jump below happens
            // straight away.
            new Thread(() -> new SaveLocalPushLogLogic(token, push.getShopId(), "2", null,
                    push.getLocalPushId(), "3").saveFeatureReadLog()).start();
            Intent intent = new Intent();
            intent.putExtra(LocalPush.class.getSimpleName(), push);
            // Marks where the user came from: source code "3", plus the notice itself.
            intent.putExtra("transition_from", "3");
            intent.putExtra("transition_from_local_push", push);
            PremiumJumpLoginUtils.exeJump(intent, aty, false);
        }
        // Runs for both buttons, so Close only ends the dialog.
        finish();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
