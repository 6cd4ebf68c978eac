/*
 * Mails a verification code and then resets the password with that code, each request on its own
 * thread. Both results come back through ResultLaunch on the UI thread. The target address is the
 * saved user's mail, or the user ID when the mail is empty. Neither button does anything when no
 * user is saved. A loading view covers each request until the callback dismisses it.
 */
package com.raltavan.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.raltavan.R;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.SendVertificationCodeLogic;
import com.raltavan.logic.UserRegisterLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * パスワード変更: a code is mailed to the signed-in address, then the code and the new password reset it
 * (find-password request); RESULT_OK on success.
 */
public class PersonalInfoEditPasswordActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.edit_password_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.et_pin)
    private EditText mEtPin;
    @BindView(id = R.id.et_new_psw)
    private EditText mEtPsw;
    @BindView(id = R.id.et_new_psw_confirm)
    private EditText mEtPswConfirm;
    @BindView(id = R.id.btn_send_pin, click = true)
    private Button mBtnSendPin;
    @BindView(id = R.id.btn_change_psw, click = true)
    private Button mBtnChange;

    /**
     * The saved user, read once in initData. If it is null, both buttons are disabled in effect.
     */
    private User mUser;
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.personal_info_edit_password_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        loading = new LoadingView(aty);
        mUser = PropertyUtils.getUserInfo(aty);
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.personal_change_psw_title));
    }

    @Override
    protected void widgetClick(android.view.View v) {
        super.widgetClick(v);
        if (mUser == null) {
            return;
        }
        // Both the code request and the reset use this same address.
        String mail = TextUtils.isEmpty(mUser.getMail()) ? mUser.getUserID() : mUser.getMail();
        if (v.getId() == R.id.btn_send_pin) {
            loading.show();
            SendVertificationCodeLogic logic = new SendVertificationCodeLogic(aty);
            logic.setDelegate(new ResultLaunch(getString(R.string.register_pin_sent)));
            Map<String, String> params = new HashMap<>();
            params.put("mail", mail);
            params.put("appId", App.getInstance().getAppId());
            params.put("token", App.getInstance().getToken());
            params.put("registOrForgetpwd", "forgetpwd");
            // The request runs off the UI thread, and ResultLaunch posts its outcome back.
            new Thread(() -> logic.getVertificationCode(params)).start();
        } else if (v.getId() == R.id.btn_change_psw) {
            // The password is used as typed; only the code is trimmed.
            String psw = mEtPsw.getText().toString();
            if (TextUtils.isEmpty(mEtPin.getText().toString().trim())) {
                ToastUtil.showToast(aty, getString(R.string.register_pin_hint));
                return;
            }
            // An empty password and a confirmation that differs both give the mismatch toast.
            if (TextUtils.isEmpty(psw) || !psw.equals(mEtPswConfirm.getText().toString())) {
                ToastUtil.showToast(aty, getString(R.string.personal_psw_mismatch));
                return;
            }
            User user = new User();
            user.setUserID(mail);
            user.setPin(mEtPin.getText().toString().trim());
            user.setUserPSW(psw);
            loading.show();
            // A ResultLaunch with null text marks it as the reset callback.
            new Thread(() -> new UserRegisterLogic(new ResultLaunch(null)).exeRegistOrFindPSW(user, 1, true, null)).start();
        }
    }

    /**
     * 送信結果: a code request shows doneText; a reset answer "success" closes with RESULT_OK.
     */
    private class ResultLaunch implements IDataLaunch {
        /**
         * Non-null for the code request, whose answer data is not examined. Null for the reset,
         * whose data decides the outcome.
         */
        private final String doneText;

        ResultLaunch(String doneText) {
            this.doneText = doneText;
        }

        @Override
        public void launchData(ResponseInfo obj) {
            runOnUiThread(() -> {
                loading.dismiss();
                if (doneText != null) {
                    ToastUtil.showToast(aty, doneText);
                } else if ("success".equals(obj.getData())) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(aty, getString("CheckCodeTimeout".equals(obj.getData())
                            ? R.string.register_CHECK_CODE_TIMEOUT : R.string.register_MAIL_OR_CODE_ERROR));
                }
            });
        }

        @Override
        public void launchDataError(ErrorInfo errorInfo) {
            // A failure in either request ends in the same AE0005 toast.
            runOnUiThread(() -> {
                loading.dismiss();
                ToastUtil.showToast(aty, getString(R.string.AE0005));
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
