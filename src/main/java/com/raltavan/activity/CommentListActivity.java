/*
 * Shows the comments on one target in pages of PAGE_LEN, loaded through CommentListLogic on
 * background threads. Pull-to-refresh asks for page 0 and load-more for the page after the last
 * one shown; requestedPageNo remembers the request, so the handler knows whether to replace or
 * append. Results arrive through IDataLaunch on the worker thread and reach the list through the
 * handler. Tapping like flips the item's flag and sends it; users without an ID are sent to the
 * login screen instead.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.raltavan.R;
import com.raltavan.adapter.CommentListAdapter;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.CommentItem;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CommentListLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * 口コミ一覧: all comments on one target (extras targetId, targetType), 10 a page; likes toggle.
 */
public class CommentListActivity extends RaltavanBaseActivity implements IDataLaunch {

    private static final int PAGE_LEN = 10;

    @BindView(id = R.id.comment_list_title)
    private TitleBarView mTitleView;
    @BindView(id = R.id.lv_comment_list)
    private KJListView mListView;

    private final List<CommentItem> mData = new ArrayList<>();
    private CommentListAdapter mAdapter;
    private CommentListLogic mLogic;
    private Comment mComment;
    /**
     * pageNo is the last page that arrived and requestedPageNo the last one asked for. A failed
     * load-more leaves pageNo alone, so the next load-more asks for the same page again.
     */
    private int pageNo = 0;
    private int requestedPageNo = 0;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Every outcome, including errors, ends the pull spinner.
            mListView.stopRefreshData();
            if (msg.what == 0) {
                List<CommentItem> page = (List<CommentItem>) msg.obj;
                pageNo = requestedPageNo;
                // Page 0 replaces the list and any later page appends, so a refresh after three
                // loaded pages drops all 30 rows before adding the new ones.
                if (pageNo == 0) {
                    mData.clear();
                }
                if (page != null) {
                    mData.addAll(page);
                }
                // A full page means there may be more: 10 rows turn load-more on, while 7 rows or
                // a null page turn it off.
                mListView.setPullLoadEnable(page != null && page.size() >= PAGE_LEN);
                mAdapter.setList(mData);
                mAdapter.notifyDataSetChanged();
            } else if (msg.what == 999) {
                new ToastUtils(aty).show(R.string.AE0005);
            }
        }
    };

    @Override
    protected void setContent() {
        setContentView(R.layout.comment_list_activity);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mLogic = new CommentListLogic(this);
        mComment = new Comment();
        mComment.setTargetId(getIntent().getStringExtra("targetId"));
        mComment.setTargetType(getIntent().getStringExtra("targetType"));
    }

    @Override
    protected void initData() {
        super.initData();
        mTitleView.setBackButton();
        mTitleView.setTitle(getString(R.string.comment_list_title));
        mAdapter = new CommentListAdapter(this, mData, R.layout.comment_item, mListView);
        mAdapter.setCommentListener(this::clickPraise);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setKJListViewListener(new KJListView.KJListViewListener() {
            @Override
            public void onRefresh() {
                load(0);
            }

            @Override
            public void onLoadMore() {
                load(pageNo + 1);
            }
        });
        tracker("/Comment/List/" + mComment.getTargetId());
        load(0);
    }

    private void load(final int page) {
        // Set before the thread starts. If two loads overlap, each reply that arrives is taken as
        // the page requested last.
        requestedPageNo = page;
        final User user = PropertyUtils.getUserInfo(this);
        final String token = ((App) getApplication()).getToken();
        new Thread(() -> mLogic.exeLoadData(user, mComment, token, String.valueOf(page), String.valueOf(PAGE_LEN), null)).start();
    }

    /**
     * いいね: needs a login; the flag flips before the request.
     */
    private void clickPraise(CommentItem item) {
        final User user = PropertyUtils.getUserInfo(this);
        // Liking needs a stored user with an ID; otherwise the login screen opens and the flag is
        // left unchanged.
        if (user == null || TextUtils.isEmpty(user.getUserID())) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // An empty or "0" flag becomes "1"; any other value becomes "0".
        item.setLikeFlg(TextUtils.isEmpty(item.getLikeFlg()) || "0".equals(item.getLikeFlg()) ? "1" : "0");
        final String token = ((App) getApplication()).getToken();
        new Thread(() -> mLogic.exeSetZan(token, String.valueOf(item.getCommentId()), user.getUserID(), item.getLikeFlg())).start();
    }

    @Override
    public void launchData(ResponseInfo info) {
        // Only load replies reach the handler; replies to like requests are dropped here. The
        // command type is cast to Integer.
        int type = (Integer) info.getCommandType();
        if (type == CommentListLogic.COMMAND_LOAD) {
            handler.obtainMessage(0, info.getData()).sendToTarget();
        }
    }

    @Override
    public void launchNoData() {
        // No data is handled as an empty page: on page 0 it clears the list, and it always turns
        // load-more off.
        handler.obtainMessage(0, null).sendToTarget();
    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Errors show a toast and leave the list and pageNo as they were.
        handler.obtainMessage(999).sendToTarget();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }
}
