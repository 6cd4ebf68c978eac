/*
 * Collects a user's name, email, phone, country and credit-card status into the RegisterUser held
 * in ru, then saves it remotely. When a stored user exists, startup runs a register call on a
 * worker thread. Its success stores JWT and posts to the handler, which starts a fetch, and the
 * fetch result fills ru and the rows. Taps on a row open an editor or picker for a result, and
 * onActivityResult writes the returned value into ru and the label. Saving runs an update, and on
 * success the handler either opens the card screen or finishes; requestCode and isRefresh are the
 * shared state that choose these branches.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.ApiCountry;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.model.RegisterUser;
import com.raltavan.api.model.User;
import com.raltavan.api.response.GetCloakUserResponse;
import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.OnAlertClickListener;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetCloakUserLogic;
import com.raltavan.logic.RegisteCloakUserLogic;
import com.raltavan.logic.UpdateCloakUserLogic;
import com.raltavan.utils.Logger;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * クレカ情報・協力依頼完了
 */
public class CooperationInfoActivity extends RaltavanBaseActivity {
    public static final int TRUE_NAME_REQUEST_CODE = 100;
    public static final int EMAIL_REQUEST_CODE = 101;
    public static final int PHONE_REQUEST_CODE = 102;
    public static final int COUNTRY_REQUEST_CODE = 103;
    public static final int CREDIT_CARD_REQUEST_CODE = 104;
    /**
     * Result code a child must return for onActivityResult to read its edit. Any other code leaves
     * ru unchanged, and RESULT_OK instead triggers a reload.
     */
    public static final int RESULT_CODE = 999;
    public static final String EDIT_TYPE_KEY = "EDIT_TYPE_KEY";
    public static final String COUNTRIES_KEY = "COUNTRIES_KEY";
    /**
     * Carries the id of the country already chosen, or "" when ru has none.
     */
    public static final String SELECT_KEY = "SELECT_KEY";
    public static final String FULL_VALID_KEY = "FULL_VALID_KEY";
    public static final String IS_ONRESULT = "IS_ONRESULT";
    /**
     * Sent to child screens under "EDIT_TYPE_KEY", one value for each row.
     */
    public static final int EDIT_TYPE_CREDIT_CARD = 5;
    public static final int EDIT_TYPE_COUNTRY = 6;
    public static final int EDIT_TYPE_PHONE = 7;
    public static final int EDIT_TYPE_MAIL = 8;
    public static final int EDIT_TYPE_NAME = 9;
    /**
     * The what values posted to handler by the network callbacks.
     */
    private static final int REGISTER_SUCCESS_CODE = 1;
    private static final int GET_USER_SUCCESS_CODE = 2;
    private static final int UPDATE_USER_SUCCESS_CODE = 3;
    private static final int RESPONSE_ERROR_CODE = -1;
    @BindView(id = R.id.cooperation_info_title)
    private TitleBarView cooperation_info_title;
    @BindView(id = R.id.true_name_content, click = true)
    private RelativeLayout true_name_content;
    @BindView(id = R.id.email_content, click = true)
    private RelativeLayout email_content;
    @BindView(id = R.id.phone_content, click = true)
    private RelativeLayout phone_content;
    @BindView(id = R.id.country_content, click = true)
    private RelativeLayout country_content;
    @BindView(id = R.id.credit_card_content, click = true)
    private RelativeLayout credit_card_content;
    @BindView(id = R.id.cooperation_info_true_name)
    private TextView cooperation_info_true_name;
    @BindView(id = R.id.cooperation_info_email)
    private TextView cooperation_info_email;
    @BindView(id = R.id.cooperation_info_phone)
    private TextView cooperation_info_phone;
    @BindView(id = R.id.cooperation_info_country)
    private TextView cooperation_info_country;
    @BindView(id = R.id.cooperation_info_credit_card)
    private TextView cooperation_info_credit_card;
    @BindView(id = R.id.cooperation_info_complete_btn)
    private Button cooperation_info_complete_btn;
    /**
     * userId and token are set in initData only when a stored user exists; otherwise they stay
     * empty.
     */
    String userId = "";
    String token = "";
    /**
     * Filled from the register response; the fetch, the update and the card screen all read it, so
     * it is empty until registration succeeds.
     */
    private String JWT = "";
    /**
     * Replaced by each fetch. A country picker opened before the first fetch gets the initial
     * empty list.
     */
    private List<ApiCountry> countries = new ArrayList<>();
    /**
     * Takes only the values 0 and -1 in this code.
     */
    private int isRefresh = 0; //判断ispss刷新还是直接返回
    private LoadingView loadingView;
    /**
     * Starts empty and is replaced on each fetch. Row edits write into it, and the update sends it
     * as it stands when the worker thread runs.
     */
    private RegisterUser ru = new RegisterUser();
    private User mUser;
    /**
     * When true, the complete button also requires a credit card on file.
     */
    private boolean isFullValid = true; //是否完全验证信息
    /**
     * Set by each row tap and read again when an update succeeds, so it decides where a save
     * leads.
     */
    private int requestCode = -1;
    private boolean isComplate = true; //判断是否完成activity
    private CloakShop shop;
    /**
     * A successful save sends UPDATE_USER_SUCCESS_CODE to the handler. Any non-zero code is shown
     * as a toast instead and the flow stops there.
     */
    private IDataLaunch updateUserIDataLaunch = new IDataLaunch() {
        // Both branches pass UI work to the main thread, through the handler or runOnUiThread,
        // because this callback may arrive on the worker thread that ran the update.
        @Override
        public void launchData(ResponseInfo responseInfo) {
            // A null ResponseInfo returns at once, so the loading view is not dismissed here.
            if (responseInfo == null) {
                return;
            }
            final GetCloakUserResponse response = (GetCloakUserResponse) responseInfo.getData();
            if (response != null) {
                if (response.getCode() == 0) {
                    Message message = handler.obtainMessage();
                    message.what = UPDATE_USER_SUCCESS_CODE;
                    message.obj = response;
                    message.sendToTarget();
                } else {
                    aty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(aty, response.getMsg(), Toast.LENGTH_LONG).show();
                            if (loadingView != null && loadingView.isShowing()) {
                                loadingView.dismiss();
                            }
                        }
                    });
                }
            }
        }

        // Logs the error, then lets the handler dismiss the loading view and show the generic
        // error toast.
        @Override
        public void launchDataError(ErrorInfo errorInfo) {
            Logger.e(errorInfo.getErrorCode());
            Logger.e(errorInfo.getErrorMsg());
            Message message = handler.obtainMessage();
            message.what = RESPONSE_ERROR_CODE;
            message.sendToTarget();
        }

        @Override
        public void launchNoData() {

        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_cooperation_info);
    }

    /**
     * Each case fills the intent and sets requestCode; the shared startActivityForResult at the
     * end starts the screen. The card-row cases that show a dialog return before reaching it.
     */
    @Override
    public void widgetClick(View v) {
        Intent intent = new Intent();
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.true_name_content:
                intent.setClass(aty, CooperationInfoEditActivity.class);
                // The editor gets the first name as its value and the last name separately;
                // onActivityResult expects them back in RESULT_VALUE and LAST_NAME_KEY.
                intent.putExtra("TITLE_KEY", getString(R.string.cooperation_info_true_name));
                intent.putExtra("EDIT_VALUE_KEY", ru.getFirst_name());
                intent.putExtra("LAST_NAME_KEY", ru.getLast_name());
                intent.putExtra("IS_NAME_KEY", true);
                intent.putExtra("EDIT_TYPE_KEY", EDIT_TYPE_NAME);
                requestCode = TRUE_NAME_REQUEST_CODE;
                break;
            case R.id.email_content:
                intent.setClass(aty, CooperationInfoEditActivity.class);
                intent.putExtra("TITLE_KEY", getString(R.string.cooperation_info_email));
                // Starts the email editor from the visible label, not from ru.
                intent.putExtra("EDIT_VALUE_KEY", cooperation_info_email.getText().toString());
                intent.putExtra("IS_EMAIL_KEY", true);
                intent.putExtra("EDIT_TYPE_KEY", EDIT_TYPE_MAIL);
                requestCode = EMAIL_REQUEST_CODE;
                break;
            case R.id.phone_content:
                intent.setClass(aty, CooperationInfoEditActivity.class);
                intent.putExtra("TITLE_KEY", getString(R.string.cooperation_info_phone));
                intent.putExtra("EDIT_VALUE_KEY", cooperation_info_phone.getText().toString());
                intent.putExtra("EDIT_TYPE_KEY", EDIT_TYPE_PHONE);
                requestCode = PHONE_REQUEST_CODE;
                break;
            case R.id.country_content:
                Logger.e(countries.size());
                intent.setClass(aty, CountriesActivity.class);
                // The whole country list goes along as a Serializable extra.
                intent.putExtra(COUNTRIES_KEY, (Serializable) countries);
                intent.putExtra(SELECT_KEY, (ru != null && ru.getCountry() != null) ? ru.getCountry().getId() : "");
                intent.putExtra("TITLE_KEY", getString(R.string.cooperation_info_country));
                intent.putExtra("EDIT_VALUE_KEY", cooperation_info_country.getText().toString());
                intent.putExtra("EDIT_TYPE_KEY", EDIT_TYPE_COUNTRY);
                requestCode = COUNTRY_REQUEST_CODE;
                break;
            case R.id.credit_card_content:
                // The card row needs the same four non-empty labels that setCompleteBtn checks.
                if (TextUtils.isEmpty(cooperation_info_true_name.getText().toString())
                        || TextUtils.isEmpty(cooperation_info_email.getText().toString())
                        || TextUtils.isEmpty(cooperation_info_phone.getText().toString())
                        || TextUtils.isEmpty(cooperation_info_country.getText().toString())) {
                    alert(getString(R.string.credit_card_valid_tips), false, null);
                    return;
                }
                // Without a card on file, the dialog's OK saves ru first. Because requestCode is
                // set to CREDIT_CARD_REQUEST_CODE just below, the update's success then opens the
                // card screen.
                if (ru != null && !ru.isHas_credit_card()) {
                    //弹出框提示跳转信用卡注册界面
                    alert(getString(R.string.credit_card_click_tips), true, new OnAlertClickListener() {
                        @Override
                        public void onClick(AlertDialog.Builder builder) {
                            loadingView.show();
                            new UpdateCloakUser().start();
                        }
                    });
                    // These lines run as soon as the dialog is shown, before the user answers, so
                    // requestCode is already 104 when OK starts the save.
                    isRefresh = 0;
                    requestCode = CREDIT_CARD_REQUEST_CODE;
                    return;
                }
                // With a card already on file, the card screen opens directly with JWT and no
                // save.
                intent.setClass(aty, CreditCardActivity.class);
                intent.putExtra("JWT", JWT);
                intent.putExtra("EDIT_TYPE_KEY", EDIT_TYPE_CREDIT_CARD);
                isRefresh = 0;
                requestCode = CREDIT_CARD_REQUEST_CODE;
                break;
            default:
                break;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without the extra, isFullValid keeps its default of true.
        if (getIntent().hasExtra(FULL_VALID_KEY)) {
            isFullValid = getIntent().getBooleanExtra(FULL_VALID_KEY, true);
        }
        if (getIntent().hasExtra("cloakShop")) {
            shop = (CloakShop) getIntent().getSerializableExtra("cloakShop");
        }
        loadingView = new LoadingView(aty);
        // A null stored user means no network load runs and every row stays empty.
        mUser = PropertyUtils.getUserInfo(aty);

        cooperation_info_title.setBackButton();
        cooperation_info_title.setTitle(getString(R.string.cooperation_info_title));

        // Saves ru on a worker thread. requestCode is reset first, so a card dialog cancelled
        // earlier cannot send the save on to the card screen.
        cooperation_info_complete_btn.setOnClickListener(v -> {
            requestCode = 0;
            loadingView.show();
            new UpdateCloakUser().start();
        });
        Logger.e("mUser -->", mUser);
        // An email from the stored user is shown with its row disabled, and the fetch branch below
        // keeps it locked.
        if (mUser != null) {
            //如果有邮箱的话，将界面置为不可编辑
            if (!TextUtils.isEmpty(mUser.getMail())) {
                cooperation_info_email.setText(mUser.getMail());
                email_content.setEnabled(false);
            } else {
                email_content.setEnabled(true);
            }

            userId = mUser.getUserID();
            token = App.getInstance().getUserToken();

            // Starts the register-then-fetch chain. The loading view stays up until the fetch
            // result or an error reaches the handler.
            loadingView.show();
            new RegisterCloakUser().start();
        }
        // With empty labels at this point, the button starts disabled.
        setCompleteBtn();
    }


    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Success stores JWT before posting REGISTER_SUCCESS_CODE, so the fetch that the handler
     * starts can already read it.
     */
    class RegisterCloakUser extends Thread {
        @Override
        public void run() {
            new RegisteCloakUserLogic(new IDataLaunch() {
                @Override
                public void launchData(ResponseInfo responseInfo) {
                    if (responseInfo == null) {
                        return;
                    }
                    RegisteCloakUserResponse response = (RegisteCloakUserResponse) responseInfo.getData();
                    JWT = response.getJwt();
                    Message message = handler.obtainMessage();
                    message.what = REGISTER_SUCCESS_CODE;
                    message.sendToTarget();
                }

                @Override
                public void launchDataError(ErrorInfo errorInfo) {
                    Message message = handler.obtainMessage();
                    message.what = RESPONSE_ERROR_CODE;
                    message.sendToTarget();
                }

                @Override
                public void launchNoData() {

                }
            }).exeUserRegiste(userId, token);
        }
    }

    /**
     * Passes a non-null fetch response to the handler; null data is dropped without a message.
     */
    private IDataLaunch getUserIDataLaunch = new IDataLaunch() {
        @Override
        public void launchData(ResponseInfo responseInfo) {
            if (responseInfo == null) {
                return;
            }
            GetCloakUserResponse response = (GetCloakUserResponse) responseInfo.getData();
            if (response != null) {
                Message message = handler.obtainMessage();
                message.what = GET_USER_SUCCESS_CODE;
                message.obj = response;
                message.sendToTarget();
            }
        }

        @Override
        public void launchDataError(ErrorInfo errorInfo) {
            Message message = handler.obtainMessage();
            message.what = RESPONSE_ERROR_CODE;
            message.sendToTarget();
        }

        @Override
        public void launchNoData() {

        }
    };

    /**
     * Every UI update from the callbacks runs here. The no-argument Handler binds to the looper of
     * the thread that creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REGISTER_SUCCESS_CODE:
                    // The fetch waits for registration because it needs JWT.
                    new GetCloakUser().start();
                    break;
                case GET_USER_SUCCESS_CODE:
                    final GetCloakUserResponse response = (GetCloakUserResponse) msg.obj;
                    countries = response.getCountries();
                    // Keeps the previous ru so the refresh branch can copy local edits back after
                    // the fetched user replaces it.
                    final RegisterUser edited = ru;
                    ru = response.getUser();
                    // A response without a user gives a fresh empty RegisterUser, so later reads
                    // of ru do not meet null.
                    if (ru == null) {
                        ru = new RegisterUser();
                    }
                    // isRefresh is -1 only after a child returned resultCode -1. Then only the
                    // credit-card label is refreshed; unsaved edits on the other rows stay on
                    // screen and are copied back into ru, so the next save sends them.
                    if (isRefresh == -1) {
                        ru.setFirst_name(edited.getFirst_name());
                        ru.setLast_name(edited.getLast_name());
                        ru.setEmail(edited.getEmail());
                        ru.setPhone_number(edited.getPhone_number());
                        ru.setCountry(edited.getCountry());
                        cooperation_info_credit_card.setText(getIspssStr(ru.isHas_credit_card()));
                    } else {
                        // The name shows only when both parts exist, last name first: last "B" and
                        // first "A" show as "B A".
                        if (!TextUtils.isEmpty(ru.getLast_name()) && !TextUtils.isEmpty(ru.getFirst_name())) {
                            cooperation_info_true_name.setText(ru.getLast_name() + " " + ru.getFirst_name());
                        } else {
                            cooperation_info_true_name.setText("");
                        }
                        // With no stored email, the server email is shown and the row is editable.
                        // Otherwise the stored email overrides the server value in ru.
                        if (TextUtils.isEmpty(mUser.getMail())) {
                            cooperation_info_email.setText(ru.getEmail());
                            email_content.setEnabled(true);
                        } else {
                            ru.setEmail(mUser.getMail());
                        }

                        cooperation_info_phone.setText(ru.getPhone_number());
                        cooperation_info_country.setText(ru.getCountry() == null ? "" : ru.getCountry().getName());
                        // The tag keeps the country object next to its displayed name.
                        cooperation_info_country.setTag(ru.getCountry());
                        cooperation_info_credit_card.setText(getIspssStr(ru.isHas_credit_card()));
                    }
                    hideLoading();
                    // Recomputes the button because the fetched card status and fields may have
                    // changed.
                    setCompleteBtn();
                    break;
                case RESPONSE_ERROR_CODE:
                    hideLoading();
                    Toast.makeText(aty, getResources().getString(R.string.AE0005), Toast.LENGTH_LONG).show();
                    break;
                case UPDATE_USER_SUCCESS_CODE:
                    hideLoading();
                    // Code 104 here means the save came from the card dialog, so the card screen
                    // opens. Any other value, which is 0 after the complete button or
                    // setCompleteBtn, ends the flow.
                    if (requestCode == CREDIT_CARD_REQUEST_CODE) {
                        Intent intent = new Intent();
                        intent.setClass(aty, CreditCardActivity.class);
                        intent.putExtra("JWT", JWT);
                        intent.putExtra("EDIT_TYPE_KEY", EDIT_TYPE_CREDIT_CARD);
                        startActivityForResult(intent, requestCode);
                    } else {
                        Toast.makeText(aty, getResources().getString(R.string.personal_changePWD_success), Toast.LENGTH_LONG).show();
                        // With a shop passed in, CloakModifyActivity opens with the shop and JWT
                        // before this screen finishes.
                        if (shop != null) {
                            Intent intent = new Intent();
                            intent.setClass(CooperationInfoActivity.this, CloakModifyActivity.class);
                            intent.putExtra("cloakShop", shop);
                            intent.putExtra("cloak_jwt", JWT);
                            CooperationInfoActivity.this.startActivity(intent);
                        }
                        CooperationInfoActivity.this.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dismisses only a visible view, so repeated calls do nothing.
     */
    private void hideLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * The requestCode parameter shadows the field, so the switch uses the code this child was
     * started with.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String editResult = "";
        // editResult stays "" without data, and the empty checks below treat that as no edit.
        if (data != null) {
            editResult = data.getStringExtra("RESULT_VALUE");
        }
        if (resultCode == RESULT_CODE) {
            switch (requestCode) {
                case TRUE_NAME_REQUEST_CODE:
                    // The name needs both parts. Either being empty returns early, which also
                    // skips the reload check and setCompleteBtn below.
                    if (TextUtils.isEmpty(editResult)) {
                        return;
                    }
                    String last_name = data.getStringExtra("LAST_NAME_KEY");
                    if (TextUtils.isEmpty(last_name)) {
                        return;
                    }
                    ru.setFirst_name(editResult);
                    ru.setLast_name(last_name);
                    cooperation_info_true_name.setText(last_name + " " + editResult);
                    break;
                case EMAIL_REQUEST_CODE:
                    if (TextUtils.isEmpty(editResult)) {
                        return;
                    }
                    cooperation_info_email.setText(editResult);
                    ru.setEmail(editResult);
                    break;
                case PHONE_REQUEST_CODE:
                    if (TextUtils.isEmpty(editResult)) {
                        return;
                    }
                    cooperation_info_phone.setText(editResult);
                    ru.setPhone_number(editResult);
                    break;
                case COUNTRY_REQUEST_CODE:
                    // The picked country comes back under COUNTRIES_KEY, the same key that sent
                    // the list out.
                    ApiCountry selectCountry = (ApiCountry) data.getSerializableExtra(COUNTRIES_KEY);
                    if (selectCountry != null) {
                        ru.setCountry(selectCountry);
                        cooperation_info_country.setText(selectCountry.getName());
                    }
                    break;
                default:
                    break;
            }
        }
        // A child finishing with RESULT_OK (the card screen) triggers this reload. isRefresh stays
        // -1 until the credit-card row is tapped again.
        if (resultCode == RESULT_OK) {
            isRefresh = -1;
            loadingView.show();
            new GetCloakUser().start();
        }

        setCompleteBtn();
    }

    /**
     * Maps the card flag to one of two string resources.
     */
    public String getIspssStr(boolean ispss) {
        return ispss ? getString(R.string.has_credit_card_true) : getString(R.string.has_credit_card_false);
    }

    /**
     * Uses JWT and token as they are when the thread runs; it is started after registration or
     * after a RESULT_OK result.
     */
    class GetCloakUser extends Thread {
        @Override
        public void run() {
            new GetCloakUserLogic(getUserIDataLaunch).getUser(JWT, token);
        }
    }

    /**
     * Sends ru with whatever edits it holds at run time.
     */
    class UpdateCloakUser extends Thread {
        @Override
        public void run() {
            new UpdateCloakUserLogic(updateUserIDataLaunch).updateUser(JWT, token, ru);
        }
    }

    /**
     * Enabled only when all four labels are non-empty and, if isFullValid, ru has a card. For
     * example, with isFullValid true, all rows filled and has_credit_card false, the button stays
     * disabled.
     */
    private void setCompleteBtn() {
        if (TextUtils.isEmpty(cooperation_info_true_name.getText().toString())
                || TextUtils.isEmpty(cooperation_info_email.getText().toString())
                || TextUtils.isEmpty(cooperation_info_phone.getText().toString())
                || TextUtils.isEmpty(cooperation_info_country.getText().toString())) {
            cooperation_info_complete_btn.setEnabled(false);
        } else {
            if (isFullValid && !ru.isHas_credit_card()) {
                cooperation_info_complete_btn.setEnabled(false);
            } else {
                cooperation_info_complete_btn.setEnabled(true);
                // Clearing requestCode means a later save finishes the screen unless the card
                // dialog sets 104 again.
                requestCode = 0;
            }
        }
    }

    /***
     *
     * @param msg 提示内容
     * @param showCancel 是否显示“取消"按钮
     */
    private void alert(String msg, boolean showCancel, final OnAlertClickListener listener) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(aty);
        alert.setMessage(msg).setPositiveButton(R.string.rightOK,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(alert);
                        }
                    }
                });
        if (showCancel) {
            alert.setNegativeButton(R.string.dialog_del_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
        }
        alert.create().show();
    }
}
