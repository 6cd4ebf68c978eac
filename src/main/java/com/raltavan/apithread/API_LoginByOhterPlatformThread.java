/*
 * Signs the user in on a background thread with a third-party platform identity held in a User,
 * then reports the outcome to a Handler as a message code. run copies the non-empty identity
 * fields into a LoginRequest and sends it through the shared HTTP client. When the reply message
 * is "success", run writes the returned profile and login token back into the same User object.
 * The tokens then go to the App singleton, the User is persisted, and MSG_I_LOGIN_SUCCESS is
 * posted; every other outcome, including an exception, posts
 * MSG_THIRD_PARTY_PLATFORM_LOGIN_FAILED.
 */
package com.raltavan.apithread;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.LoginRequest;
import com.raltavan.api.response.LoginResponse;
import com.raltavan.app.App;
import com.raltavan.utils.Constants;
import com.raltavan.utils.PropertyUtils;

/**
 * 使用第三方账号登录
 * 
 */
public class API_LoginByOhterPlatformThread extends Thread {

    private Activity context;

    private User user;

    /**
     * Gets only bare message codes with no payload; the login result itself is left in the User
     * passed to the constructor, which run changes in place.
     */
    private Handler handler;

    public API_LoginByOhterPlatformThread(Activity context, User user, Handler handler) {
        this.context = context;
        this.user = user;
        this.handler = handler;
    }

    @Override
    public void run() {
        LoginRequest request = new LoginRequest();
        // Null or empty fields are left unset on the request rather than sent as empty strings; a
        // null user produces a request with none of these fields.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getOpenId())) {
                request.setOpenId(user.getOpenId());
            }
            if (!TextUtils.isEmpty(user.getUserType())) {
                request.setUserType(user.getUserType());
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                request.setNickName(user.getNickname());
            }
            if (!TextUtils.isEmpty(user.getGender())) {
                request.setSex(user.getGender());
            }
            if (!TextUtils.isEmpty(user.getIconUrlSmall())) {
                request.setSnsIconUrl(user.getIconUrlSmall());
            }
        }

        try {
            LoginResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

            // Success is decided by the message text, not by a response code; a null response or
            // an empty message takes the failure branch below.
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                if ("success".equals(response.getMsg())) {
                    // 成功的话，重新设置一下user的值
                    LoginResponse.userInfo info = response.getUserInfo();
                    user.setAge(info.getAge());
                    user.setGender(String.valueOf(info.getSex()));
                    user.setArea(info.getArea());
                    user.setCountry(info.getCountry());
                    user.setIconUrl(info.getIconUrl());
                    user.setIconUrlSmall(info.getIconUrlSmall());
                    user.setMail(info.getMail());
                    user.setUserID(info.getUserId());
                    user.setMediaId(info.getMediaId());
                    user.setNickname(info.getNickName());
                    user.setUserID(info.getUserId());
                    user.setGender(String.valueOf(info.getSex()));
                    user.setUserToken(response.getLoginToken());

                    // If no App instance exists, the tokens are not stored and the User is not
                    // saved, yet the success message is still posted.
                    App app = App.getInstance();
                    if (app != null) {
                        app.setUserToken(response.getLoginToken());
                        app.setToken(response.getToken());
                        PropertyUtils.saveUserInfo(context, user);
                    }

                    if (handler != null) {
                        handler.obtainMessage(Constants.MSG_I_LOGIN_SUCCESS).sendToTarget();
                    }

                } else {
                    handler.obtainMessage(Constants.MSG_THIRD_PARTY_PLATFORM_LOGIN_FAILED).sendToTarget();
                }

            } else {
                // 失败
                if (handler != null) {
                    handler.obtainMessage(Constants.MSG_THIRD_PARTY_PLATFORM_LOGIN_FAILED).sendToTarget();
                }
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.obtainMessage(Constants.MSG_THIRD_PARTY_PLATFORM_LOGIN_FAILED).sendToTarget();
            }
        }
    }
}
