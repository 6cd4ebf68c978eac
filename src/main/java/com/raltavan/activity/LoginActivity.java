/*
 * Signs the user in either with mail and password, sent by loginByMail on a worker thread, or
 * through the Facebook or Google+ platform via ShareSDK, whose callback passes the profile to
 * API_LoginByOhterPlatformThread. Both paths report back by sending a Message to handler, which
 * runs on the UI thread and dismisses the loading view. On success it saves the user, requests a
 * JWT if none is stored, records an analytics event, and calls goNext. goNext picks the next
 * screen from the from_page extra; the cloak pages first register the user to get a JWT. mUser is
 * filled before each login and read later by handler and goNext.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.model.User;
import com.raltavan.api.request.LoginRequest;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.apithread.API_LoginByOhterPlatformThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.RegisteCloakUserLogic;
import com.raltavan.utils.Constants;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * ログイン画面: mail and password, or an SNS account; afterwards opens the screen that from_page names.
 */
public class LoginActivity extends RaltavanBaseActivity {

    /**
     * User type code for mail logins; the SNS paths send "2" for Facebook and "3" for Google.
     */
    private static final String USER_TYPE_MAIL = "1";

    @BindView(id = R.id.login_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.et_login_mail)
    private EditText mEtMail;
    @BindView(id = R.id.et_login_psw)
    private EditText mEtPsw;
    @BindView(id = R.id.btn_login, click = true)
    private Button mBtnLogin;
    @BindView(id = R.id.tv_login_register, click = true)
    private TextView mTvRegister;
    @BindView(id = R.id.btn_login_facebook, click = true)
    private Button mBtnFacebook;
    @BindView(id = R.id.btn_login_google, click = true)
    private Button mBtnGoogle;

    private User mUser;
    private LoadingView mLoading;
    private String mFromPage;
    /**
     * Used as the label of the success analytics event; it is 0 when the launching intent gives
     * none.
     */
    private int gaWhereFromTag;

