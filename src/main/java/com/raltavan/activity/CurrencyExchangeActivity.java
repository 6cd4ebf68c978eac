/*
 * Converts a yen amount into every currency in a rate map fetched from the server. The rates are
 * requested on a worker thread. The IDataLaunch callbacks post either the map or null to a
 * handler, which stores the map or shows an error toast. showResult recomputes the lines when the
 * rates arrive and after every edit of the amount. It does nothing until rates is set.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.response.GetExchangeRateResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.GetExchangeRateLogic;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.TitleBarView;

import java.util.Locale;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 汇率换算: a yen amount (extra MONEY, or typed) in each currency the rate list holds.
 */
public class CurrencyExchangeActivity extends RaltavanBaseActivity implements IDataLaunch {

    @BindView(id = R.id.ce_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.et_ce_yen)
    private EditText mEtYen;
    @BindView(id = R.id.tv_ce_result)
    private TextView mTvResult;

    /** 1円あたりの各通貨 */
    private Map<String, Double> rates;

    /**
     * The handler is built on the UI thread as a field initializer, so handleMessage runs there. A
     * null obj is the shared signal for both no data and errors.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                new ToastUtils(aty).show(R.string.AE0005);
                return;
            }
            rates = (Map<String, Double>) msg.obj;
            showResult();
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.currency_exchange_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.ce_title));
        String money = getIntent().getStringExtra("MONEY");
        if (!TextUtils.isEmpty(money)) {
            // Only digits are kept from the prefilled amount, so "¥1,200" becomes "1200".
            mEtYen.setText(money.replaceAll("[^0-9]", ""));
        }
        mEtYen.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-renders the conversions. Before the rates arrive this call is a
                // no-op.
                showResult();
            }
        });
        tracker("/Exchange/");
        final String token = ((App) getApplication()).getToken();
        new Thread(() -> new GetExchangeRateLogic(this).exeGetChangeRate(token)).start();
    }

    private void showResult() {
        if (rates == null) {
            return;
        }
        String text = mEtYen.getText().toString();
        // An empty field counts as zero yen, so every line shows 0.00.
        double yen = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Double> rate : rates.entrySet()) {
            // Uses the US locale with grouping and two decimals, one line per map entry. For
            // example, 1200 yen at a rate of 0.0067 for key USD gives "USD  8.04".
            sb.append(String.format(Locale.US, "%s  %,.2f%n", rate.getKey(), yen * rate.getValue()));
        }
        mTvResult.setText(sb.toString());
    }

    @Override
    public void launchData(ResponseInfo info) {
        // The rate map goes to the handler as obj. Both failure callbacks below send a message
        // whose obj is left null.
        handler.obtainMessage(0, ((GetExchangeRateResponse) info.getData()).getRates()).sendToTarget();
    }

    @Override
    public void launchNoData() {
        handler.obtainMessage(0).sendToTarget();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        handler.obtainMessage(0).sendToTarget();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
