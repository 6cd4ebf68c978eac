/*
 * Collects the gender and age for the second registration step, sends the registration request on
 * a background thread through UserRegisterLogic, and moves the outcome back to the main thread as
 * a Message for mHandler. launchData turns the server's status string into a message code and, on
 * success, copies the returned profile and tokens into the shared User singleton and the App
 * object. mHandler then saves the user, starts a JWT request when none is stored, and picks the
 * next screen from the "from_page" extra. A second handler, paired with the LoginStart thread,
 * runs an email/password login and routes its result the same way, but mostly closes only this
 * screen. mUser, assigned in setContent, is the state that the spinner listeners, the button,
 * launchData and both handlers all read or write.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.model.User;
import com.raltavan.api.request.LoginRequest;
import com.raltavan.api.request.UserRegisterOrFindPswRequest;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.RegisteCloakUserLogic;
import com.raltavan.logic.UserRegisterLogic;
import com.raltavan.utils.Constants;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Implements IDataLaunch so that the UserRegisterLogic built in initWidget with this as its
 * listener reports back here. Both callbacks do nothing but post a Message to mHandler, so all UI
 * changes happen in mHandler.handleMessage.
 */
public class RegisterTwoActivity extends RaltavanBaseActivity implements IDataLaunch {

    /**
     * Copied from the "mail" extra and used only as the label of the tap event, with an empty
     * string sent when it is null.
     */
    private String mailAddress;
    @BindView(id = R.id.sp_gender)
    private Spinner mSpGender;
    @BindView(id = R.id.sp_age)
    private Spinner mSpAge;
    @BindView(id = R.id.btn_register_two)
    private Button mBtnRegister2;
    
    /**
     * The User.getInstance() singleton, assigned in setContent. The spinner listeners write gender
     * and age into it, the button validates and sends it, and launchData overwrites its profile
     * fields with the server's copy.
     */
    User mUser;
    @BindView(id = R.id.register_title)
        private TitleBarView mTitleView;
    private UserRegisterLogic mUserRegisterLogic;
    
    /**
     * Taken from the "isSendMailCheck" extra and passed unchanged as the last argument of
     * exeRegistOrFindPSW.
     */
    private String isSendMailCheck;
    private Map<String, String> fromViewInfo = null;
    
    private final String KEY_USER_TYPE_MAIL = "1";
    /**
     * Created in initData. Only the login handler dismisses it, and the registration path never
     * shows it.
     */
    ProgressDialog progressDialog;
    /**
     * Created on the first valid tap of the register button and reused after that. mHandler
     * dismisses it before it handles any message code.
     */
    LoadingView mLoading;
    /**
     * Value of the "from_page" extra that chooses the destination branch in both handlers. In
     * mHandler a null or unknown value falls through to the final else.
     */
    String mFrompage;
    /**
     * Reuses the Intent that started this screen, so extras received here, such as
     * "targetCloakShop" or the PremiumJumpLoginUtils key, travel on to the next screen once
     * setClass changes the target.
     */
    Intent fromIntent;
    String mTargetId;
    String mTargetType;
    String mTargetNameJP;
    /**
     * Stays -1 when the launching intent has no such extra. In mHandler's default branch any other
     * value is returned through setResult, and only this screen is finished.
     */
    int requestCode = -1;
    
    @Override
    protected void onCreate(Bundle arg) {
        super.onCreate(arg);
        // The key is the simple class name of PremiumJumpLoginUtils, with -1 as the fallback when
        // the extra is absent.
        requestCode = getIntent().getIntExtra(PremiumJumpLoginUtils.class.getSimpleName(), -1);
    }
    