    /**
     * Made with the no-argument constructor on the thread that creates the activity, so
     * handleMessage runs on the UI thread; worker threads only send messages to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // 0 success, 1 wrong mail or password, 2 SNS login failed, anything else the generic toast.
        public void handleMessage(Message msg) {
            // The loading view is dismissed for every outcome, including an SNS cancel (-1), which
            // falls to default and shows the generic toast.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            switch (msg.what) {
                case Constants.MSG_I_LOGIN_SUCCESS:
                    // The saved login ID is the mail address returned by the server.
                    PropertyUtils.saveLoginUserID(LoginActivity.this, mUser.getMail());
                    PropertyUtils.saveUserInfo(LoginActivity.this, mUser);
                    // 没有jwt令牌下，再取一次jwt, as after sign-up
                    if (TextUtils.isEmpty(PropertyUtils.getJWT(aty))) {
                        // The token is read on the UI thread before the worker starts.
                        final String cloakToken = ((App) getApplication()).getToken();
                        new Thread(() -> new RegisteCloakUserLogic(new IDataLaunch() {
                            @Override
                            public void launchData(ResponseInfo obj) {
                                if (obj != null) {
                                    PropertyUtils.setJWT(aty, ((RegisteCloakUserResponse) obj.getData()).getJwt());
                                }
                            }

                            @Override
                            public void launchDataError(ErrorInfo errorInfo) {
                            }

                            @Override
                            public void launchNoData() {
                            }
                        }).exeUserRegiste(mUser.getUserID(), cloakToken)).start();
                    }
                    trackerEvent("member_login", "success", String.valueOf(gaWhereFromTag));
                    goNext();
                    break;
                case Constants.MSG_I_MAIL_OR_PWD__ERR:
                    Toast.makeText(LoginActivity.this, R.string.login_mail_or_psw_err, Toast.LENGTH_SHORT).show();
                    break;
                case Constants.MSG_THIRD_PARTY_PLATFORM_LOGIN_FAILED:
                    Toast.makeText(LoginActivity.this, R.string.login_failure_by_other_platform, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(LoginActivity.this, R.string.AE0005, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.login_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mFromPage = getIntent().getStringExtra("from_page");
        gaWhereFromTag = getIntent().getIntExtra("gaWhereFromTag", 0);
        mLoading = new LoadingView(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.login_title));
        tracker("/Login/");
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                String mail = mEtMail.getText().toString().trim();
                String psw = mEtPsw.getText().toString();
                // The mail is trimmed, but the password is sent exactly as typed.
                if (!MyNaviUtils.isEmail(mail)) {
                    Toast.makeText(this, R.string.login_mail_format_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(psw)) {
                    Toast.makeText(this, R.string.login_psw_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // mUser is filled before the thread starts; loginByMail reads the id, password and
                // type from it.
                mUser = User.getInstance();
                mUser.setUserID(mail);
                mUser.setUserPSW(psw);
                mUser.setUserType(USER_TYPE_MAIL);
                mLoading.show();
                // The outcome comes back through handler.
                new Thread(this::loginByMail).start();
                break;
            case R.id.tv_login_register:
                // A copy of the launching intent, so the register screen gets the same from_page
                // and extras.
                Intent intent = new Intent(getIntent());
                intent.setClass(this, RegisterOrFindPswActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login_facebook:
                loginBySns(Facebook.NAME, "2");
                break;
            case R.id.btn_login_google:
                loginBySns(GooglePlus.NAME, "3");
                break;
        }
    }

    /**
     * 邮箱密码登录 (worker thread)
     */
    private void loginByMail() {
        // Starts as the system-error message, and only a recognised reply changes what; so
        // exceptions, null replies and unknown messages all end in the generic toast.
        Message msg = handler.obtainMessage(Constants.MSG_I_SYSTEM_ERROR);
        LoginRequest request = new LoginRequest();
        request.setUserID(mUser.getUserID());
        request.setUserPSW(mUser.getUserPSW());
        request.setUserType(mUser.getUserType());
        request.setToken(((App) getApplication()).getToken());
        request.setLoginToken(((App) getApplication()).getUserToken());
        try {
            LoginResponse rsp = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            // Success is decided by the reply's message text, not by a code.
            if (rsp != null && "success".equals(rsp.getMsg())) {
                LoginResponse.userInfo loginUser = rsp.getUserInfo();
                mUser.setAge(loginUser.getAge());
                mUser.setGender(String.valueOf(loginUser.getSex()));
                mUser.setArea(loginUser.getArea());
                mUser.setCountry(loginUser.getCountry());
                mUser.setIconUrl(loginUser.getIconUrl());
                mUser.setIconUrlSmall(loginUser.getIconUrlSmall());
                mUser.setMail(loginUser.getMail());
                // Replaces the typed mail, which was stored as the user id, with the server's user
                // id; the later JWT registration sends this id.
                mUser.setUserID(loginUser.getUserId());
                mUser.setMediaId(loginUser.getMediaId());
                mUser.setNickname(loginUser.getNickName());
                mUser.setMailMagazineAllow(loginUser.getMailMagazineAllow());
                // The server's login token and token replace the app-wide ones, so later requests
                // use the new session.
                mUser.setUserToken(rsp.getLoginToken());
                ((App) getApplication()).setUserToken(rsp.getLoginToken());
                ((App) getApplication()).setToken(rsp.getToken());
                msg.what = Constants.MSG_I_LOGIN_SUCCESS;
            } else if (rsp != null && "MailOrPwdlsError".equals(rsp.getMsg())) {
                msg.what = Constants.MSG_I_MAIL_OR_PWD__ERR;
            }
        } catch (Exception e) {
            Logger.w(e);
        }
        // The message is sent in every case, so the loading view is dismissed even after an
        // exception.
        msg.sendToTarget();
    }

