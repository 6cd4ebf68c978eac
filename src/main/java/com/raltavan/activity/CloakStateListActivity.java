/*
 * Shows the signed-in user's cloak bookings and lets the user open or cancel them. Each resume
 * starts a worker thread that asks CloakGetAppointmentListLogic for the list, and a confirmed
 * cancel starts another thread for CloakCancelAppointmentLogic. Both logics report back through
 * launchData, launchNoData or launchDataError, which pass a coded Message to bookingHandler so the
 * list, title bar and dialogs change on the main thread. The last list is kept in myDatas, and row
 * taps read it. The edit button in the title bar sets editMode, which decides whether a tap opens
 * the booking in CloakConfirmActivity or offers to cancel it.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.adapter.CloakStateListViewAdapter;
import com.raltavan.api.model.Booking;
import com.raltavan.api.model.User;
import com.raltavan.api.response.GetCLoakAppointmentListResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CloakCancelAppointmentLogic;
import com.raltavan.logic.CloakGetAppointmentListLogic;
import com.raltavan.utils.Logger;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * Lists the user's cloak bookings. In edit mode a tap offers to cancel that booking, otherwise it
 * opens CloakConfirmActivity. List and cancel results both arrive through launchData and go to
 * bookingHandler.
 */
public class CloakStateListActivity extends RaltavanBaseActivity implements IDataLaunch {
    private TitleBarView mTitleBar;
    /**
     * Kept in step with the adapter's edit mode by the title bar listener and by a successful
     * cancel; the row click listener reads it to choose between cancelling and opening the
     * booking.
     */
    private boolean editMode = false;
    private LoadingView loading;
    private CloakGetAppointmentListLogic logic;
    /**
     * Latest list response from message code 3; it stays null until the first list result is
     * handled, and row clicks index into its bookings.
     */
    private GetCLoakAppointmentListResponse myDatas;
    private KJListView lv_cloak_list;
    private CloakStateListViewAdapter mAdapter;
    private CloakCancelAppointmentLogic cancelLogic;
    /**
     * Filled from PropertyUtils in initWidget and sent as the "jwt" parameter by both worker
     * threads and as the "cloak_jwt" extra to CloakConfirmActivity.
     */
    private String jwt = "";
    @BindView(id = R.id.cload_status_content)
    private LinearLayout cload_status_content;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView emptyView;

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so
     * handleMessage runs on the main thread; codes are 3 (list loaded), 4 (cancel done), -2
     * (cancel failed) and -1 (any other error).
     */
    @SuppressLint("HandlerLeak")
    private Handler bookingHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // 予約リスト取得の成功処理
                    myDatas = (GetCLoakAppointmentListResponse)msg.obj;
                    Logger.e(new Gson().toJson(myDatas));
                    // The adapter is only replaced when at least one booking came back; an empty
                    // list leaves whatever adapter and edit button state was already there.
                    if (myDatas.getBookings() != null && !myDatas.getBookings().isEmpty()) {
                        List<Booking> bookings = myDatas.getBookings();
                        mAdapter = new CloakStateListViewAdapter(CloakStateListActivity.this, bookings);
                        lv_cloak_list.setAdapter(mAdapter);
                        if (myDatas == null || myDatas.getBookings() == null || myDatas.getBookings().size() == 0) {
                            mTitleBar.setEditButtonStatus(0);
                        }
                        // Turns on the title bar edit button, so edit mode can only be entered
                        // once a non-empty list has been shown.
                        showContent();
                    }
                    break;
                case 4: // キャンセル
                    // After a successful cancel the adapter and the flag both leave edit mode, and
                    // a fresh list fetch runs so the cancelled booking's new state is loaded from
                    // the server.
                    mTitleBar.setEditButtonStatus(1);
                    mAdapter.setEditMode(false);
                    editMode = false;
                    CloakGetAppointmentList getDealList = new CloakGetAppointmentList();
                    getDealList.start();
                    break;
                case -2: // キャンセル失敗
                    // Only a dismiss button is offered; the list and edit mode stay as they were.
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(CloakStateListActivity.this);
                    myBuilder.setMessage(R.string.cloak_cancel_error);
                    myBuilder.setTitle(R.string.cmt_hint);
                    myBuilder.setNegativeButton(R.string.dialog_del_cancel, (dialog, which) -> {
                        dialog.dismiss();
                    });
                    final AlertDialog myDialog = myBuilder.create();
                    myDialog.show();
                    break;
                default:
                    break;
            }
            // ローディング画面を消す
            if (loading != null) {
                loading.dismiss();
            }
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.cloak_state_listview);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // A new LoadingView is built on every resume, and the list is fetched again each time the
        // screen comes back, including when the network error view calls onResume.
        loading = new LoadingView(this);
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
        CloakGetAppointmentList getDealList = new CloakGetAppointmentList();
        getDealList.start();
    }
    @Override
    protected void initWidget() {
        super.initWidget();
        mTitleBar = findViewById(R.id.bv_cloak_state_title);
        lv_cloak_list = findViewById(R.id.lv_cloak_list);
        // Pull-to-load and pull-to-refresh are both off; reloading happens only through onResume
        // or after a cancel.
        lv_cloak_list.setPullLoadEnable(false);
        lv_cloak_list.setPullRefreshEnable(false);

        // Both logic objects deliver their results to this activity's IDataLaunch methods.
        logic = new CloakGetAppointmentListLogic(CloakStateListActivity.this);
        logic.setDelegate(this);
        cancelLogic = new CloakCancelAppointmentLogic(CloakStateListActivity.this);
        cancelLogic.setDelegate(this);

        jwt = PropertyUtils.getJWT(aty);
        mTitleBar.setTitle(CloakStateListActivity.this.getResources().getString(R.string.cloak_state));
        mTitleBar.setBackButton();
        mTitleBar.setEditListener(new TitleBarView.TitleBarEditListener() {
            @Override
            public void onClickEditButton(int editStatus) {
                // A status of 1 enters edit mode and any other value leaves it, on the adapter and
                // the flag together.
                if (editStatus == 1) {
                    mAdapter.setEditMode(true);
                    editMode = true;
                } else {
                    mAdapter.setEditMode(false);
                    editMode = false;
                }
            }
            @Override
            public void getEditButtonStatus(int editStatus) {
            }
        });
        // リストにはヘッダーが一行あるため、position - 1 がデータの位置になる
        lv_cloak_list.setOnItemClickListener((parent, view, position, id) -> {
            if(editMode) {
                if (myDatas.getBookings().get(position - 1) != null) {
                    // Logs a tracking event carrying the tapped booking's string form before
                    // deciding whether it may be cancelled.
                    trackerEvent("ecboShopList_cancel", "cancel",
                            "" + myDatas.getBookings().get(position - 1));
                }
                // Only bookings whose can_cancel flag is set get the confirmation dialog; the
                // others only get a toast with the cancel error text.
                if (myDatas.getBookings().get(position - 1).isCan_cancel()) {
                    AlertDialog.Builder myBuilder = new AlertDialog.Builder(CloakStateListActivity.this);
                    myBuilder.setMessage(getString(R.string.cloak_cancel));
                    myBuilder.setTitle(R.string.cmt_hint);
                    myBuilder.setPositiveButton(getText(R.string.dialog_del_ok), (dialog, which) -> {
                        dialog.dismiss();
                        mAdapter.setEditMode(true);
                        mAdapter.notifyDataSetChanged();
                        // position is captured by the lambda, so the booking id is read from
                        // myDatas when the user confirms, not when the row was tapped.
                        CloakCancelAppointment cancel = new CloakCancelAppointment(myDatas.getBookings().get(position - 1).getBooking_id());
                        cancel.start();
                    });
                    myBuilder.setNegativeButton(R.string.dialog_del_cancel, (dialog, which) -> {
                        dialog.dismiss();
                    });
                    final AlertDialog myDialog = myBuilder.create();
                    myDialog.show();
                } else {
                    new ToastUtils(CloakStateListActivity.this).show(R.string.cloak_cancel_error);
                }

            } else {
                Intent intent = new Intent(CloakStateListActivity.this, CloakConfirmActivity.class);
                // The whole booking goes as "targetCloakShop", and its booking id is sent under
                // the "shopId" key.
                intent.putExtra("targetCloakShop", myDatas.getBookings().get(position - 1));
                intent.putExtra("shopId", myDatas.getBookings().get(position - 1).getBooking_id());
                intent.putExtra("shop_name", myDatas.getBookings().get(position - 1).getSpace().getName());
                // The Japanese name extra is added only when the space name is non-null, while
                // "shop_name" is always put, possibly as null.
                if( myDatas.getBookings().get(position - 1).getSpace().getName()!=null) {
                    intent.putExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP",
                            myDatas.getBookings().get(position - 1).getSpace().getName());
                }
                intent.putExtra("cloak_jwt", jwt);
                startActivity(intent);
            }
        });

    }

    /**
     * コントローラからデータが渡られる場合の処理
     */
    @Override
    public void launchData(ResponseInfo responseInfo) {
        // The logic runs on worker threads, so view changes here go through runOnUiThread or
        // bookingHandler.
        runOnUiThread(() -> {
            emptyView.holdAndShow(cload_status_content);
        });
        // The command type picks the handler code; a response with any other command type obtains
        // a message but never sends it.
        Message msg = bookingHandler.obtainMessage();
        if (responseInfo.getCommandType().equals(CloakGetAppointmentListLogic.ACTION.GET_CLOAK_APPOINTMENT_LIST)) {
            msg.what = 3;
            msg.obj = responseInfo.getData();
            bookingHandler.sendMessage(msg);
        } else if (responseInfo.getCommandType().equals(com.raltavan.logic.CloakCancelAppointmentLogic.ACTION.CANCEL_APPOINTMENT)) {
            msg.what = 4;
            msg.obj = responseInfo.getData();
            bookingHandler.sendMessage(msg);
        }
    }

    /**
     * コントローラからデータがない場合の処理の処理
     */

    @Override
    public void launchNoData() {
        runOnUiThread(() -> {
            // An empty response shows the empty view with the no-result type and hides the loading
            // view directly, since no handler message is sent.
            emptyView.showAndHold(cload_status_content);
            emptyView.setType(EmptyMessageView.Type.NoSearchResult);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });

    }

    /**
     * コントローラからエラーが発生した場合の処理
     */
    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        runOnUiThread(() -> {
            emptyView.showAndHold(cload_status_content);
            emptyView.setType(EmptyMessageView.Type.NetworkError);
            // Tapping the error view retries by calling onResume, but only while a network
            // connection is available.
            emptyView.setOnClickListener((v) -> {
                if (NetworkUtils.isNetworkAvailable(CloakStateListActivity.this)) {
                    onResume();
                }
            });
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        });
        // A failed cancel becomes code -2 and shows the failure dialog; a failed list fetch
        // becomes -1, which the handler only uses to hide the loading view.
        if (errorInfo.getCommandType().equals(CloakCancelAppointmentLogic.ACTION.CANCEL_APPOINTMENT)) {
            Message msg = bookingHandler.obtainMessage();
            msg.what = -2;
            msg.obj = errorInfo;
            bookingHandler.sendMessage(msg);
        } else {
            Message msg = bookingHandler.obtainMessage();
            msg.what = -1;
            msg.obj = errorInfo;
            bookingHandler.sendMessage(msg);
        }
    }
    private void showContent() {
        mTitleBar.setEditButton();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    private class CloakGetAppointmentList extends Thread {
        @Override
        public void run() {
            // With no stored user, no request is made, so no callback follows.
            User userInfo = PropertyUtils.getUserInfo(CloakStateListActivity.this);
            if (userInfo != null) {
                String userID = userInfo.getUserID();
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", App.getInstance().getAppId());
                params.put("token", App.getInstance().getToken());
                params.put("jwt", jwt);
                params.put("user_id", userID);
                logic.CloakGetAppointmentListLogic(params);
            }
        }
    }
    /**
     * bookingId is sent as booking_id.
     */
    private class CloakCancelAppointment extends Thread {
        /**
         * Booking to cancel, fixed when the thread is created.
         */
        String bookingId;

        public CloakCancelAppointment(String bookingId) {
            this.bookingId = bookingId;
        }

        @Override
        public void run() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("appId", App.getInstance().getAppId());
            params.put("token", App.getInstance().getToken());
            params.put("jwt", jwt);
            params.put("booking_id", bookingId);
            cancelLogic.CloakCancelAppointmentLogic(params);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reports this screen to the tracker under the reservation-status path with no extra
        // dimensions.
        trackerCustomDimension("/Reservation-status/", new HashMap<>());

    }
}