    @Override
    public void launchData(ResponseInfo obj) {
        // Obtaining the message from mHandler makes sendToTarget deliver it to mHandler's
        // handleMessage.
        Message msg = mHandler.obtainMessage();
        // getData carries the status string and getUserData the raw JSON body. The body is parsed
        // before the status is checked, so parsing runs for failure codes too.
        String code = (String)obj.getData();
        String responseJson = (String)obj.getUserData();
        Gson gson = new Gson();
        LoginResponse actionResponse = gson.fromJson(responseJson, LoginResponse.class);
        // On success the server's profile replaces the local one. The login token is stored on
        // both mUser and App, and the second token goes to App only, where mHandler later reads it
        // for the JWT request.
        if ("success".equals(code)) {
            msg.what = Constants.MSG_I_REGISTER_SUCCESS;
            msg.obj = obj;
            LoginResponse.userInfo loginUser = actionResponse.getUserInfo();
            mUser.setAge(loginUser.getAge());
            mUser.setGender(String.valueOf(loginUser.getSex()));
            mUser.setArea(loginUser.getArea());
            mUser.setCountry(loginUser.getCountry());
            mUser.setIconUrl(loginUser.getIconUrl());
            mUser.setIconUrlSmall(loginUser.getIconUrlSmall());
            mUser.setMail(loginUser.getMail());
            mUser.setUserID(loginUser.getUserId());
            mUser.setMediaId(loginUser.getMediaId());
            mUser.setNickname(loginUser.getNickName());
            mUser.setGender(String.valueOf(loginUser.getSex()));
            
            mUser.setUserToken(actionResponse.getLoginToken());
            
            mUser.setMailMagazineAllow(loginUser.getMailMagazineAllow());
            
            ((App)aty.getApplication()).setUserToken(actionResponse.getLoginToken());
            ((App)aty.getApplication()).setToken(actionResponse.getToken());
        } else if ("mailAlreadyExists".equals(code)) {
            // mHandler has no case for this code or for MSG_I_SEND_VER_CODE_ERROR, so both end in
            // its default branch and show the same AE0005 toast as a system error.
            msg.what = Constants.MSG_I_MAIL_ALREADY_EXISTS;
        } else if ("mailNotExists".equals(code)) {
            msg.what = Constants.MSG_I_MAIL_NOT_EXISTS;
        } else if ("sendVerCodeError".equals(code)) {
            msg.what = Constants.MSG_I_SEND_VER_CODE_ERROR;
        } else if ("CheckCodeTimeout".equals(code)) {
            msg.what = Constants.MSG_I_CHECK_CODE_TIMEOUT;
        } else if ("mailOrCodeError".equals(code)) {
            msg.what = Constants.MSG_I_MAIL_OR_CODE_ERROR;
        } else {
            // Any other status, including a null one, is reported as a system error.
            msg.what = Constants.MSG_I_SYSTEM_ERROR;
        }
        msg.sendToTarget();
    }
    
