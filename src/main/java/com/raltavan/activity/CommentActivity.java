/*
 * Collects a text comment and a star rating for the target whose id and type arrive in the
 * launching intent, checks them on the main thread, then sends them through CommentLogic on a
 * worker thread. The publish button in the title bar starts this, and the word counter under the
 * text box follows each edit. Results come back through launchData or launchDataError as a numeric
 * code posted to mHandler: 0 finishes the screen, -1 and every other code show an error toast. A
 * missing response or any error becomes 999.
 */
package com.raltavan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.Comment;
import com.raltavan.api.model.User;
import com.raltavan.api.request.CommentRequest;
import com.raltavan.api.response.CommentResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.CommentLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 *
 * @描述：コメントアクティビティクラス
 */
public class CommentActivity extends RaltavanBaseActivity implements IDataLaunch,
        TitleBarView.TitleBarpublishListener {
    @BindView(id = R.id.cmt_edt_content)
    private EditText mEdtContent;
    @BindView(id = R.id.cmt_rating_bar)
    private RatingBar mRatingBar;
    @BindView(id = R.id.cmt_tv_word_limit)
    private TextView mTvWordLimit;
    @BindView(id = R.id.cmt_title)
    private TitleBarView mTitleBar;
    private CommentLogic mLogic;
    private LoadingView mLoading;
    private User mUser;
    private String mTargetId;
    private String mTargetType;
    private String mTargetNameJP;

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void setContent() {
        setContentView(R.layout.comment_activity);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // get target id
        mTargetId = intent.getStringExtra("targetId");
        // get target type
        mTargetType = intent.getStringExtra("targetType");

        mTargetNameJP = intent.getStringExtra("INTENT_EXTRA_NAME_TARGET_NAME_JP");

        // logic
        mLogic = new CommentLogic(this);

        // init title
        initTitleBarView();

        // init comment input
        initEdtComment();

        // set user info
        if (mUser == null) {
            mUser = PropertyUtils.getUserInfo(this);
        }

    }

    /**
     * @Description タイトル初期化
     */
    private void initTitleBarView() {
        mTitleBar.setTitle(getResources().getString(R.string.cmt_title));
        mTitleBar.setCancelButton();
        mTitleBar.setPublishButton();
        mTitleBar.setPublishListener(this);
    }

    /**
     * @Description コメント入力欄初期化
     */
    private void initEdtComment() {

        // The counter shows the current length formatted into the cmt_limit string, so an empty
        // box starts at 0; it only displays the count and never blocks typing.
        String limit = String.format(getString(R.string.cmt_limit),
                mEdtContent.getText().toString().length());
        mTvWordLimit.setText(limit);

        mEdtContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String limit = String.format(getString(R.string.cmt_limit),
                        mEdtContent.getText().toString().length());
                mTvWordLimit.setText(limit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // ___________________________________________________________________________________
    //
    // Event
    // ___________________________________________________________________________________

    /**
     * @Description 送信
     */
    @Override
    public void onClickPublishButton() {
        // Checks run on the trimmed text, but the untrimmed text is what gets sent, so "  ok "
        // passes and goes out with its spaces.
        String content = mEdtContent.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.cmt_please_publish, Toast.LENGTH_LONG).show();
            return;
        }

        // A rating of zero is rejected, so any comment that is sent has a score of at least the
        // bar's first step.
        if (mRatingBar.getRating() <= 0) {
            Toast.makeText(this, R.string.cmt_please_score, Toast.LENGTH_LONG).show();
            return;
        }

        // Text flagged as garbled by the project TextUtils, or holding any character matched by
        // isEmoji, is refused before any network call.
        if (com.raltavan.utils.TextUtils.isGarbledCode(content) || isEmoji(content)) {
            Toast.makeText(this, R.string.cmt_err_1, Toast.LENGTH_LONG).show();
            return;
        }

        if (mLoading == null) {
            mLoading = new LoadingView(this);
        }
        if (!mLoading.isShowing()) {
            mLoading.show();
        }

        // The Comment is only built and sent when a user was loaded in initData.
        if (mUser != null) {
            Comment comment = new Comment();
            comment.setComment(mEdtContent.getText().toString());
            // The rating is cut to an int, so 3.5 stars is sent as "3"; the zero branch cannot
            // happen after the check above.
            comment.setScore(String.valueOf(mRatingBar.getRating() <= 0 ? 0 : (int)mRatingBar.getRating()));
            comment.setTargetId(mTargetId);
            comment.setTargetType(mTargetType);
            comment.setUserId(mUser.getUserID());

            CommentThread thread = new CommentThread(mUser, comment);
            thread.start();
        }
    }

    /**
     * @Description 絵文字が含まれているかどうかを判定
     */
    private boolean isEmoji(CharSequence text) {
        // The first two ranges are the UTF-16 surrogate pairs for U+1F000 to U+1F3FF and U+1F400
        // to U+1F7FF, and the third covers U+2600 to U+27FF; one match anywhere is enough to
        // reject.
        String regex = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
        Pattern pattern = Pattern.compile(regex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    @Override
    public void launchData(ResponseInfo responseInfo) {
        // The response's code becomes the message code, so whatever the server returns is
        // interpreted by mHandler's switch; a null response is mapped to 999, which falls into the
        // default toast.
        Message msg = mHandler.obtainMessage();
        CommentResponse resp = (CommentResponse)responseInfo.getData();
        if (resp == null) {
            msg.what = 999;
        } else {
            msg.what = resp.getCode();
        }
        msg.sendToTarget();
    }

    @Override
    public void launchNoData() {

    }

    @Override
    public void launchDataError(ErrorInfo errorInfo) {
        // Every error is reported as 999, giving the same generic AE0005 toast as an unknown code.
        Message msg = mHandler.obtainMessage();
        msg.what = 999;
        msg.sendToTarget();
    }

    @Override
    public void onClickEditButton() {

    }

    /**
     * @描述：コメント関連処理スレッド
     */
    class CommentThread extends Thread {
        private User user;
        private Comment comment;
        Message msg = mHandler.obtainMessage();
        CommentRequest request;

        public CommentThread(User user, Comment comment) {
            this.user = user;
            this.comment = comment;
        }

        @Override
        public void run() {

            // The token is read from the App instance when the thread runs, not when it is
            // created.
            String token = ((App)aty.getApplication()).getToken();
            mLogic.exeComment(user, comment, token);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The loading view is hidden before the code is looked at, so every outcome clears it.
            if (mLoading != null && mLoading.isShowing()) {
                mLoading.dismiss();
            }

            switch (msg.what) {
                case 0: {

                    Toast.makeText(CommentActivity.this, R.string.cmt_success, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // Success is signalled by a boolean extra keyed by the simple class name,
                    // "CommentActivity", while the result code stays RESULT_CANCELED; a caller has
                    // to read the extra to tell success apart.
                    intent.putExtra(CommentActivity.class.getSimpleName(), true);
                    CommentActivity.this.setResult(RESULT_CANCELED, intent);
                    CommentActivity.this.finish();
                    break;
                }
                case -1: {
                    Toast.makeText(CommentActivity.this, R.string.cmt_err_2, Toast.LENGTH_LONG).show();
                    break;
                }
                default:
                    Toast.makeText(CommentActivity.this, R.string.AE0005, Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };
}
