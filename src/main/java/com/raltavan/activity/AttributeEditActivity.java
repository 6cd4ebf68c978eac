/*
 * Collects the user's gender, age, country and visit dates and registers them. initData fills the
 * gender and age spinners from resource arrays and starts a background fetch of the country list.
 * The IDataLaunch callbacks run on that worker thread and post message codes to the handler: 1 for
 * the country list, 2 for a saved profile and -1 for failure. The handler then updates the screen
 * on the main thread. On success launchData stores the returned token and the chosen values, and
 * the handler opens the feature passed in FEATURE_INFO, if any, then finishes.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.Country;
import com.raltavan.api.model.Property;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetPropertyMstLogic;
import com.raltavan.logic.PropertyRegisterLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 属性入力画面: gender, age, residence and visit dates are registered; then the feature in FEATURE_INFO (if any) opens.
 */
public class AttributeEditActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.attr_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.sp_attr_gender)
    private Spinner mSpGender;
    @BindView(id = R.id.sp_attr_age)
    private Spinner mSpAge;
    @BindView(id = R.id.sp_attr_country)
    private Spinner mSpCountry;
    @BindView(id = R.id.tv_attr_visit_from, click = true)
    private TextView mTvVisitFrom;
    @BindView(id = R.id.tv_attr_visit_to, click = true)
    private TextView mTvVisitTo;
    @BindView(id = R.id.btn_attr_submit, click = true)
    private Button mBtnSubmit;

    /**
     * Starts empty, so a submit before the country list arrives passes the range check at submit
     * and leaves the country unset.
     */
    private List<Country> countries = new ArrayList<>();
    private LoadingView loading;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Each background request shows the loading view before it starts, so every reply,
            // good or bad, dismisses it first.
            loading.dismiss();
            if (msg.what == 1) {
                countries = (List<Country>) msg.obj;
                List<String> names = new ArrayList<>();
                // Spinner order follows list order, so position k in mSpCountry maps to
                // countries.get(k); submit depends on this.
                for (Country c : countries) {
                    names.add(c.getCodeName());
                }
                mSpCountry.setAdapter(new ArrayAdapter<>(aty, android.R.layout.simple_spinner_item, names));
            } else if (msg.what == 2) {
                Toast.makeText(aty, R.string.attribute_saved, Toast.LENGTH_SHORT).show();
                openFeature();
                finish();
            } else {
                Toast.makeText(aty, R.string.AE0005, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.attribute_edit_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        loading = new LoadingView(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.attribute_edit_title));
        mSpGender.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinnergender)));
        mSpAge.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.spinnerage)));
        User user = PropertyUtils.getUserInfo(this);
        if (user != null) {
            // Age is stored as a spinner position (see launchData), so the saved value selects the
            // same row again. Math.min clamps a value past the last row: with 7 entries, a stored
            // 9 selects index 6.
            mSpAge.setSelection(Math.min(user.getAge(), mSpAge.getCount() - 1));
        }
        tracker("/Attribute/");
        loading.show();
        // This activity is the callback target; the reply comes back through launchData as a Map
        // holding "countries".
        new Thread(() -> new GetPropertyMstLogic(this).GetPropertyMst(null)).start();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_attr_visit_from:
            case R.id.tv_attr_visit_to:
                final TextView tv = (TextView) v;
                java.util.Calendar c = java.util.Calendar.getInstance();
                // DatePickerDialog months are zero-based, hence m + 1, so a month index of 2 is
                // written as 03. The dialog always opens on today, not on the date already shown.
                new DatePickerDialog(this, (view, y, m, d) -> tv.setText(String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d)),
                        c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_attr_submit:
                // Position 0 of both spinners counts as no choice, so any position below 1 is
                // rejected before a request is made.
                if (mSpGender.getSelectedItemPosition() < 1 || mSpAge.getSelectedItemPosition() < 1) {
                    Toast.makeText(this, R.string.attribute_input_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                final Property property = new Property();
                property.setToken(((App) getApplication()).getToken());
                // Gender and age are sent as spinner positions, not as the item text.
                property.setSex(String.valueOf(mSpGender.getSelectedItemPosition()));
                property.setAge(String.valueOf(mSpAge.getSelectedItemPosition()));
                int pos = mSpCountry.getSelectedItemPosition();
                // Guards an empty or not-yet-loaded country list; the property is then sent
                // without a country.
                if (pos >= 0 && pos < countries.size()) {
                    property.setCountry(String.valueOf(countries.get(pos).getCode()));
                }
                // The dates are sent as the text views show them, so unpicked dates go out as
                // whatever text the views hold.
                property.setAccessDateFrom(mTvVisitFrom.getText().toString());
                property.setAccessDateTo(mTvVisitTo.getText().toString());
                loading.show();
                new Thread(() -> new PropertyRegisterLogic(this).UploadDate(property, null)).start();
                break;
        }
    }

    /**
     * 属性入力を求めた特集へ進む
     */
    @SuppressWarnings("unchecked")
    private void openFeature() {
        // FEATURE_INFO is optional; without it the screen just closes after saving.
        HashMap<String, String> info = (HashMap<String, String>) getIntent().getSerializableExtra("FEATURE_INFO");
        if (info == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("FEATUREID", info.get("FEATUREID"));
        intent.putExtra("FEATURE_TITLE", info.get("FEATURE_TITLE"));
        String flag = info.get("FEATURE_TEMPLATE_FLAG");
        // A template flag of "1" opens the shop feature and "2" the product feature; any other
        // value, or null, opens the detail screen.
        intent.setClass(this, "1".equals(flag) ? FeatureShopActivity.class
                : "2".equals(flag) ? FeatureProductActivity.class : FeatureDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void launchData(ResponseInfo info) {
        // Both requests report here. A Map result is taken as the country list; anything else is
        // taken as the registration result, whose data is cast to the new token string.
        if (info.getData() instanceof Map) {
            handler.obtainMessage(1, ((Map<?, ?>) info.getData()).get("countries")).sendToTarget();
            return;
        }
        // 属性登録成功: 新しいトークンと属性を保存
        ((App) getApplication()).setToken((String) info.getData());
        User user = PropertyUtils.getUserInfo(this);
        if (user != null) {
            // Saved with the same position encoding as the request, so initData can restore the
            // age selection next time.
            user.setGender(String.valueOf(mSpGender.getSelectedItemPosition()));
            user.setAge(mSpAge.getSelectedItemPosition());
            PropertyUtils.saveUserInfo(this, user);
        }
        handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public void launchNoData() {
        // No data and errors share code -1: the handler shows the AE0005 toast and keeps the
        // screen open.
        handler.obtainMessage(-1).sendToTarget();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        handler.obtainMessage(-1).sendToTarget();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
