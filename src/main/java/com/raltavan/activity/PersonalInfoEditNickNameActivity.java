/*
 * Lets the user change their nickname and send it to the server. Submitting shows a loading view
 * and rejects blank input; otherwise a background thread sends an update request with the stored
 * token and user id. On success the returned profile is saved locally and handed back as the
 * activity result, and a handler message on the UI thread closes the screen. Any failure shows an
 * error toast on the UI thread and leaves the screen open.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.app.App;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.view.imageView.RoundImageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class PersonalInfoEditNickNameActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.personal_nickname)
    private RelativeLayout personalNickname;
    @BindView(id = R.id.avatarView)
    private RoundImageView avatarView;
    @BindView(id = R.id.edit_info_et)
    private EditText editInfo;
    @BindView(id = R.id.bv_personaledit_title)
    private TitleBarView personalEditTitle;
    private User mUser;
    private App appData = null;
    private LoadingView loading;
    /**
     * Message code the worker thread sends to mHandler after a successful update.
     */
    private static final int UPDATE_SUCCESS = 1;
    @Override
    protected void setContent() {
        setContentView(R.layout.personal_info_edit_nick_name_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        loading = new LoadingView(aty);
    }

    @Override
    protected void initData() {
        super.initData();
        personalEditTitle.setTitle(getResources().getString(R.string.personal_nickname_tittle));
        personalEditTitle.setBackButton();
        personalEditTitle.setRightSubmitButton();
        initListener();
        // The stored user is read here and later updated by the worker thread with the server's
        // values.
        mUser = PropertyUtils.getUserInfo(aty);
        editInfo.setText(mUser.getNickname());
    }

    private void initListener() {
        personalEditTitle.getRightSubmit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is only shown while the activity is not finishing.
                if (!aty.isFinishing()) {
                    if (!loading.isShowing()) {
                        loading.show();
                    }
                }
                // Input that is empty or only whitespace is rejected; note that the untrimmed text
                // is what gets sent, so " Ken " goes out with its spaces.
                if (!(editInfo.getText().toString().trim() == null)
                        && !(editInfo.getText().toString().trim().isEmpty())) {
                    String nickname = editInfo.getText().toString();
                    new UserInfoData(nickname).start();
                } else {
                    if(loading != null){
                        loading.dismiss();
                    }
                    ToastUtil.showToast(aty, getString(R.string.personal_changenickname_null));
                }
            }
        });
    }

    /**
     * Runs the network update off the main thread; results reach the UI through mHandler or
     * runOnUiThread.
     */
    class UserInfoData extends Thread {

        private String nickname;

        public UserInfoData(String nickname) {
            this.nickname = nickname;
        }

        @Override
        public void run() {
            super.run();

            try {
                appData = (App) getApplication();
                // 构造更新用户信息请求
                UpdateMyDetailRequest myPostRequest = new UpdateMyDetailRequest();
                myPostRequest.setToken(appData.getToken());
                myPostRequest.setUserId(mUser.getUserID());
                myPostRequest.setNickName(nickname);
                // 获取HttpApiClient实例对象
                DefaultHttpApiClient httpApi = DefaultHttpApiClient.getDefaulRestApiClient();

                // 请求更新用户信息
                UpdateMyDetailResponse response = httpApi.execute(myPostRequest);
                // Code 0 means success; the server's returned values, not the typed text, are
                // copied into the stored user and the result intent.
                if (response != null && response.getCode() == 0) {
                    // 通过handler更新UI
                    UpdateMyDetailResponse.UserInfo userInfo = response.getUserInfo();
                    // 设置用户的信息
                    mUser.setNickname(userInfo.getNickName());
                    mUser.setAge(userInfo.getAge());
                    mUser.setGender(String.valueOf(userInfo.getSex()));
                    mUser.setIconUrl(userInfo.getIconUrl());
                    mUser.setCountry(String.valueOf(userInfo.getCountry()));
                    mUser.setArea(String.valueOf(userInfo.getArea()));
                    PropertyUtils.saveUserInfo(aty, mUser);
                    Intent intent = new Intent();
                    intent.putExtra("NickName", userInfo.getNickName());
                    intent.putExtra("age", userInfo.getAge());
                    intent.putExtra("gender", userInfo.getSex());
                    intent.putExtra("country", userInfo.getCountry());
                    intent.putExtra("area", userInfo.getArea());
                    intent.putExtra("iconUrl", userInfo.getIconUrl());
                    // The result is set before the handler finishes the activity, so the caller
                    // receives these extras.
                    setResult(RESULT_OK, intent);
                    Message m = new Message();
                    m.what = UPDATE_SUCCESS;
                    mHandler.sendMessage(m);
                } else {
                    // Both failure branches throw only to reach the shared catch, so a no-result
                    // reply and any other error end in the same toast.
                    if (response != null && response.getCode() == -1 && "NoResult".equals(response.getMsg())) {
                        // 无数据
                        throw new Exception("NoResult");
                    } else {
                        // 请求异常
                        throw new SocketException();
                    }
                }
            } catch (Exception e) {
                // Toast and loading view are touched from the UI thread because this code runs on
                // the worker thread.
                PersonalInfoEditNickNameActivity.this.runOnUiThread(() -> {
                    new ToastUtils(aty).show(R.string.AE0005);
                    if(loading != null){
                        loading.dismiss();
                    }
                });
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    }
    /**
     * On the success message the loading view is closed and the screen finishes; other message
     * codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SUCCESS:
                    if(loading != null){
                        loading.dismiss();
                    }
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
