/*
 * Lets the user pick a gender with two radio buttons, preselected from the stored profile, and
 * sends the choice from a worker thread when the title bar's submit button is tapped. On success
 * the server's copy of the profile is written to local storage, returned with RESULT_OK, and the
 * screen closes. On any failure a generic error toast is shown and the screen stays open. The
 * loading view is shown before the thread starts and is dismissed on the UI thread in both
 * outcomes.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.User;
import com.raltavan.api.request.UpdateMyDetailRequest;
import com.raltavan.api.response.UpdateMyDetailResponse;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 性別の変更: male (1) or female (2); the updated profile is saved and returned like AgeCheckActivity's.
 */
public class GenderCheckActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.gender_check_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.gender_check_group)
    private RadioGroup mGenderGroup;
    @BindView(id = R.id.button_male)
    private RadioButton mMale;
    @BindView(id = R.id.button_female)
    private RadioButton mFemale;

    /**
     * Created in initWidget, so it exists before initData wires up the submit button that shows
     * it.
     */
    private LoadingView loading;

    @Override
    protected void setContent() {
        setContentView(R.layout.gender_check_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        loading = new LoadingView(aty);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.personal_gender_tittle));
        mTitleView.setRightSubmitButton();
        User user = PropertyUtils.getUserInfo(aty);
        if (user != null) {
            // Stored gender "1" checks male and "2" checks female; any other value, null included,
            // leaves both unchecked, so submit will ask for a choice.
            mMale.setChecked("1".equals(user.getGender()));
            mFemale.setChecked("2".equals(user.getGender()));
        }
        mTitleView.getRightSubmit().setOnClickListener(v -> {
            int checked = mGenderGroup.getCheckedRadioButtonId();
            // -1 is what RadioGroup returns when no button is checked.
            if (checked == -1) {
                ToastUtil.showToast(aty, getString(R.string.resister_please_input_gender));
                return;
            }
            loading.show();
            // The male button gives sex code 1; any other checked button gives 2.
            final int sex = checked == R.id.button_male ? 1 : 2;
            // The network call runs off the UI thread; loading stays visible until submitGender
            // posts its dismissal.
            new Thread(() -> submitGender(sex)).start();
        });
    }

    /**
     * 性別を送信します (worker thread)
     */
    private void submitGender(int sex) {
        try {
            User user = PropertyUtils.getUserInfo(aty);
            UpdateMyDetailRequest request = new UpdateMyDetailRequest();
            request.setToken(App.getInstance().getToken());
            request.setLoginToken(App.getInstance().getUserToken());
            request.setUserId(user.getUserID());
            // Apart from the tokens and user id, "sex" is the only parameter added to the request.
            request.GetParameters().put("sex", String.valueOf(sex));
            UpdateMyDetailResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            // A null response, a non-zero code or a missing profile all end in the catch block, so
            // success needs all three to hold.
            if (response == null || response.getCode() != 0 || response.getUserInfo() == null) {
                throw new Exception(response == null ? "no response" : response.getMsg());
            }
            UpdateMyDetailResponse.UserInfo info = response.getUserInfo();
            // Every profile field the server returns overwrites the local user, not just the
            // gender, so the saved profile matches the server after this call.
            user.setNickname(info.getNickName());
            user.setAge(info.getAge());
            user.setGender(String.valueOf(info.getSex()));
            user.setIconUrl(info.getIconUrl());
            user.setCountry(String.valueOf(info.getCountry()));
            user.setArea(String.valueOf(info.getArea()));
            PropertyUtils.saveUserInfo(aty, user);
            Intent intent = new Intent();
            intent.putExtra(PersonalInfoActivity.NICKNAME, info.getNickName());
            intent.putExtra(PersonalInfoActivity.AGE, info.getAge());
            intent.putExtra(PersonalInfoActivity.GENDER, info.getSex());
            intent.putExtra(PersonalInfoActivity.COUNTRY, info.getCountry());
            intent.putExtra(PersonalInfoActivity.AREA, info.getArea());
            intent.putExtra(PersonalInfoActivity.ICONURL, info.getIconUrl());
            // setResult runs before finish is posted to the UI thread, so the caller receives
            // these extras.
            setResult(RESULT_OK, intent);
            runOnUiThread(() -> {
                loading.dismiss();
                finish();
            });
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            Logger.e(GenderCheckActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
            runOnUiThread(() -> {
                loading.dismiss();
                new ToastUtils(aty).show(R.string.AE0005);
            });
        }
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
