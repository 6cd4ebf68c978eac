/*
 * Edits a luggage-locker booking before pricing: drop-off and pick-up times, small and large
 * locker counts, and a terms checkbox. The shop comes as a CloakShop extra or as
 * space_id/shop_name strings; changing an existing booking also passes booking_id, the booked
 * times and the counts. Three background requests (terms, free lockers, price) report through
 * IDataLaunch to the handler, which tells them apart by the type of msg.obj. A price reply opens
 * CloakModifyDetailActivity with every input and price, and the static instance lets that screen
 * close this one.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.CloakShop;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.api.response.GetCloakEmptyNumResponse;
import com.raltavan.api.response.GetCloakTermsResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CloakGetEmptyNumbersLogic;
import com.raltavan.logic.CloakGetTermsLogic;
import com.raltavan.logic.CloakModifyMoneyLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 手荷物預かり予約の入力 (new or changed booking): times, locker counts, terms; the price leads on to CloakModifyDetailActivity.
 */
public class CloakModifyActivity extends RaltavanBaseActivity implements IDataLaunch {

    /** 予約確認画面から閉じるため */
    public static Activity instance;

    /**
     * One pattern serves the labels and the booked_from/booked_to extras both read and sent, so
     * the detail screen gets times in the same form this screen parses.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm";

    @BindView(id = R.id.ck_title)
    private TitleBarView mTitleBar;
    @BindView(id = R.id.cloak_shop_name)
    private TextView mShopName;
    @BindView(id = R.id.cloak_modify_intime, click = true)
    private TextView mInTime;
    @BindView(id = R.id.cloak_modify_outtime, click = true)
    private TextView mOutTime;
    @BindView(id = R.id.sp_small_locker)
    private Spinner mSpSmall;
    @BindView(id = R.id.sp_large_locker)
    private Spinner mSpLarge;
    @BindView(id = R.id.cloak_empty_numbers)
    private TextView mEmptyNumbers;
    @BindView(id = R.id.cloak_terms)
    private TextView mTerms;
    @BindView(id = R.id.cb_cloak_terms)
    private CheckBox mCbTerms;
    @BindView(id = R.id.btn_cloak_modify_next, click = true)
    private Button mBtnNext;

    private CloakShop cloakShop;
    private String jwt;
    private String spaceId;
    private String shopName;
    private String fromPage;
    private String bookingId;
    /**
     * initWidget moves this formatter to the calendars' Tokyo zone, so shown, parsed and sent
     * times agree whatever the device zone is.
     */
    private final SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.JAPAN);
    private final Calendar from = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
    private final Calendar to = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
    /**
     * Free counts from the latest reply; setCounts uses them as the upper bound of each spinner.
     */
    private int smallFree;
    private int largeFree;
    private LoadingView loading;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Terms and free-count replies leave the loading view alone; only the price reply and
            // errors dismiss it, as it is shown only around the price request.
            if (msg.obj instanceof GetCloakTermsResponse) {
                String terms = ((GetCloakTermsResponse) msg.obj).getWebView();
                mTerms.setText(terms == null ? "" : Html.fromHtml(terms));
            } else if (msg.obj instanceof GetCloakEmptyNumResponse) {
                GetCloakEmptyNumResponse rsp = (GetCloakEmptyNumResponse) msg.obj;
                smallFree = rsp.getSmall_size();
                largeFree = rsp.getLarge_size();
                mEmptyNumbers.setText(getString(R.string.cloak_empty_numbers, smallFree, largeFree));
                // Rebuilds each spinner for the new free count while keeping the current choice,
                // even one above that count.
                setCounts(mSpSmall, smallFree, mSpSmall.getSelectedItemPosition());
                setCounts(mSpLarge, largeFree, mSpLarge.getSelectedItemPosition());
            } else if (msg.obj instanceof GetCLoakModifyListResponse) {
                loading.dismiss();
                toDetail((GetCLoakModifyListResponse) msg.obj);
            } else {
                loading.dismiss();
                // Any other object is taken as an ErrorInfo, possibly null; without a message the
                // generic AE0005 toast is shown.
                ErrorInfo info = (ErrorInfo) msg.obj;
                if (info != null && !TextUtils.isEmpty(info.getErrorMsg())) {
                    Toast.makeText(aty, info.getErrorMsg(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(aty, R.string.AE0005, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected void setContent() {
        // Set before the layout so CloakModifyDetailActivity can finish this screen; onDestroy
        // clears it only while it still points here.
        instance = this;
        setContentView(R.layout.cloak_modify_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        Intent i = getIntent();
        cloakShop = (CloakShop) i.getSerializableExtra("cloakShop");
        jwt = i.getStringExtra("cloak_jwt");
        fromPage = i.getStringExtra("from_page");
        bookingId = i.getStringExtra("booking_id");
        // When a CloakShop extra is present, it wins over the space_id and shop_name strings.
        spaceId = cloakShop != null ? cloakShop.getSpaceId() : i.getStringExtra("space_id");
        shopName = cloakShop != null ? cloakShop.getName() : i.getStringExtra("shop_name");
        // Without this the formatter would use the device zone and shift parsed and shown times
        // against the Tokyo calendars.
        format.setTimeZone(from.getTimeZone());
        loading = new LoadingView(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleBar.setBackButton();
        mTitleBar.setTitle(getString(R.string.cloak_modify_title));
        mShopName.setText(shopName);
        // 変更の場合は予約中の値から始める
        Intent i = getIntent();
        // Default window: the minutes are cleared and one hour is added, and pick-up is three
        // hours later. At 14:25 that gives 15:00 to 18:00; seconds and milliseconds are left as
        // they were.
        from.set(Calendar.MINUTE, 0);
        from.add(Calendar.HOUR_OF_DAY, 1);
        to.setTimeInMillis(from.getTimeInMillis());
        to.add(Calendar.HOUR_OF_DAY, 3);
        try {
            // For a change, the booked times replace the defaults. If booked_from parses but
            // booked_to fails, only the drop-off time is replaced.
            if (i.getStringExtra("booked_from") != null) {
                from.setTime(format.parse(i.getStringExtra("booked_from")));
                to.setTime(format.parse(i.getStringExtra("booked_to")));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Free counts are not known yet, so each spinner first offers 0 up to the booked count;
        // the free-count reply widens it. An empty extra counts as 0, and non-numeric text would
        // throw NumberFormatException.
        setCounts(mSpSmall, 0, parse(i.getStringExtra("small_lockers_count")));
        setCounts(mSpLarge, 0, parse(i.getStringExtra("large_lockers_count")));
        showTimes();
        String screen = i.getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        tracker(TextUtils.isEmpty(screen) ? "/Cloak-reservation/" : screen);
        // Terms are fetched once here; showTimes just above has already started the free-count
        // request.
        new Thread(() -> {
            CloakGetTermsLogic termsLogic = new CloakGetTermsLogic(this);
            termsLogic.setDelegate(this);
            termsLogic.getCloakTerms(baseParams());
        }).start();
    }

    private static int parse(String count) {
        return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
    }

    /**
     * 選べる個数 0..max (the current selection is kept selectable)
     */
    private void setCounts(Spinner spinner, int max, int selected) {
        // The list runs from 0 to the larger of max and selected. With max 2 and selected 4 it
        // offers 0 to 4, and 4 stays selected.
        int n = Math.max(max, selected);
        String[] items = new String[n + 1];
        for (int k = 0; k <= n; k++) {
            items[k] = String.valueOf(k);
        }
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items));
        spinner.setSelection(selected);
    }

    /**
     * Times go out as Unix seconds. Each call builds a new map, so callers can add keys without
     * touching other requests.
     */
    private Map<String, String> baseParams() {
        Map<String, String> data = new HashMap<>();
        data.put("appId", App.getInstance().getAppId());
        data.put("token", App.getInstance().getToken());
        data.put("jwt", jwt);
        data.put("space_id", spaceId);
        data.put("booked_from", "" + from.getTimeInMillis() / 1000L);
        data.put("booked_to", "" + to.getTimeInMillis() / 1000L);
        return data;
    }

    /**
     * 日時を表示し、その時間帯の空きロッカー数を取り直す
     */
    private void showTimes() {
        mInTime.setText(format.format(from.getTime()));
        mOutTime.setText(format.format(to.getTime()));
        final Map<String, String> data = baseParams();
        // booking_id is added only when an existing booking is being changed.
        if (!TextUtils.isEmpty(bookingId)) {
            data.put("booking_id", bookingId);
        }
        // Each time change starts a new request; replies may arrive in any order, and the last one
        // handled sets the counts.
        new Thread(() -> {
            CloakGetEmptyNumbersLogic emptyLogic = new CloakGetEmptyNumbersLogic(this);
            emptyLogic.setDelegate(this);
            emptyLogic.getCloakEmptyNumLogic(data);
        }).start();
    }

    private void pickDateTime(final Calendar cal) {
        // The picker's month and Calendar.MONTH are both zero-based, so the values pass straight
        // through; the chosen date keeps the old time of day until the time picker sets it.
        new DatePickerDialog(this, (view, y, m, d) -> {
            cal.set(y, m, d);
            new TimePickerDialog(this, (tp, h, min) -> {
                cal.set(Calendar.HOUR_OF_DAY, h);
                cal.set(Calendar.MINUTE, min);
                showTimes();
            }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true).show();
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cloak_modify_intime:
                pickDateTime(from);
                break;
            case R.id.cloak_modify_outtime:
                pickDateTime(to);
                break;
            case R.id.btn_cloak_modify_next:
                int small = mSpSmall.getSelectedItemPosition();
                int large = mSpLarge.getSelectedItemPosition();
                // Checks run in order (time order, at least one locker, terms accepted), and only
                // the first failing one shows a toast.
                if (!to.after(from)) {
                    Toast.makeText(this, R.string.cloak_modify_time_err, Toast.LENGTH_SHORT).show();
                } else if (small + large == 0) {
                    Toast.makeText(this, R.string.cloak_modify_count_err, Toast.LENGTH_SHORT).show();
                } else if (!mCbTerms.isChecked()) {
                    Toast.makeText(this, R.string.cloak_modify_terms_err, Toast.LENGTH_SHORT).show();
                } else {
                    trackerEventByTap("ecboReservation_next", shopName);
                    loading.show();
                    final Map<String, String> data = baseParams();
                    data.put("small_locker_num", String.valueOf(small));
                    // The large locker count is sent under regular_locker_num.
                    data.put("regular_locker_num", String.valueOf(large));
                    new Thread(() -> {
                        CloakModifyMoneyLogic moneyLogic = new CloakModifyMoneyLogic(this);
                        moneyLogic.setDelegate(this);
                        moneyLogic.getCloakModifyMoney(data);
                    }).start();
                }
                break;
        }
    }

    /**
     * 料金を受け取り、確認画面へ
     */
    private void toDetail(GetCLoakModifyListResponse rsp) {
        int small = mSpSmall.getSelectedItemPosition();
        int large = mSpLarge.getSelectedItemPosition();
        Intent intent = new Intent(this, CloakModifyDetailActivity.class);
        intent.putExtra("cloak_jwt", jwt);
        intent.putExtra("space_id", spaceId);
        intent.putExtra("from_page", fromPage);
        intent.putExtra("booking_id", bookingId);
        intent.putExtra("shop_name", shopName);
        intent.putExtra("booked_from", format.format(from.getTime()));
        intent.putExtra("booked_to", format.format(to.getTime()));
        // A count of zero is passed on as an empty string, not "0".
        intent.putExtra("small_num", small == 0 ? "" : String.valueOf(small));
        intent.putExtra("regular_num", large == 0 ? "" : String.valueOf(large));
        intent.putExtra("booking_days_count", String.valueOf(rsp.getBooking_days_count()));
        intent.putExtra("small_locker_price", String.valueOf(rsp.getSmall_booking_price()));
        intent.putExtra("regular_locker_price", String.valueOf(rsp.getLarge_booking_price()));
        intent.putExtra("booking_price", String.valueOf(rsp.getBooking_price()));
        intent.putExtra("charged_price", String.valueOf(rsp.getCharged_price()));
        startActivity(intent);
    }

    @Override
    public void launchData(ResponseInfo info) {
        // Every successful reply goes through this one message; the handler tells them apart by
        // the type of the data.
        handler.obtainMessage(0, info.getData()).sendToTarget();
    }

    @Override
    public void launchNoData() {
    }

    @Override
    public void launchDataError(ErrorInfo info) {
        // 規約・空き数の取得失敗は表示を変えない; 料金の失敗はトースト
        if (loading.isShowing()) {
            handler.obtainMessage(-1, info).sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static field; only this screen's own
        // entry is cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