    /**
     * Posts nothing, so this path does not dismiss mLoading. Only mHandler does that.
     */
    @Override
    public void launchNoData() {
        
    }
    
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // The details in errorInfo are dropped, and the user sees the generic AE0005 toast from
        // mHandler's default branch.
        Message msg = mHandler.obtainMessage();
        msg.what = Constants.MSG_I_SYSTEM_ERROR;
        msg.sendToTarget();
    }
    
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Done before the switch so that the loading view closes whichever code arrives,
            // including the error codes.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // mUser has already been filled in by launchData before this message was sent.
                case Constants.MSG_I_REGISTER_SUCCESS:
                if (null == mUser) {
                    showErrMsg();
                    return;
                }
                //成功返回的结果
                PropertyUtils.saveLoginUserID(RegisterTwoActivity.this, mUser.getMail());
                // The mail address is saved as the login id and the whole user is stored. The
                // default branch below saves both again before jumping.
                PropertyUtils.saveUserInfo(RegisterTwoActivity.this, mUser);
                
                // Read here on the main thread from the App token that launchData has just set,
                // then captured by the worker thread below.
                final String cloakToken = ((App)aty.getApplication()).getToken();
                // 没有jwt令牌下，再取一次jwt
                if (TextUtils.isEmpty(PropertyUtils.getJWT(aty))) {
                    // Runs in its own thread no matter which branch is taken below, and navigation
                    // does not wait for it. Its error callbacks do nothing, so a failed request
                    // only leaves the stored JWT empty.
                    Thread newThread = new Thread(() -> {
                        new RegisteCloakUserLogic(new IDataLaunch() {
                            
                            @Override
                            public void launchNoData() {
                            
                            }
                            
                            @Override
                            public void launchDataError(ErrorInfo errorInfo) {
                            
                            }
                            
                            @Override
                            public void launchData(ResponseInfo obj) {
                                if (obj != null) {
                                    RegisteCloakUserResponse info = (RegisteCloakUserResponse)obj.getData();
                                    PropertyUtils.setJWT(aty, info.getJwt());
                                }
                            }
                        }).exeUserRegiste(mUser.getUserID(), cloakToken);
                        
                    });
                    newThread.start();
                }
                // Falls back to a new Intent only when getIntent returns null, so every branch has
                // an intent to retarget.
                fromIntent = getIntent() == null ? new Intent() : getIntent();
                // 后台跳转
                if ("comment_page".equals(mFrompage)) {
                    // Forwards the target id and type, and the INTENT_EXTRA_NAME_TARGET_NAME_JP
                    // value only when one was received, so the comment screen opens on the same
                    // target.
                    fromIntent.setClass(RegisterTwoActivity.this, CommentActivity.class);
                    fromIntent.putExtra("targetId", mTargetId);
                    fromIntent.putExtra("targetType", mTargetType);
                    if (mTargetNameJP != null) {
                        fromIntent.putExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP", mTargetNameJP);
                    }
                    startActivity(fromIntent);
                    finish();
                    // Closes any open instances of the earlier registration and login screens, so
                    // Back from the new screen does not return into this flow.
                    KJActivityManager.create().finishActivityclass(RegisterOrFindPswActivity.class);
                    KJActivityManager.create().finishActivityclass(LoginActivity.class);
                } else if ("cloak_status_page".equals(mFrompage)) {
                    // 记录跳转页面
                    Thread newThread = new Thread(() -> {
                        // 记录GA信息
                        trackerCustomDimension("/Cloak/Login/", MyNaviGAUtils.getGAUserParams(RegisterTwoActivity.this));
                        // Navigation in this branch waits for exeUserRegiste. Only a non-null
                        // response moves on to CloakStateListActivity, carrying its JWT as
                        // "cloak_jwt". A null response or an error ends in showErrMsg, which wraps
                        // its toast in runOnUiThread so it works on whichever thread delivers
                        // these callbacks.
                        RegisteCloakUserLogic logic = new RegisteCloakUserLogic(new IDataLaunch() {
                            @Override
                            public void launchNoData() {
                            
                            }
                            
                            @Override
                            public void launchDataError(ErrorInfo errorInfo) {
                                showErrMsg();
                            }
                            
                            @Override
                            public void launchData(ResponseInfo obj) {
                                if (obj != null) {
                                    RegisteCloakUserResponse info = (RegisteCloakUserResponse)obj.getData();
                                    if (info != null) {
                                        fromIntent.setClass(RegisterTwoActivity.this, CloakStateListActivity.class);
                                        fromIntent.putExtra("cloak_jwt", info.getJwt());
                                        startActivity(fromIntent);
                                        finish();
                                        KJActivityManager.create().finishActivityclass(RegisterOrFindPswActivity.class);
                                        KJActivityManager.create().finishActivityclass(LoginActivity.class);
                                    } else {
                                        showErrMsg();
                                    }
                                } else {
                                    showErrMsg();
                                }
                            }
                        });
                        // Reads the App token again inside the thread. It holds the same value
                        // launchData stored, because nothing shown changes it in between.
                        String token = ((App)aty.getApplication()).getToken();
                        logic.exeUserRegiste(mUser.getUserID(), token);
                    });
                    newThread.start();
                    
                } else if ("VISITJAPAN_INFO".equals(mFrompage)) {
                    // ActivityUtils.skipActivity opens the attribute editor, and the explicit
                    // finish plus the two finishActivityclass calls close this flow, as in the
                    // other branches.
                    fromIntent.setClass(RegisterTwoActivity.this, AttributeEditActivity.class);
                    ActivityUtils.skipActivity(aty, fromIntent);
                    finish();
                    KJActivityManager.create().finishActivityclass(RegisterOrFindPswActivity.class);
                    KJActivityManager.create().finishActivityclass(LoginActivity.class);
                } else if ("cloak_page".equals(mFrompage)) {
                    // 记录跳转页面
                    final User user = PropertyUtils.getUserInfo(RegisterTwoActivity.this);
                    // Unlike the cloak_status_page branch, the user id comes from the copy just
                    // saved by PropertyUtils.saveUserInfo, not from mUser.
                    Thread newThread = new Thread(() -> {
                        // 记录GA信息
                        trackerCustomDimension("/Cloak/Login/", MyNaviGAUtils.getGAUserParams(RegisterTwoActivity.this));
                        RegisteCloakUserLogic logic = new RegisteCloakUserLogic(new IDataLaunch() {
                            @Override
                            public void launchNoData() {
                            
                            }
                            
                            @Override
                            public void launchDataError(ErrorInfo errorInfo) {
                                showErrMsg();
                            }
                            
                            @Override
                            public void launchData(ResponseInfo obj) {
                                if (obj != null) {
                                    RegisteCloakUserResponse info = (RegisteCloakUserResponse)obj.getData();
                                    // The Boolean is unboxed by the if below, which chooses
                                    // between CloakModifyActivity and CooperationInfoActivity.
                                    // Both screens receive the same "cloakShop" and "cloak_jwt"
                                    // extras.
                                    Boolean hasRequiredInfo = info.isHasRequiredInfo();
                                    // The shop is read from this screen's own launch intent under
                                    // "targetCloakShop" and forwarded under the key "cloakShop".
                                    CloakShop cloaksShop = (CloakShop)getIntent().getSerializableExtra("targetCloakShop");
                                    // 已有必要信息时转入CloakModifyActivity画面，否则转入CooperationInfoActivity画面
                                    if (hasRequiredInfo) {
                                        fromIntent.setClass(RegisterTwoActivity.this, CloakModifyActivity.class);
                                        fromIntent.putExtra("cloakShop", cloaksShop);
                                        fromIntent.putExtra("cloak_jwt", info.getJwt());
                                        startActivity(fromIntent);
                                    } else {
                                        fromIntent.setClass(RegisterTwoActivity.this, CooperationInfoActivity.class);
                                        fromIntent.putExtra("cloakShop", cloaksShop);
                                        fromIntent.putExtra("cloak_jwt", info.getJwt());
                                        startActivity(fromIntent);
                                    }
                                    finish();
                                    KJActivityManager.create().finishActivityclass(RegisterOrFindPswActivity.class);
                                    KJActivityManager.create().finishActivityclass(LoginActivity.class);
                                } else {
                                    showErrMsg();
                                }
                            }
                        });
                        String token = ((App)aty.getApplication()).getToken();
                        logic.exeUserRegiste(user.getUserID(), token);
                    });
                    newThread.start();
                    
                } else if ("chat_list_page".equals(mFrompage)) {
                    // Analytics runs on a throwaway thread so that navigation to the chat history
                    // list can go ahead at once without waiting for it.
                    Thread thread = new Thread(() -> {
                        trackerCustomDimension("/Chat/Login/", MyNaviGAUtils.getGAUserParams(RegisterTwoActivity.this));
                    });
                    thread.start();
                    fromIntent.setClass(RegisterTwoActivity.this, ChatHistoryListActivity.class);
                    ActivityUtils.skipActivity(aty, fromIntent);
                    
                    finish();
                    KJActivityManager.create().finishActivityclass(RegisterOrFindPswActivity.class);
                    KJActivityManager.create().finishActivityclass(LoginActivity.class);
                } else if ("chat_page".equals(mFrompage)) {
                    Thread thread = new Thread(() -> {
                        trackerCustomDimension("/Chat/Login/", MyNaviGAUtils.getGAUserParams(RegisterTwoActivity.this));
                    });
                    thread.start();
                    // Same pattern as chat_list_page, but the destination is the single chat
                    // screen, which receives every extra this screen was started with.
                    fromIntent.setClass(RegisterTwoActivity.this, ChatActivity.class);
                    ActivityUtils.skipActivity(aty, fromIntent);
                    
                    finish();
                    KJActivityManager.create().finishActivityclass(RegisterOrFindPswActivity.class);
                    KJActivityManager.create().finishActivityclass(LoginActivity.class);
                } else {
                    //普通app启动从这里返回
                    // 保存用户登录的mailAddress
                    PropertyUtils.saveLoginUserID(RegisterTwoActivity.this, mUser.getMail());
                    // 保存用户信息
                    PropertyUtils.saveUserInfo(RegisterTwoActivity.this, mUser);
                    
                    // Hands the original launch intent to PremiumJumpLoginUtils to carry on to
                    // whatever screen it encodes, before this screen is closed below.
                    PremiumJumpLoginUtils.exeJumpToActivity(getIntent(), RegisterTwoActivity.this);
                    
                    // With no request code the whole registration and login flow is closed. If the
                    // screen was launched with the extra set to 5, setResult(5) reports that value
                    // to the caller, and only this screen is finished.
                    if (requestCode == -1) {
                        finish();
                        KJActivityManager.create().finishActivityclass(RegisterOrFindPswActivity.class);
                        KJActivityManager.create().finishActivityclass(LoginActivity.class);
                    } else {
                        setResult(requestCode);
                        finish();
                    }
                    
                }
                break;
                // Each recognised failure code gets its own long toast, and the button stays
                // usable so the user can try again.
                case Constants.MSG_I_MAIL_NOT_EXISTS:
                    Toast.makeText(RegisterTwoActivity.this, R.string.register_mail_not_exists, Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_I_CHECK_CODE_TIMEOUT:
                    Toast.makeText(RegisterTwoActivity.this, R.string.register_CHECK_CODE_TIMEOUT, Toast.LENGTH_LONG).show();
                    break;
                case Constants.MSG_I_MAIL_OR_CODE_ERROR:
                    Toast.makeText(RegisterTwoActivity.this, R.string.register_MAIL_OR_CODE_ERROR, Toast.LENGTH_LONG).show();
                    break;
                // Reached by MSG_I_SYSTEM_ERROR, MSG_I_MAIL_ALREADY_EXISTS and
                // MSG_I_SEND_VER_CODE_ERROR, which all show the generic AE0005 message.
                default:
                    Toast.makeText(RegisterTwoActivity.this, R.string.AE0005, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    
    @Override
    protected void setContent() {
        // mUser must be assigned before any listener or handler runs, since all of them
        // dereference it without a null check, except the success branches.
        mUser = User.getInstance();
            Intent intent = getIntent();
        if (null != intent) {
            mailAddress = intent.getStringExtra("mail");
            // The mail address doubles as the user id for the request. On success, launchData
            // replaces it with the id the server returns.
            mUser.setUserID(intent.getStringExtra("mail"));
            mUser.setPin(intent.getStringExtra("pin"));
            mUser.setUserPSW(intent.getStringExtra("psw"));
            isSendMailCheck = intent.getStringExtra("isSendMailCheck");
            mFrompage = getIntent().getStringExtra("from_page");
            mTargetId = intent.getStringExtra("targetId");
            mTargetType = intent.getStringExtra("targetType");
            mTargetNameJP = intent.getStringExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP");
        }
        setContentView(R.layout.register_two_activity);
    }
    
    @Override
    protected void initData() {
        // The title bar, both spinners and the button listener are wired here. The button relies
        // on mUserRegisterLogic, which is created in initWidget.
        initTitleBarView();
        initGender();
        initAge();
        initRegister();

        progressDialog = new ProgressDialog(this);
            }
    
    @Override
    protected void initWidget() {
        super.initWidget();
        // Passing this as the listener routes the registration result to launchData and
        // launchDataError.
        mUserRegisterLogic = new UserRegisterLogic(this);
    }
    
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
        
    }
    
    private void initTitleBarView() {
        mTitleView.setBackButton();
        mTitleView.setTitle(getResources().getString(R.string.register_title));
    }

    
    /**
     * Only positions 1 and 2 store a gender, as "1" and "2". Any other position, for example 0,
     * stores null, which the register button then rejects.
     */
    private void initGender() {
        String[] gender_items = getResources().getStringArray(R.array.spinnergender);
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(RegisterTwoActivity.this, R.layout.spinner_item, R.id.label, gender_items);
        mSpGender.setAdapter(genderAdapter);
        mSpGender.setOnItemSelectedListener(
          new AdapterView.OnItemSelectedListener() {
              public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  switch (position) {
                      case 1:
                          mUser.setGender(String.valueOf(1));
                          break;
                      case 2:
                          mUser.setGender(String.valueOf(2));
                          break;
                      default:
                          mUser.setGender(null);
                          break;
                  }
              }
              public void onNothingSelected(AdapterView<?> arg0) {}
          });
    }
    /**
     * The selected position is stored as the age itself, so position 3 stores 3. Position 0 stores
     * 0, which fails the age check on the button.
     */
    private void initAge() {
        String[] age_items = getResources().getStringArray(R.array.spinnerage);
        ArrayAdapter<String> ageAdapter = new ArrayAdapter<>(RegisterTwoActivity.this, R.layout.spinner_item, R.id.label, age_items);
        mSpAge.setAdapter(ageAdapter);
        mSpAge.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        mUser.setAge(position);
                    }
                    public void onNothingSelected(AdapterView<?> arg0) {}
                });
    }
    /**
     * The button checks gender first and age second, and shows one toast for the first field that
     * fails, so a request is sent only when both are set.
     */
    private void initRegister() {
        // 点击注册按钮，开始注册处理
        mBtnRegister2.setTextColor(getResources().getColor(android.R.color.white));
        mBtnRegister2.setOnClickListener(v -> {
            String sexData = mUser.getGender();
                // An empty gender, or one below 1 such as "0", counts as missing. The spinner
                // listener only ever stores "1", "2" or null.
                if (TextUtils.isEmpty(sexData) || Integer.valueOf(sexData) < 1) {
                    Toast.makeText(RegisterTwoActivity.this, getResources().getString(R.string.resister_please_input_gender), Toast.LENGTH_LONG).show();
                } else if (mUser.getAge() <= 0) {
                    Toast.makeText(RegisterTwoActivity.this, getResources().getString(R.string.register_please_input_age), Toast.LENGTH_LONG).show();
                } else {
                    // One LoadingView is reused across taps, and show is skipped when it is
                    // already visible.
                    if (mLoading == null) {
                        mLoading = new LoadingView(RegisterTwoActivity.this);
                        mLoading.setMessage(getResources().getString(R.string.register_loading));
                    }
                    if (!mLoading.isShowing()) {
                        mLoading.show();
                    }
                    // Flag 0 selects registration. The result comes back through launchData rather
                    // than through this thread.
                    new RegisterStartOrFindPsw(mUser,0).start();
                    // Records the tap with the mail address as the label, or an empty string when
                    // no mail extra was passed.
                    trackerEvent("mailmember_newlogin2", "tap", mailAddress == null ? "" : mailAddress);
                }
        });
    }


    /**
     * Moves the blocking call to exeRegistOrFindPSW off the UI thread. run itself posts no
     * message, because the outcome reaches this activity through the IDataLaunch callbacks.
     */
    class RegisterStartOrFindPsw extends Thread{
        UserRegisterOrFindPswRequest request;
        private int flag = -1;//判断是0:注册 还是1:找回密码
        Message msg = mHandler.obtainMessage();
        private User user;

        public RegisterStartOrFindPsw (User user,int flag){
            this.user = user;
            this.flag = flag;
        }

        @Override
        public void run() {
                mUserRegisterLogic.exeRegistOrFindPSW(user, flag,true,isSendMailCheck);
        }
    }

    // 邮箱密码登录的过程
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Handles the messages posted by LoginStart. It dismisses progressDialog instead of
        // mLoading, but otherwise mirrors mHandler's saving and JWT refresh.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case Constants.MSG_I_LOGIN_SUCCESS:
                    if (null == mUser) {
                        showErrMsg();
                        return;
                    }
                    //成功返回的结果
                    PropertyUtils.saveLoginUserID(RegisterTwoActivity.this, mUser.getMail());
                    PropertyUtils.saveUserInfo(RegisterTwoActivity.this, mUser);
                    
                    final String cloakToken = ((App)aty.getApplication()).getToken();
                    // 没有jwt令牌下，再取一次jwt
                    if (TextUtils.isEmpty(PropertyUtils.getJWT(aty))) {
                        Thread newThread = new Thread(() -> {
                            new RegisteCloakUserLogic(new IDataLaunch() {
                                
                                @Override
                                public void launchNoData() {
                                
                                }
                                
                                @Override
                                public void launchDataError(ErrorInfo errorInfo) {
                                
                                }
                                
                                @Override
                                public void launchData(ResponseInfo obj) {
                                    if (obj != null) {
                                        RegisteCloakUserResponse info = (RegisteCloakUserResponse)obj.getData();
                                        PropertyUtils.setJWT(aty, info.getJwt());
                                    }
                                }
                            }).exeUserRegiste(mUser.getUserID(), cloakToken);
                            
                        });
                        newThread.start();
                    }
                    fromIntent = getIntent() == null ? new Intent() : getIntent();
                    // 后台跳转
                    if (TextUtils.isEmpty(mFrompage)) {
                        finish();
                        KJActivityManager.create().finishActivityclass(RegisterOrFindPswActivity.class);
                        KJActivityManager.create().finishActivityclass(LoginActivity.class);
                    } else if ("comment_page".equals(mFrompage)) {
                        fromIntent.setClass(RegisterTwoActivity.this, CommentActivity.class);
                        fromIntent.putExtra("targetId", mTargetId);
                        fromIntent.putExtra("targetType", mTargetType);
                        if (mTargetNameJP != null) {
                            fromIntent.putExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP", mTargetNameJP);
                        }
                        startActivity(fromIntent);
                        // In this handler the comment, cloak, attribute and chat branches finish
                        // only this screen and leave the earlier registration and login screens
                        // open.
                        finish();
                    } else if ("cloak_status_page".equals(mFrompage)) {
                        // 记录跳转页面
                        Thread newThread = new Thread(() -> {
                            // 记录GA信息
                            trackerCustomDimension("/Cloak/Login/", MyNaviGAUtils.getGAUserParams(RegisterTwoActivity.this));
                            RegisteCloakUserLogic logic = new RegisteCloakUserLogic(new IDataLaunch() {
                                @Override
                                public void launchNoData() {
                                
                                }
                                
                                @Override
                                public void launchDataError(ErrorInfo errorInfo) {
                                    showErrMsg();
                                }
                                
                                @Override
                                public void launchData(ResponseInfo obj) {
                                    if (obj != null) {
                                        RegisteCloakUserResponse info = (RegisteCloakUserResponse)obj.getData();
                                        if (info != null) {
                                            fromIntent.setClass(RegisterTwoActivity.this, CloakStateListActivity.class);
                                            fromIntent.putExtra("cloak_jwt", info.getJwt());
                                            startActivity(fromIntent);
                                            finish();
                                        } else {
                                            showErrMsg();
                                        }
                                    } else {
                                        showErrMsg();
                                    }
                                }
                            });
                            String token = ((App)aty.getApplication()).getToken();
                            logic.exeUserRegiste(mUser.getUserID(), token);
                        });
                        newThread.start();
                        
                    } else if ("VISITJAPAN_INFO".equals(mFrompage)) {
                        fromIntent.setClass(RegisterTwoActivity.this, AttributeEditActivity.class);
                        ActivityUtils.skipActivity(aty, fromIntent);
                        finish();
                    } else if ("cloak_page".equals(mFrompage)) {
                        // 记录跳转页面
                        final User user = PropertyUtils.getUserInfo(RegisterTwoActivity.this);
                        // Same request and routing as the cloak_page branch of mHandler, written
                        // as an anonymous Runnable.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // 记录GA信息
                                trackerCustomDimension("/Cloak/Login/", MyNaviGAUtils.getGAUserParams(RegisterTwoActivity.this));
                                RegisteCloakUserLogic logic = new RegisteCloakUserLogic(new IDataLaunch() {
                                    @Override
                                    public void launchNoData() {

                                    }

                                    @Override
                                    public void launchDataError(ErrorInfo errorInfo) {
                                        showErrMsg();
                                    }

                                    @Override
                                    public void launchData(ResponseInfo obj) {
                                        if (obj != null) {
                                            RegisteCloakUserResponse info = (RegisteCloakUserResponse)obj.getData();
                                            Boolean hasRequiredInfo = info.isHasRequiredInfo();
                                            CloakShop cloaksShop = (CloakShop)getIntent().getSerializableExtra("targetCloakShop");
                                            // 已有必要信息时转入CloakModifyActivity画面，否则转入CooperationInfoActivity画面
                                            if (hasRequiredInfo) {
                                                fromIntent.setClass(RegisterTwoActivity.this, CloakModifyActivity.class);
                                                fromIntent.putExtra("cloakShop", cloaksShop);
                                                fromIntent.putExtra("cloak_jwt", info.getJwt());
                                                startActivity(fromIntent);
                                            } else {
                                                fromIntent.setClass(RegisterTwoActivity.this, CooperationInfoActivity.class);
                                                fromIntent.putExtra("cloakShop", cloaksShop);
                                                fromIntent.putExtra("cloak_jwt", info.getJwt());
                                                startActivity(fromIntent);
                                            }
                                            finish();
                                        } else {
                                            showErrMsg();
                                        }
                                    }
                                });
                                String token = ((App)aty.getApplication()).getToken();
                                logic.exeUserRegiste(user.getUserID(), token);
                            }
                            
                        }).start();
                    } else if ("chat_list_page".equals(mFrompage)) {
                        Thread thread = new Thread(() -> {
                            trackerCustomDimension("/Chat/Login/", MyNaviGAUtils.getGAUserParams(RegisterTwoActivity.this));
                        });
                        thread.start();
                        fromIntent.setClass(RegisterTwoActivity.this, ChatHistoryListActivity.class);
                        ActivityUtils.skipActivity(aty, fromIntent);

                        finish();
                    } else if ("chat_page".equals(mFrompage)) {
                        Thread thread = new Thread(() -> {
                            trackerCustomDimension("/Chat/Login/", MyNaviGAUtils.getGAUserParams(RegisterTwoActivity.this));
                        });
                        thread.start();
                        fromIntent.setClass(RegisterTwoActivity.this, ChatActivity.class);
                        ActivityUtils.skipActivity(aty, fromIntent);

                        finish();
                    } else {
                        //普通app启动从这里返回
                        // 保存用户登录的mailAddress
                        PropertyUtils.saveLoginUserID(RegisterTwoActivity.this, mUser.getMail());
                        // 保存用户信息
                        PropertyUtils.saveUserInfo(RegisterTwoActivity.this, mUser);
                        
                        // Jumps and then finishes without looking at requestCode, so no result is
                        // set on this path.
                        PremiumJumpLoginUtils.exeJumpToActivity(getIntent(), RegisterTwoActivity.this);
                        finish();

                    }
                    break;
                // The only failure that LoginStart reports by its own code. It shows a short toast
                // instead of the long ones used elsewhere.
                case Constants.MSG_I_MAIL_OR_PWD__ERR:
                    Toast.makeText(RegisterTwoActivity.this, R.string.login_mail_or_psw_err, Toast.LENGTH_SHORT).show();
                    break;
                case Constants.MSG_THIRD_PARTY_PLATFORM_LOGIN_FAILED:
                    ToastUtil.showToast(RegisterTwoActivity.this,R.string.login_failure_by_other_platform);
                    break;
                // Covers MSG_I_SYSTEM_ERROR, and also a message whose what was never set.
                // LoginStart leaves it at 0 when the server returns a status other than the two it
                // recognises.
                default:
                    Toast.makeText(RegisterTwoActivity.this, R.string.AE0005, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Wraps the toast in runOnUiThread so the worker-thread callbacks in both handlers can call
     * it.
     */
    final void showErrMsg() {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(RegisterTwoActivity.this, getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show();
            }
        });
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    

    
    /**
     * 邮箱密码登录的过程。
     */
    private class LoginStart extends Thread {
        /**
         * Obtained from handler when the thread is constructed, so sendToTarget delivers the
         * result to the login handler, not to mHandler.
         */
        private Message msg = handler.obtainMessage();
        private User user;
        
        public LoginStart(User user) {
            this.user = user;
        }
        
        @Override
        public void run() {
            // Builds the request from the given user's credentials, plus both tokens currently
            // held by App.
            LoginRequest request = new LoginRequest();
            request.setUserID(user.getUserID());
            request.setUserPSW(user.getUserPSW());
            request.setOpenId(user.getOpenId());
            request.setUserType(user.getUserType());
            // 本地请求信息
            request.setToken(((App)aty.getApplication()).getToken());
            request.setLoginToken(((App)aty.getApplication()).getUserToken());
            try {
                LoginResponse actionResponse = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                // A null response or an empty status is turned into a SocketException, so it
                // reaches the catch block and is reported as a system error.
                if ((null != actionResponse) && (!TextUtils.isEmpty(actionResponse.getMsg()))) {
                    // On success the profile and tokens are copied into mUser and App in the same
                    // way launchData does after registration.
                    if ("success".equals(actionResponse.getMsg())) {
                        msg.what = Constants.MSG_I_LOGIN_SUCCESS;
                        LoginResponse.userInfo loginUser = actionResponse.getUserInfo();
                        mUser.setAge(loginUser.getAge());
                        mUser.setGender(String.valueOf(loginUser.getSex()));
                        mUser.setArea(loginUser.getArea());
                        mUser.setCountry(loginUser.getCountry());
                        mUser.setIconUrl(loginUser.getIconUrl());
                        mUser.setIconUrlSmall(loginUser.getIconUrlSmall());
                        mUser.setMail(loginUser.getMail());
                        mUser.setUserID(loginUser.getUserId());
                        mUser.setMediaId(loginUser.getMediaId());
                        mUser.setNickname(loginUser.getNickName());
                        
                        mUser.setUserID(loginUser.getUserId());
                        mUser.setGender(String.valueOf(loginUser.getSex()));
                        
                        mUser.setUserToken(actionResponse.getLoginToken());
                        
                        mUser.setMailMagazineAllow(loginUser.getMailMagazineAllow());
                        
                        ((App)aty.getApplication()).setUserToken(actionResponse.getLoginToken());
                        ((App)aty.getApplication()).setToken(actionResponse.getToken());
                    } else if ("MailOrPwdlsError".equals(actionResponse.getMsg())) {
                        msg.what = Constants.MSG_I_MAIL_OR_PWD__ERR;
                    }
                } else {
                    throw new SocketException();
                }
                // If the status was neither "success" nor "MailOrPwdlsError", what keeps its
                // default of 0, and the handler shows the generic error.
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure from the HTTP call or from reading the response, such as a missing
                // user info object, is reported as a system error.
                msg.what = Constants.MSG_I_SYSTEM_ERROR;
                msg.sendToTarget();
            }
            
        }
    }


}
