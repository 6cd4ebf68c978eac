/*
 * Serves both mail registration and password reset from one form. widgetClick checks the mail
 * address first. After that, the send-code button posts a verification request, Next checks the
 * code and password and hands them to RegisterTwoActivity, and the reset button sends them to
 * UserRegisterLogic. Both network calls run on new threads and report to a ResultLaunch, which
 * closes the shared loading view on the UI thread and toasts the outcome. Its isSendPin flag tells
 * the two requests apart.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.raltavan.R;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.SendVertificationCodeLogic;
import com.raltavan.logic.UserRegisterLogic;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * メール登録・パスワード再設定: mail, mailed code and password; "register" goes on to RegisterTwoActivity
 * (with the login screen's extras), "reset" sends the find-password request.
 */
public class RegisterOrFindPswActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.register_or_find_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.et_register_mail)
    private EditText mEtMail;
    @BindView(id = R.id.et_register_pin)
    private EditText mEtPin;
    @BindView(id = R.id.et_register_psw)
    private EditText mEtPsw;
    @BindView(id = R.id.cb_mail_magazine)
    private CheckBox mCbMailMagazine;
    @BindView(id = R.id.btn_register_send_pin, click = true)
    private Button mBtnSendPin;
    @BindView(id = R.id.btn_register_next, click = true)
    private Button mBtnNext;
    @BindView(id = R.id.btn_find_psw, click = true)
    private Button mBtnFindPsw;

    /**
     * One loading view, created in initData, shown by both requests and dismissed by ResultLaunch.
     */
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.register_or_find_psw_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        loading = new LoadingView(aty);
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.register_title));
        tracker("/Register/");
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // The mail check runs for every button, so no request or navigation happens with a badly
        // formed address.
        String mail = mEtMail.getText().toString().trim();
        if (!MyNaviUtils.isEmail(mail)) {
            ToastUtil.showToast(aty, getString(R.string.login_mail_format_err));
            return;
        }
        if (v.getId() == R.id.btn_register_send_pin) {
            loading.show();
            SendVertificationCodeLogic logic = new SendVertificationCodeLogic(aty);
            logic.setDelegate(new ResultLaunch(true));
            Map<String, String> params = new HashMap<>();
            params.put("mail", mail);
            params.put("appId", App.getInstance().getAppId());
            params.put("token", App.getInstance().getToken());
            // Requests the code in registration mode whichever button flow the user is in.
            params.put("registOrForgetpwd", "regist");
            new Thread(() -> logic.getVertificationCode(params)).start();
            return;
        }
        // The password is not trimmed, unlike the mail and code, so leading or trailing spaces
        // stay part of it.
        String pin = mEtPin.getText().toString().trim();
        String psw = mEtPsw.getText().toString();
        if (TextUtils.isEmpty(pin)) {
            ToastUtil.showToast(aty, getString(R.string.register_pin_hint));
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.showToast(aty, getString(R.string.login_psw_empty));
            return;
        }
        if (v.getId() == R.id.btn_register_next) {
            // 性別・年齢の入力へ (ログイン画面からの遷移先情報も引き継ぐ)
            Intent intent = new Intent(getIntent());
            // Because the new intent copies this screen's intent, it keeps every extra from the
            // caller. The puts add the form values on top, with isSendMailCheck "1" when the
            // newsletter box is checked and "0" otherwise.
            intent.setClass(aty, RegisterTwoActivity.class);
            intent.putExtra("mail", mail);
            intent.putExtra("pin", pin);
            intent.putExtra("psw", psw);
            intent.putExtra("isSendMailCheck", mCbMailMagazine.isChecked() ? "1" : "0");
            startActivity(intent);
        } else if (v.getId() == R.id.btn_find_psw) {
            // The reset request carries the mail as the user id, together with the code and the
            // new password.
            User user = new User();
            user.setUserID(mail);
            user.setPin(pin);
            user.setUserPSW(psw);
            loading.show();
            new Thread(() -> new UserRegisterLogic(new ResultLaunch(false)).exeRegistOrFindPSW(user, 1, true, null)).start();
        }
    }

    /**
     * コード送信または再設定の結果
     */
    private class ResultLaunch implements IDataLaunch {
        /**
         * true for the code request, false for the reset request. It selects both the success
         * message and the error message.
         */
        private final boolean isSendPin;

        ResultLaunch(boolean isSendPin) {
            this.isSendPin = isSendPin;
        }

        @Override
        public void launchData(ResponseInfo obj) {
            runOnUiThread(() -> {
                loading.dismiss();
                // Any reply to the code request counts as sent. For the reset, the returned string
                // picks the toast.
                if (isSendPin) {
                    ToastUtil.showToast(aty, getString(R.string.register_pin_sent));
                } else if ("success".equals(obj.getData())) {
                    ToastUtil.showToast(aty, getString(R.string.register_reset_success));
                    // Only a successful reset closes the screen.
                    finish();
                } else if ("mailNotExists".equals(obj.getData())) {
                    ToastUtil.showToast(aty, getString(R.string.register_mail_not_exists));
                } else if ("CheckCodeTimeout".equals(obj.getData())) {
                    ToastUtil.showToast(aty, getString(R.string.register_CHECK_CODE_TIMEOUT));
                } else {
                    // Any string other than the three above, null included, ends here.
                    ToastUtil.showToast(aty, getString(R.string.register_MAIL_OR_CODE_ERROR));
                }
            });
        }

        @Override
        public void launchDataError(ErrorInfo errorInfo) {
            runOnUiThread(() -> {
                loading.dismiss();
                // Code-send failures get their own message, and reset failures use the general
                // AE0005 text.
                ToastUtil.showToast(aty, getString(isSendPin ? R.string.register_pin_send_error : R.string.AE0005));
            });
        }

        @Override
        public void launchNoData() {
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
