/*
 * Lets the user edit one day of a trip. The Trip and the day index arrive as intent extras, and
 * the day's spots are shown in a swipe-menu list with a header and a footer. Swiping, dragging or
 * the adapter callbacks change that day's spot list in place and set the trip's change flag.
 * Adding a note or a spot opens a child screen for a result; when it returns result code 6 or 7
 * with a TRIP extra, that trip replaces the current one and the whole list is rebuilt. Leaving
 * through the back key or finish(View) stores the trip in the local database and returns it with
 * result code 2.
 */
package com.raltavan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.zenvora.android.framework.convenient.keyboard.KeyboardUtil;
import com.raltavan.R;
import com.raltavan.adapter.ItineraryDayPlanEditAdapter;
import com.raltavan.api.model.Trip;
import com.raltavan.app.App;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.ToastUtil;
import com.raltavan.view.swipeRecyclerView.Closeable;
import com.raltavan.view.swipeRecyclerView.OnItemMoveListener;
import com.raltavan.view.swipeRecyclerView.OnSwipeMenuItemClickListener;
import com.raltavan.view.swipeRecyclerView.SwipeMenuCreator;
import com.raltavan.view.swipeRecyclerView.SwipeMenuItem;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.ItinerarySaveDialog;

import java.util.Collections;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 每天的行程計劃編輯
 */
public class ItineraryDayPlanEditActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.rv_list)
    private SwipeMenuRecyclerView mRvList;
    private Button btnEdit;
    private Trip mTrip;
    private int mDayPlanPosition;
    private ItineraryDayPlanEditAdapter mAdapter;
    /**
     * Last result code from a child screen (6 or 7), passed to the adapter on each rebuild; it
     * starts at 0.
     */
    private int iStatus = 0;
    public static final int KEY_REQUEST_CODE_ADD_NOTE=6;
    public static final int KEY_REQUEST_CODE_ADD_SPOT=7;
    /**
     * Title typed in the adapter header, captured before a child screen opens so that the rebuilt
     * adapter can show it again.
     */
    private String mStrTitle="";
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            // Only the right-hand menu (the delete button) removes a spot.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {// 右侧按钮。
                 // The list has one header row, so the adapter position is one past the spot
                 // index; for example, position 2 removes spot 1.
                 mTrip.getDayPlans().get(mDayPlanPosition).getSpots().remove(mTrip.getDayPlans().get(mDayPlanPosition).getSpots().get(adapterPosition - 1));
                mTrip.setChange(1);
                mAdapter.notifyItemRemoved(adapterPosition);// 删除操作。
                // 刷新位置
                mAdapter.notifyItemRangeChanged(adapterPosition, mAdapter.getItemCount());
            }
        }
    };

    /**
     * Adapter callbacks that open the note or spot screens; both use request code 1, so
     * onActivityResult tells the results apart by result code.
     */
    ItineraryDayPlanEditAdapter.ItineraryDayPlanEditAdapterListener listener = new ItineraryDayPlanEditAdapter.ItineraryDayPlanEditAdapterListener() {
        @Override
        public void addNote(Trip trip ,int dayPlanPos, int spotPos) {
            mStrTitle = mAdapter.getTitle();//拿到title
            //將選擇的day和spot pos傳過去
            Intent intent = new Intent(ItineraryDayPlanEditActivity.this, ItineraryAddNotesPhotosActivity.class);
            intent.putExtra(ItineraryAddNotesPhotosActivity.KEY_DAYPLAN_POS,dayPlanPos);
            intent.putExtra(ItineraryAddNotesPhotosActivity.KEY_SPOT_POS,spotPos);
            intent.putExtra("TRIP", trip);
            startActivityForResult(intent, 1);
        }

        @Override
        public void addSpot(Trip trip, int dayPlanPos) {
            mStrTitle = mAdapter.getTitle();//拿到title
            Intent intent= new Intent(ItineraryDayPlanEditActivity.this, ItineraryAddEventActivity.class);
            // Sends the activity's own trip and day index rather than the callback's arguments.
            intent.putExtra("TRIP", mTrip);
            intent.putExtra("DAY_PLAN_POS",mDayPlanPosition);
            startActivityForResult(intent,1);

        }
    };
    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, viewType) -> {

        // Each row gets one delete button on the right side, as wide as the height_100 dimension
        // and as tall as the row.
        int width = getResources().getDimensionPixelSize(R.dimen.height_100);

        SwipeMenuItem deleteItem = new SwipeMenuItem(ItineraryDayPlanEditActivity.this);
        deleteItem.setRes(R.layout.itinerary_item_del_btn);
        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        deleteItem.setWidth(width);
        rightMenu.addMenuItem(deleteItem);
    };

    private ProgressDialog dialog;
    public ItinerarySaveDialog mSaveDialog;
    private boolean isEditAble = false;

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_day_plan_edit_activity);
        App.getInstance().setTransparentBar(this);
    }

    @Override
    protected void initData() {
        showLoadingDialog();

        // The intent is read and the list is built on the UI thread after a 100 ms pause on a
        // worker thread, while the loading dialog opened just before is showing.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            runOnUiThread(() -> {
                mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
                // This is -1 when the extra is missing.
                mDayPlanPosition = getIntent().getIntExtra("DAY_PLAN_POS", -1);
                btnEdit = findViewById(R.id.btn_edit);
                // mAdapter is created by initView at the end of this same runnable, so it exists
                // before any click can arrive.
                btnEdit.setOnClickListener(view -> {
                    // Leaving edit mode with an empty day title is refused: the toast shows and
                    // the adapter stays editable.
                    if (mAdapter.isEditAble() && TextUtils.isEmpty(mAdapter.getTitle())) {
                        ToastUtil.showToast(this, R.string.it_toast_input_dayplan_name);
                        return;
                    }
                    mAdapter.setEditAble(!mAdapter.isEditAble());
                    if (mAdapter.isEditAble()) {
                        btnEdit.setText(getText(R.string.it_complete));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        btnEdit.setText(getText(R.string.it_edit));
                        mAdapter.notifyDataSetChanged();
                        // Closing edit mode also hides the keyboard used for typing the title.
                        KeyboardUtil.hideSoftKeyboard(this);
                    }
                });

                initView();
            });
        }).start();

    }

    /**
     * Creates a fresh adapter on every call, so it runs at start-up and again after each child
     * screen returns; the edit mode, title and status fields carry state across these rebuilds.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(aty, LinearLayoutManager.VERTICAL, false);
        mRvList = (SwipeMenuRecyclerView) findViewById(R.id.rv_list);
        mRvList.setLayoutManager(linearLayoutManager);
        mRvList.setSwipeMenuCreator(swipeMenuCreator);
        mRvList.setSwipeMenuItemClickListener(menuItemClickListener);

        mAdapter = new ItineraryDayPlanEditAdapter(this, mTrip, mDayPlanPosition, iStatus,mStrTitle);
        mAdapter.setEditAble(isEditAble);
        mAdapter.addHeaderView(R.layout.itinerary_day_plan_edit_header_edit);
        mAdapter.setDefaultView(R.layout.itinerary_day_plan_edit_item);
        mAdapter.addFootView(R.layout.itinerary_day_plan_edit_footer);
        mAdapter.setListener(listener);
        mRvList.setAdapter(mAdapter);
        mRvList.setLongPressDragEnabled(true);
        mRvList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Positions include the header rows, so they are shifted down by the header count;
                // with one header, a move from 1 to 2 swaps spots 0 and 1.
                Collections.swap(mTrip.getDayPlans().get(mDayPlanPosition).getSpots(), fromPosition - mAdapter.getHeadersCount(), toPosition - mAdapter.getHeadersCount());
                mTrip.setChange(1);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(int position) {

            }
        });
        // When a drag ends, the whole list rebinds so that each row shows the new spot order.
        mRvList.setOnItemStateChangedListener((viewHolder, actionState) -> {
            // 0: idle state, the drag has ended
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                try {
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Closes the loading dialog opened in initData; dismissLoadingDialog catches and logs any
        // failure.
        dismissLoadingDialog();
    }

    /**
     * Saves the trip to the local database before returning it with result code 2, then hides the
     * soft keyboard from this window.
     */
    public void finish(View view) {
        Intent intent = new Intent();
        intent.putExtra("TRIP", mTrip);
        ItineraryLogic.saveTripLocalDB(mTrip, true);
        setResult(2, intent);
        finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key leaves; repeats from a held key are ignored, and
        // the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish(null);
        }
        return false;
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child screen is identified by result code, not request code, because both are
        // started with request code 1.
        if (KEY_REQUEST_CODE_ADD_NOTE == resultCode || KEY_REQUEST_CODE_ADD_SPOT == resultCode) {
            iStatus = resultCode;

            if (data.hasExtra("TRIP")){
                mTrip = (Trip) data.getSerializableExtra("TRIP");
                mTrip.setChange(1);
                // Keeps the current edit mode so that the rebuilt adapter opens in the same state.
                isEditAble = mAdapter.isEditAble();
                initView();
            }

        }
    }

    /**
     * 显示进度条
     */
    private void showLoadingDialog() {
        dialog = new ProgressDialog(this);
        dialog.show();
        dialog.setMessage(aty.getString(R.string.loading));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog can be cancelled with back but not by touching outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 隐藏进度条
     */
    private void dismissLoadingDialog() {
        try {
            if (dialog != null)
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