    /**
     * SNS账号登录: the platform authorizes, then API_LoginByOhterPlatformThread signs in with its id.
     */
    private void loginBySns(String platformName, final String userType) {
        // platformName selects the ShareSDK platform: Facebook.NAME or GooglePlus.NAME.
        Platform plat = ShareSDK.getPlatform(platformName);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                mUser = User.getInstance();
                // Reads the platform's profile map; a missing "id" becomes the text "null".
                mUser.setOpenId(String.valueOf(res.get("id")));
                mUser.setUserType(userType);
                mUser.setNickname((String) res.get("name"));
                mUser.setIconUrlSmall((String) res.get("picture"));
                // Any gender other than "female", including none at all, becomes "1".
                mUser.setGender("female".equals(res.get("gender")) ? "2" : "1");
                // The server login runs on its own thread and reports to the same handler the mail
                // path uses.
                new API_LoginByOhterPlatformThread(LoginActivity.this, mUser, handler).start();
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // An authorization error shows the SNS-failure toast, through handler on the UI
                // thread.
                handler.obtainMessage(Constants.MSG_THIRD_PARTY_PLATFORM_LOGIN_FAILED).sendToTarget();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                handler.obtainMessage(-1).sendToTarget();
            }
        });
        // Shown before the platform request starts; the handler dismisses it on success, error or
        // cancel.
        mLoading.show();
        plat.showUser(null);
    }

    /**
     * 后台跳转: opens the screen that from_page names, passing the launching extras on.
     */
    private void goNext() {
        // A copy of the launching intent, so every target screen receives the original extras.
        final Intent fromIntent = new Intent(getIntent());
        if ("comment_page".equals(mFromPage)) {
            fromIntent.setClass(this, CommentActivity.class);
        } else if ("VISITJAPAN_INFO".equals(mFromPage)) {
            fromIntent.setClass(this, AttributeEditActivity.class);
        } else if ("chat_list_page".equals(mFromPage)) {
            trackerCustomDimension("/Chat/Login/", MyNaviGAUtils.getGAUserParams(this));
            fromIntent.setClass(this, ChatHistoryListActivity.class);
        } else if ("chat_page".equals(mFromPage)) {
            trackerCustomDimension("/Chat/Login/", MyNaviGAUtils.getGAUserParams(this));
            fromIntent.setClass(this, ChatActivity.class);
        } else if ("cloak_page".equals(mFromPage) || "cloak_status_page".equals(mFromPage)) {
            trackerCustomDimension("/Cloak/Login/", MyNaviGAUtils.getGAUserParams(this));
            final String token = ((App) getApplication()).getToken();
            mLoading.show();
            new Thread(() -> new RegisteCloakUserLogic(new IDataLaunch() {
                @Override
                public void launchData(ResponseInfo obj) {
                    // A null response or null data is handled like no data: the system-error toast
                    // is shown and the user stays on this screen.
                    RegisteCloakUserResponse info = obj == null ? null : (RegisteCloakUserResponse) obj.getData();
                    if (info == null) {
                        launchNoData();
                        return;
                    }
                    PropertyUtils.setJWT(aty, info.getJwt());
                    if ("cloak_status_page".equals(mFromPage)) {
                        fromIntent.setClass(aty, CloakStateListActivity.class);
                    } else {
                        fromIntent.setClass(aty, info.isHasRequiredInfo() ? CloakModifyActivity.class : CooperationInfoActivity.class);
                        // The shop chosen before login is passed on under the key cloakShop.
                        fromIntent.putExtra("cloakShop", (CloakShop) getIntent().getSerializableExtra("targetCloakShop"));
                    }
                    fromIntent.putExtra("cloak_jwt", info.getJwt());
                    // launchData is called from the worker, so the jump and finish are posted to
                    // the UI thread.
                    runOnUiThread(() -> {
                        mLoading.dismiss();
                        startActivity(fromIntent);
                        finish();
                    });
                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {
                    // Errors go through handler, so the loading view is dismissed there.
                    handler.obtainMessage(Constants.MSG_I_SYSTEM_ERROR).sendToTarget();
                }

                @Override
                public void launchNoData() {
                    handler.obtainMessage(Constants.MSG_I_SYSTEM_ERROR).sendToTarget();
                }
            }).exeUserRegiste(mUser.getUserID(), token)).start();
            return;
        } else {
            // Any other from_page, including none, is handed to PremiumJumpLoginUtils with the
            // original intent. The result code comes from the intent extra keyed by that class's
            // simple name, or RESULT_CANCELED when it is absent.
            PremiumJumpLoginUtils.exeJumpToActivity(getIntent(), this);
            setResult(getIntent().getIntExtra(PremiumJumpLoginUtils.class.getSimpleName(), RESULT_CANCELED));
            finish();
            return;
        }
        // Reached only by the comment, info-edit and chat branches.
        startActivity(fromIntent);
        finish();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
